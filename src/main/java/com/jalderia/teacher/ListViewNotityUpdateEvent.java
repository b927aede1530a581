/*
 * Marker event with no data, and get() always returns the one instance held by the nested enum.
 */
package com.jalderia.teacher;

import com.prileria.android.events.Event;

/**
 * 通知更新adapter的事件
 */
public class ListViewNotityUpdateEvent extends Event {

    public enum INSTANCE {
        SINGLETON;
        ListViewNotityUpdateEvent insEvent = new ListViewNotityUpdateEvent();
    }

    public static final ListViewNotityUpdateEvent get() {
        return INSTANCE.SINGLETON.insEvent;
    }
}
