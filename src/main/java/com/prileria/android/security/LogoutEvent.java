package com.prileria.android.security;

import com.prileria.android.events.Event;

/**
 * The user logged out; the SecurityContext holds no authentication any more.
 */
public class LogoutEvent extends Event {

    private LogoutEvent() {
    }

    public static LogoutEvent create() {
        return new LogoutEvent();
    }
}
