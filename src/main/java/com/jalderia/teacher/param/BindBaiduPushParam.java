/*
 * Request parameters for binding a push channel: the token lives in EduCommRequest, and this class
 * adds a record id, platform channel id, platform user id and mobile type, all plain strings
 * filled either by the five-argument constructor or by the setters.
 */
package com.jalderia.teacher.param;

public class BindBaiduPushParam extends EduCommRequest{

    private String id;
    private String platFormChannelId;
    private String platFormUserId;
    private String mobileType;

    /**
     * The no-argument form leaves the token and all four fields null until the setters fill them.
     */
    public BindBaiduPushParam(){

    }

    public BindBaiduPushParam(String token){
        super(token);
    }

    public BindBaiduPushParam(String token,String id,String platFormChannelId,String platFormUserId,String mobileType){
        super(token);
        this.id=id;
        this.platFormChannelId=platFormChannelId;
        this.platFormUserId=platFormUserId;
        this.mobileType=mobileType;

    }

    public String getId() {
        return id;
    }


    public void setId(String id) {
        this.id = id;
    }

    public String getPlatFormChannelId() {
        return platFormChannelId;
    }

    public void setPlatFormChannelId(String platFormChannelId) {
        this.platFormChannelId = platFormChannelId;
    }

    public String getPlatFormUserId() {
        return platFormUserId;
    }

    public void setPlatFormUserId(String platFormUserId) {
        this.platFormUserId = platFormUserId;
    }

    public String getMobileType() {
        return mobileType;
    }

    public void setMobileType(String mobileType) {
        this.mobileType = mobileType;
    }
}
