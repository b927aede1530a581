package com.jalderia.teacher.entity.record;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 用户未读消息
 */

@DatabaseTable(tableName = "jalderia_table_userUnReadRecordList")
public class OrmUserUnReadRecordList {


    public static final String MOBILEUSERID_PARAM="mobileUserId";

    public static final String LASTFETCHTIME_PARAM="lastFetchTime";

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String mobileUserId;

    @ForeignCollectionField(eager = true)
    private ForeignCollection<OrmUserUnReadRecord> ouurrs;


    @DatabaseField
    private String lastFetchTime;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMobileUserId() {
        return mobileUserId;
    }

    public void setMobileUserId(String mobileUserId) {
        this.mobileUserId = mobileUserId;
    }

    public ForeignCollection<OrmUserUnReadRecord> getOuurrs() {
        return ouurrs;
    }

    public void setOuurrs(ForeignCollection<OrmUserUnReadRecord> ouurrs) {
        this.ouurrs = ouurrs;
    }

    public String getLastFetchTime() {
        return lastFetchTime;
    }

    public void setLastFetchTime(String lastFetchTime) {
        this.lastFetchTime = lastFetchTime;
    }
}
