package com.prileria.android.events;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A listener that only handles events of its type argument E, found by reflection on the generic
 * superclass of the concrete (usually anonymous) subclass, e.g.
 * {@code new FilteredListener<LoginEvent>(){...}} only sees LoginEvents.
 */
public abstract class FilteredListener<E extends Event> implements Listener {
    private final Class<?> eventType;

    protected FilteredListener() {
        eventType = findEventType(getClass());
    }

    private static Class<?> findEventType(Class<?> cls) {
        for (Class<?> c = cls; c != null && c != FilteredListener.class; c = c.getSuperclass()) {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType
                    && ((ParameterizedType) sup).getRawType() == FilteredListener.class) {
                Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
                if (arg instanceof ParameterizedType) {
                    return (Class<?>) ((ParameterizedType) arg).getRawType();
                }
                break;
            }
        }
        return Event.class;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onEvent(Event event) {
        if (eventType.isInstance(event)) {
            handleTypedEvent((E) event);
        }
    }

    protected abstract void handleTypedEvent(E event);
}
