package com.prileria.android.security;

import com.prileria.android.events.Event;

/**
 * A user logged in; the authentication is already in the SecurityContext.
 */
public class LoginEvent extends Event {

    private LoginEvent() {
    }

    public static LoginEvent create() {
        return new LoginEvent();
    }
}
