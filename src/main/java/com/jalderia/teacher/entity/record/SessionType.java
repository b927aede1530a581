package com.jalderia.teacher.entity.record;

/**
 * Kinds of message session. getValue() is the string the server uses for a session type
 * (UserUnReadRecord.sessionType, Message.sessionTypeValue, the sessionType query key).
 */
public enum SessionType {

    Notice("NOTICE"), Remind("REMIND"), Conversation("CONVERSATION");

    private String value;

    SessionType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
