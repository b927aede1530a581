/*
 * Event that carries a push channel id and a platform user id. get() always returns the same
 * instance, so a setter call changes the values seen by every holder. MainActivity reads a
 * non-null channelId as a binding that arrived before it began listening.
 */
package com.jalderia.teacher;

import com.prileria.android.events.Event;

/**
 * 绑定百度推送
 */
public class BindBaiDuPushEvent extends Event {

    public enum INSTANCE {
        SINGLETON;
        BindBaiDuPushEvent insEvent = new BindBaiDuPushEvent();
    }

    public static final BindBaiDuPushEvent get() {
        return INSTANCE.SINGLETON.insEvent;
    }

    private String channelId;
    private String platFormUserId;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getPlatFormUserId() {
        return platFormUserId;
    }

    public void setPlatFormUserId(String platFormUserId) {
        this.platFormUserId = platFormUserId;
    }
}
