package com.prileria.android.events;

/**
 * Receives every event dispatched by the ListenerContext it is attached to.
 */
public interface Listener {
    void onEvent(Event event);
}
