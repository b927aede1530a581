package com.prileria.android.utils;

import android.util.Log;

/**
 * Debug logging that accepts null tags and messages.
 */
public final class MyLog {
    private static final boolean DEBUG = true;

    private MyLog() {
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(String.valueOf(tag), String.valueOf(msg));
        }
    }
}
