package com.jalderia.teacher.entity.record;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 未读消息记录表
 */

@DatabaseTable(tableName = "jalderia_table_unreadRecord")
public class OrmUserUnReadRecord {

    @DatabaseField(generatedId = true)
    private  int id;
    @DatabaseField
    private String jsonValue;

    @DatabaseField(foreign = true,foreignAutoRefresh = true)
    private OrmUserUnReadRecordList ouurrlist;

    public static final String FOREIGNID="ouurrlist_id";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getJsonValue() {
        return jsonValue;
    }

    public void setJsonValue(String jsonValue) {
        this.jsonValue = jsonValue;
    }

    public OrmUserUnReadRecordList getOuurrlist() {
        return ouurrlist;
    }

    public void setOuurrlist(OrmUserUnReadRecordList ouurrlist) {
        this.ouurrlist = ouurrlist;
    }
}
