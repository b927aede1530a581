/*
 * Marker event with no fields, and get() returns the single shared instance.
 */
package com.jalderia.teacher;

import com.prileria.android.events.Event;

public class MessageUpdateEvent extends Event {

    public enum INSTANCE {
        SINGLETON;
        MessageUpdateEvent insEvent = new MessageUpdateEvent();
    }

    public static final MessageUpdateEvent get() {
        return INSTANCE.SINGLETON.insEvent;
    }
}
