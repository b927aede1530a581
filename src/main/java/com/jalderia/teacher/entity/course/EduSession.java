/*
 * Carries a session id and its type value next to the inherited status fields. Message has the
 * same sessionTypeValue field, so a message's type can be compared with its session's.
 */
package com.jalderia.teacher.entity.course;

import com.jalderia.teacher.entity.EduCommResponse;

/**
 * The message session that holds a course's comments.
 */
public class EduSession extends EduCommResponse {

    private String id;//会话id
    private String sessionTypeValue;//会话类型,取SessionType的值

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSessionTypeValue() {
        return sessionTypeValue;
    }

    public void setSessionTypeValue(String sessionTypeValue) {
        this.sessionTypeValue = sessionTypeValue;
    }
}
