// Stand-in for the push service and its client library (the real push service can't be had): binds an app and hands messages on to it.
package com.jalderia.pushstandin;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The push service as the app reaches it. start binds the app: the service hands a channel id and
 * a user id back to the app's receiver (a broadcast of ACTION_BIND to the app's package). deliver
 * is what the service does when a server pushes a message to a binding: the message goes on to the
 * bound app's receiver (ACTION_MESSAGE). A binding lasts for the app's package: a later start
 * hands back the same ids.
 */
public final class PushService {

    public static final String ACTION_BIND = "com.jalderia.pushstandin.BIND";
    public static final String ACTION_MESSAGE = "com.jalderia.pushstandin.MESSAGE";
    public static final String EXTRA_CHANNEL_ID = "channelId";
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_MESSAGE = "message";

    private static final Map<String, Binding> bindings = new HashMap<String, Binding>();

    private static final class Binding {
        final String channelId = UUID.randomUUID().toString().replace("-", "");
        final String userId = UUID.randomUUID().toString().replace("-", "");
        Context context;
    }

    private PushService() {
    }

    /** Binds the app of the context and hands the binding back to its receiver. */
    public static synchronized void start(Context context) {
        Context app = context.getApplicationContext();
        Binding b = bindings.get(app.getPackageName());
        if (b == null) {
            b = new Binding();
            bindings.put(app.getPackageName(), b);
        }
        b.context = app;
        app.sendBroadcast(new Intent(ACTION_BIND).setPackage(app.getPackageName())
                .putExtra(EXTRA_CHANNEL_ID, b.channelId).putExtra(EXTRA_USER_ID, b.userId));
    }

    /** Hands the message on to the app bound under the channel id and user id; false when none is. */
    public static synchronized boolean deliver(String channelId, String userId, String message) {
        for (Binding b : bindings.values()) {
            if (b.channelId.equals(channelId) && b.userId.equals(userId)) {
                b.context.sendBroadcast(new Intent(ACTION_MESSAGE).setPackage(b.context.getPackageName())
                        .putExtra(EXTRA_MESSAGE, message));
                return true;
            }
        }
        return false;
    }
}
