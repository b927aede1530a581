/*
 * Marker event with no data, and get() always hands back the single instance held by its nested
 * enum.
 */
package com.jalderia.teacher;

import com.prileria.android.events.Event;

public class StartBaiDuPushEvent extends Event {

    public enum INSTANCE {
        SINGLETON;
        StartBaiDuPushEvent insEvent = new StartBaiDuPushEvent();
    }

    public static final StartBaiDuPushEvent get() {
        return INSTANCE.SINGLETON.insEvent;
    }
}
