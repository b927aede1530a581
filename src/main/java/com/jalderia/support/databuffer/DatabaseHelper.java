/*
 * Creates and upgrades the local SQLite buffer through OrmLite, with one table for each class that
 * the BufService held in bufService reports. onCreate and onUpgrade both get that list from
 * tableClasses, so bufService must be set before the database is first opened. Until then the list
 * is empty and nothing is created. An upgrade drops every listed table and then runs onCreate to
 * build them again.
 */
package com.jalderia.support.databuffer;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

/**
 * The SQLite database of BufService: one table per class BufService was created with. The database
 * is opened lazily, after BufService has set itself here.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String TAG = "DatabaseHelper";
    private static final String DATABASE_NAME = "jalderia_buf.db";
    /**
     * Raising this makes SQLite call onUpgrade on the next open, which empties every buffered
     * table.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Never assigned in this class; while it is null, tableClasses returns an empty list.
     */
    BufService bufService;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class cls : tableClasses()) {
                // createTableIfNotExists keeps a table that already exists, so running this loop
                // again does not fail on tables that are already there.
                TableUtils.createTableIfNotExists(connectionSource, cls);
            }
        } catch (SQLException e) {
            Log.e(TAG, "create tables failure", e);
            // Rethrowing unchecked lets the failure leave onCreate, whose signature cannot throw
            // SQLException, so opening the database fails instead of going on without tables.
            throw new RuntimeException(e);
        }
    }

    /**
     * The buffer holds only cached data, so an upgrade drops and recreates the tables.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class cls : tableClasses()) {
                // The true argument tells dropTable to ignore errors, so a table absent from the
                // old database does not stop the upgrade.
                TableUtils.dropTable(connectionSource, cls, true);
            }
        } catch (SQLException e) {
            Log.e(TAG, "drop tables failure", e);
            throw new RuntimeException(e);
        }
        // Rebuilds the dropped tables on the same connection, in their current form.
        onCreate(database, connectionSource);
    }

    private List<Class> tableClasses() {
        // A null BufService and a null list both become an empty list, so the loops above need no
        // null checks.
        List<Class> classes = bufService == null ? null : bufService.tableClasses();
        return classes == null ? Collections.<Class>emptyList() : classes;
    }
}
