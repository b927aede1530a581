/*
 * Local data cache over an ORMLite database, reached through one shared BufService. onCreate must
 * run once before get(): it opens the DatabaseHelper, stores this service on the helper, and marks
 * every listed table class as expired. Reads return one row, the rows matching a column value, or
 * all rows. Writes insert or update rows and clear the expired flag for that class. Read and write
 * methods catch database errors, log them and return null or skip the flag update.
 */
package com.jalderia.support.databuffer;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.table.TableUtils;
import com.prileria.android.data.IBufService;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地数据缓存服务，基于ormlite
 */
public class BufService implements IBufService {
	private static final String TAG = "BufService";
	DatabaseHelper databaseHelper;
	private List<Class> tableClasses;
	/**
	 * Only classes passed to onCreate get an entry, and each starts as true. expireBuf ignores any
	 * other class, and isExpireBuf reports false for it.
	 */
	private Map<Class<?>, Boolean> expiredStates = new HashMap<Class<?>, Boolean>();

	// 单例模式，线程安全
	public static BufService get() {
		// The helper is set only by onCreate, so get() throws until onCreate has run.
		if (BufServiceSingleTon.INSTANCE.bufService.databaseHelper == null) {
			throw new IllegalStateException("not init BufService with onCreate method.");
		}
		return BufServiceSingleTon.INSTANCE.bufService;
	}

	public DatabaseHelper getDataBaseHelper() {
		return databaseHelper;
	}

	// 仅供单例模式使用
	BufService() {
	}

	/**
	 * Synchronized and guarded by the helper check, so only the first call takes effect. A later
	 * call with a different class list is ignored.
	 */
	public static synchronized void onCreate(Context context, List<Class> tableClasses) {
		if (BufServiceSingleTon.INSTANCE.bufService.databaseHelper == null) {
			BufServiceSingleTon.INSTANCE.bufService.databaseHelper = OpenHelperManager.getHelper(context,
					DatabaseHelper.class);
			BufServiceSingleTon.INSTANCE.bufService.databaseHelper.bufService = BufServiceSingleTon.INSTANCE.bufService;
			BufServiceSingleTon.INSTANCE.bufService.tableClasses = tableClasses;
			for (Class clas : tableClasses) {
				BufServiceSingleTon.INSTANCE.bufService.expiredStates.put(clas, true);
			}
		}
	}

	/**
	 * Returns the first row the DAO iterator yields, or null when the table is empty or the read
	 * fails.
	 */
	public <T> T bufdata(Class<T> tcls) {
		CloseableIterator<T> ite = null;
		try {
			Dao<T, ?> dao = databaseHelper.getDao(tcls);
			ite = dao.iterator();
			if (ite.hasNext()) {
				return ite.next();
			}
		} catch (SQLException e) {
			Log.e(TAG, "buf data failure ", e);
		} catch (RuntimeException e) {
			Log.e(TAG, "buf data failure ", e);
		} finally {
			// closeQuietly in finally releases the iterator's database cursor whether a row was
			// returned, nothing was found or an exception was caught.
			if (ite != null)
				ite.closeQuietly();
		}
		return null;
	}

	/**
	 * The field is a column name matched with equality: field "id" and value 7 query WHERE id = 7,
	 * and the first match is returned. Returns null when nothing matches or on any exception.
	 */
	public <T> T bufdataesById(Class<T> tcls, String field, Object value) {
		try {
			Dao<T, ?> dao = databaseHelper.getDao(tcls);
			List<T> list = dao.queryBuilder().where().eq(field, value).query();
			if (list.size() > 0) {
				return list.get(0);
			}
		} catch (Exception e) {
			Log.e(TAG, "buf data failure ", e);
		}

		return null;
	}

	/**
	 * Returns null rather than an empty list when the table has no rows, and also when the query
	 * fails, so callers must check for null.
	 */
	public <T> List<T> bufdataes(Class<T> tcls) {
		try {
			Dao<T, ?> dao = databaseHelper.getDao(tcls);
			List<T> list = dao.queryForAll();
			if (!list.isEmpty()) {
				return list;
			}
		} catch (SQLException e) {
			Log.e(TAG, "buf data failure ", e);
		}
		return null;
	}

	public List<Class> tableClasses() {
		return tableClasses;
	}

	/**
	 * createOrUpdate inserts the row or updates the one with the same id. The expired flag is
	 * cleared only after the save succeeds.
	 */
	public <T> void bufdata(Class<T> tcls, T data) {
		try {
			Dao<T, ?> dao = databaseHelper.getDao(tcls);
			dao.createOrUpdate(data);
			this.expireBuf(tcls, false); // 保存了数据，缓存不再过期
		} catch (SQLException e) {
			Log.e(TAG, "save data failure.", e);
		}
	}

	/**
	 * With clean set, every row is deleted first, so a successful call leaves the table holding
	 * exactly dataes. If create then fails, the table stays empty and the expired flag is not
	 * changed.
	 */
	public <T> void bufdataes(Class<T> tcls, Collection<T> dataes, boolean clean) {
		try {
			Dao<T, ?> dao = databaseHelper.getDao(tcls);
			if (clean) {
				TableUtils.clearTable(databaseHelper.getConnectionSource(), tcls);
			}
			dao.create(dataes);
			this.expireBuf(tcls, false);// 保存了数据，缓存不再过期
		} catch (SQLException e) {
			Log.e(TAG, "save dataes failure.", e);
		}
	}

	@Override
	public <T> boolean isExpireBuf(Class<T> tcls) {
		if (this.expiredStates.containsKey(tcls))
			return this.expiredStates.get(tcls);
		return false;
	}

	@Override
	public <T> void expireBuf(Class<T> tcls, boolean expired) {
		if (this.expiredStates.containsKey(tcls))
			this.expiredStates.put(tcls, expired);
	}

	/**
	 * Builds a DAO straight from the connection source and casts it to whatever type the caller
	 * assigns it to. Returns null if creation fails.
	 */
	public <D, T, ID> D getdao(Class<T> tcls) {
		Dao<T, ID> dao = null;
		try {
			dao = DaoManager.createDao(databaseHelper.getConnectionSource(), tcls);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return (D) dao;
	}

	/**
	 * Uses the helper's DAO and falls back to DaoManager.createDao when a NullPointerException is
	 * thrown. Throws IllegalStateException when no DAO could be returned.
	 */
	public <T, ID> Dao<T, ID> getDao(Class<T> tcls) {
		try {
			return databaseHelper.getDao(tcls);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			try {
				return DaoManager.createDao(databaseHelper.getConnectionSource(), tcls);
			} catch (SQLException e1) {
				e1.printStackTrace();
			} catch (NullPointerException e1) {
				try {
					return DaoManager.createDao(databaseHelper.getConnectionSource(), tcls);
				} catch (SQLException e2) {
					e2.printStackTrace();
				}
			}
		}
		throw new IllegalStateException("Dao is null");
	}

	public void clearTables(Class... clazzes) {
		// Each table is cleared on its own, so a failure on one is logged and the remaining
		// classes are still cleared.
		for (Class clazz : clazzes) {
			try {
				TableUtils.clearTable(databaseHelper.getConnectionSource(), clazz);
			} catch (SQLException e) {
				Log.e(TAG, "clear table failure.", e);
			}
		}
	}

	/**
	 * 判断是否表里存在传入参数值
	 * 
	 * @param tcls
	 * @param fieldValues
	 * @param <T>
	 * @param <ID>
	 * @return
	 */
	public <T, ID> List<T> bufdatesForFieldValuesArgs(Class<T> tcls, Map<String, Object> fieldValues) {
		// Each map key is a column name, and a row must match every entry. An empty list means no
		// match, while null means the query threw.
		Dao<T, ID> tDao = this.getdao(tcls);

		try {
			return tDao.queryForFieldValues(fieldValues);
		} catch (SQLException e) {
			return null;
		}
	}

}
