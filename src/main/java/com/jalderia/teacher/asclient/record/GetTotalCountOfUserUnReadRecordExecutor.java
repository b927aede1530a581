/*
 * Asks the server for the unread state of each session and keeps a local copy through BufService.
 * execute tries readBuf first and falls back to super.execute when nothing is found. A successful
 * reply then goes to writeBuf, and the listener hears the outcome. Both buffer methods use the
 * same key: mobileUserId plus the text that lastFetchTime() builds, so a read only finds rows
 * written for the same key.
 */
package com.jalderia.teacher.asclient.record;

import android.util.Log;

import com.jalderia.support.databuffer.BufService;
import com.jalderia.teacher.asclient.AccessServer;
import com.jalderia.teacher.asclient.orm.IBufResultNotifyListener;
import com.jalderia.teacher.entity.EduCommonListResponse;
import com.jalderia.teacher.entity.record.OrmUserUnReadRecord;
import com.jalderia.teacher.entity.record.OrmUserUnReadRecordList;
import com.jalderia.teacher.entity.record.UserUnReadRecord;
import com.jalderia.teacher.record.GetTotalCountOfUserUnReadRecordParam;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.quanodex.app.communication.jsonclient.DateUtils;
import com.quanodex.app.communication.jsonclient.ExecuteException;
import com.quanodex.app.communication.jsonclient.GetServiceClientExecutor;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.Header;

/**
 * 获取用户的未读消息(每个会话的未读数和最新一条),可使用本地缓存
 * <p>
 * With a BufService and a buffer that is not expired, the list saved for the same mobileUserId and
 * lastFetchTime is returned without a request; an empty or missing buffer is fetched. A list
 * fetched with a BufService replaces that user's saved list (tables OrmUserUnReadRecordList and
 * OrmUserUnReadRecord, one UserUnReadRecord as JSON per row), and the listener is told whether
 * saving worked. Without a BufService the buffer is neither read nor written.
 */
public class GetTotalCountOfUserUnReadRecordExecutor extends GetServiceClientExecutor<GetTotalCountOfUserUnReadRecordParam,EduCommonListResponse<UserUnReadRecord>> {
    private static final String TAG = "GetTotalCountOfUserUnReadRecordExecutor";
    private static final String endpoint = "getTotalCountOfUserUnReadRecord.do";

    private static final TypeToken<EduCommonListResponse<UserUnReadRecord>> typeToken = new TypeToken<EduCommonListResponse<UserUnReadRecord>>(){};

    /**
     * Source of mobileUserId and lastFetchTime, the two values that key the buffered rows.
     */
    private final GetTotalCountOfUserUnReadRecordParam unReadParam;
    private final BufService bufService;
    /**
     * When true, execute skips readBuf and always asks the server; a successful reply is still
     * written.
     */
    private final boolean isExpireBuf;
    /**
     * May be null; saving then happens the same way, but nobody is told the outcome.
     */
    private final IBufResultNotifyListener listener;

    public GetTotalCountOfUserUnReadRecordExecutor(GetTotalCountOfUserUnReadRecordParam param, BufService bufService,
                                                   boolean isExpireBuf, IBufResultNotifyListener listener) {
        super(AccessServer.append(endpoint), param);
        this.unReadParam = param;
        this.bufService = bufService;
        this.isExpireBuf = isExpireBuf;
        this.listener = listener;
    }

    @Override
    public EduCommonListResponse<UserUnReadRecord> execute() throws ExecuteException {
        if (bufService != null && !isExpireBuf) {
            EduCommonListResponse<UserUnReadRecord> buffered = readBuf();
            // readBuf returns null for a missing list, for a list with no records and for any
            // exception, so each of these falls through to the network.
            if (buffered != null) {
                return buffered;
            }
        }
        // An ExecuteException thrown here leaves execute before any saving, and the listener is
        // not called.
        EduCommonListResponse<UserUnReadRecord> result = super.execute();
        // A null or unsuccessful reply leaves the saved list as it was and does not call the
        // listener.
        if (bufService != null && result != null && result.isSuccess()) {
            boolean saved = writeBuf(result);
            if (listener != null) {
                // Called only after a network fetch, never when the answer came from the buffer.
                listener.onBufIsSuccess(saved);
            }
        }
        return result;
    }

    private String lastFetchTime() {
        // Null stays null, so a missing time matches rows whose column is null. Any other date is
        // turned into text by DateUtils.convertYYMMDDHHMM, so dates that format to the same text
        // share one saved list.
        return unReadParam.getLastFetchTime() == null ? null : DateUtils.convertYYMMDDHHMM(unReadParam.getLastFetchTime());
    }

    private EduCommonListResponse<UserUnReadRecord> readBuf() {
        try {
            Dao<OrmUserUnReadRecordList, Integer> listDao = bufService.getDao(OrmUserUnReadRecordList.class);
            Dao<OrmUserUnReadRecord, Integer> recordDao = bufService.getDao(OrmUserUnReadRecord.class);
            // The trailing and() leaves the condition open for the time test added just below.
            Where<OrmUserUnReadRecordList, Integer> where = listDao.queryBuilder().where()
                    .eq(OrmUserUnReadRecordList.MOBILEUSERID_PARAM, unReadParam.getMobileUserId()).and();
            String lastFetchTime = lastFetchTime();
            // An SQL equality test never matches NULL, so a missing time has to be tested with
            // isNull.
            if (lastFetchTime == null) {
                where.isNull(OrmUserUnReadRecordList.LASTFETCHTIME_PARAM);
            } else {
                where.eq(OrmUserUnReadRecordList.LASTFETCHTIME_PARAM, lastFetchTime);
            }
            // writeBuf deletes every list of the user before creating one, so rows written by it
            // leave at most one list per user for this query to find.
            OrmUserUnReadRecordList list = where.queryForFirst();
            if (list == null) {
                return null;
            }
            // Records were created in the reply's order, so sorting by ascending id gives that
            // order back as long as ids rise with each insert.
            List<OrmUserUnReadRecord> records = recordDao.queryBuilder().orderBy("id", true)
                    .where().eq(OrmUserUnReadRecord.FOREIGNID, list.getId()).query();
            // An empty saved list counts as a miss, so a reply that had no sessions is fetched
            // again on every call.
            if (records.isEmpty()) {
                return null;
            }
            EduCommonListResponse<UserUnReadRecord> result = new EduCommonListResponse<UserUnReadRecord>();
            for (OrmUserUnReadRecord record : records) {
                // Each row holds one element as JSON and is read back with the executor's gson();
                // resultMessage is not stored and stays null.
                result.add(gson().fromJson(record.getJsonValue(), UserUnReadRecord.class));
            }
            // Set by hand because the success flag is not stored; only lists from successful
            // replies are ever written.
            result.setSuccess(true);
            return result;
        } catch (Exception e) {
            Log.e(TAG, "read buf failure", e);
            return null;
        }
    }

    private boolean writeBuf(final EduCommonListResponse<UserUnReadRecord> result) {
        try {
            final Dao<OrmUserUnReadRecordList, Integer> listDao = bufService.getDao(OrmUserUnReadRecordList.class);
            final Dao<OrmUserUnReadRecord, Integer> recordDao = bufService.getDao(OrmUserUnReadRecord.class);
            // callBatchTasks runs the Callable as one batch. An exception inside it reaches the
            // catch below, which returns false.
            listDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // Deletes every list of the user, whatever its time. Example: lists saved for
                    // times A and B are both removed when C is written, so a later read for A
                    // misses and fetches again.
                    List<OrmUserUnReadRecordList> olds = listDao.queryForEq(OrmUserUnReadRecordList.MOBILEUSERID_PARAM,
                            unReadParam.getMobileUserId());
                    for (OrmUserUnReadRecordList old : olds) {
                        // Records are deleted before their list, because they point to it through
                        // FOREIGNID.
                        DeleteBuilder<OrmUserUnReadRecord, Integer> delete = recordDao.deleteBuilder();
                        delete.where().eq(OrmUserUnReadRecord.FOREIGNID, old.getId());
                        delete.delete();
                        listDao.deleteById(old.getId());
                    }
                    OrmUserUnReadRecordList list = new OrmUserUnReadRecordList();
                    list.setMobileUserId(unReadParam.getMobileUserId());
                    list.setLastFetchTime(lastFetchTime());
                    // create fills in the generated id of list, which setOuurrlist then links to
                    // each record.
                    listDao.create(list);
                    for (UserUnReadRecord item : result) {
                        OrmUserUnReadRecord record = new OrmUserUnReadRecord();
                        record.setJsonValue(gson().toJson(item, UserUnReadRecord.class));
                        record.setOuurrlist(list);
                        recordDao.create(record);
                    }
                    return null;
                }
            });
            // Reached only if the batch finished without an exception.
            bufService.expireBuf(OrmUserUnReadRecordList.class, false);
            bufService.expireBuf(OrmUserUnReadRecord.class, false);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "save buf failure", e);
            return false;
        }
    }

    @Override
    protected Type getResultType() {
        return typeToken.getType();
    }

    @Override
    protected Header[] headers() {
        return null;
    }

    @Override
    protected void header(Header[] result) {

    }
}
