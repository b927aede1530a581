package com.prileria.android.events;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A thread-safe set of listeners. dispatch runs synchronously on the caller's thread; listeners may
 * attach or detach (themselves too) while an event is being dispatched.
 */
public class ListenerContext {
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();

    public ListenerContext() {
    }

    /**
     * @return false when the listener is null or already attached
     */
    public boolean attach(Listener listener) {
        return listener != null && listeners.addIfAbsent(listener);
    }

    public boolean detach(Listener listener) {
        return listeners.remove(listener);
    }

    /**
     * Sends the event to the listeners attached when the dispatch starts.
     */
    public void dispatch(Event event) {
        for (Listener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
