package com.jalderia.teacher.entity.record;

import com.jalderia.teacher.entity.EduCommResponse;

public class HasMoreMessage extends EduCommResponse {

    private boolean hasMoreMessage;//是否有更多消息
    private String lastFetchTime;//上次获取更多的时间

    public boolean isHasMoreMessage() {
        return hasMoreMessage;
    }

    public void setHasMoreMessage(boolean hasMoreMessage) {
        this.hasMoreMessage = hasMoreMessage;
    }

    public String getLastFetchTime() {
        return lastFetchTime;
    }

    public void setLastFetchTime(String lastFetchTime) {
        this.lastFetchTime = lastFetchTime;
    }
}
