package com.prileria.android.events;

/**
 * The base of every event sent through a ListenerContext. An event carries no dispatch state, so
 * one instance may be sent many times.
 */
public abstract class Event {

    protected Event() {
    }
}
