package com.prileria.android.security;

import com.prileria.android.events.Event;

/**
 * A login failed.
 */
public class LoginFailueEvent extends Event {
    private static final String DEFAULT_MESSAGE = "登录失败";

    private final Exception exception;

    private LoginFailueEvent(Exception exception) {
        this.exception = exception;
    }

    public static LoginFailueEvent create(Exception e) {
        return new LoginFailueEvent(e);
    }

    /**
     * The failure's message, or a generic text when it has none.
     */
    public String getErrMessage() {
        String msg = exception == null ? null : exception.getMessage();
        return msg == null || msg.trim().length() == 0 ? DEFAULT_MESSAGE : msg;
    }
}
