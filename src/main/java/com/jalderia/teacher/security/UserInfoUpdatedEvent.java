/*
 * Hands out one shared UserInfoUpdatedEvent, built once inside an enum constant and returned by
 * get, so every dispatch passes the same object.
 */
package com.jalderia.teacher.security;

import com.prileria.android.events.Event;

public class UserInfoUpdatedEvent extends Event
{
    private UserInfoUpdatedEvent()
    {
    }

    public static UserInfoUpdatedEvent get()
    {
        return SingleTon.INSTANCE.instance;
    }

    enum SingleTon
    {
        INSTANCE;

        private UserInfoUpdatedEvent instance = new UserInfoUpdatedEvent();
    }
}
