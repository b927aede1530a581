/*
 * Stops tasks and timers, recycles bitmaps, closes streams and destroys IDestroy holders; each
 * helper does nothing for null.
 */
package com.prileria.android.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.util.Timer;

/**
 * Null-safe helpers to stop tasks and release resources.
 */
public final class TaskUtils {
    private static final String TAG = "TaskUtils";

    private TaskUtils() {
    }

    /**
     * Compares the calling thread's looper with the main one; a thread with no looper gets null
     * and so false.
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Cancels the task (interrupting it) unless it is null, finished or already cancelled.
     */
    public static void stop(AsyncTask<?, ?, ?> task, String tag) {
        // A finished or already cancelled task is skipped, so it is neither cancelled again nor
        // logged twice.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED && !task.isCancelled()) {
            task.cancel(true);
            Log.w(TAG, tag + " task cancelled");
        }
    }

    public static void stop(Timer timer) {
        if (timer != null) {
            timer.cancel();
        }
    }

    public static void recycle(Bitmap bitmap) {
        // Bitmaps already recycled are skipped.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static void closeSafe(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.w(TAG, "close failure", e);
            }
        }
    }

    public static void onDestroy(IDestroy destroy) {
        if (destroy != null) {
            destroy.onDestroy();
        }
    }
}
