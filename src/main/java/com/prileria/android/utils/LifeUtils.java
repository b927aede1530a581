package com.prileria.android.utils;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.Fragment;

/**
 * Checks whether an activity or fragment can still be used, e.g. when an async result arrives.
 */
public final class LifeUtils {

    private LifeUtils() {
    }

    /**
     * True when the activity is null, finishing or destroyed.
     */
    public static boolean isDead(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }

    public static boolean isDead(Activity activity, Fragment fragment) {
        return isDead(activity) || isDetached(fragment);
    }

    /**
     * True when the fragment is null, detached or not added to an activity.
     */
    public static boolean isDetached(Fragment fragment) {
        return fragment == null || fragment.isDetached() || !fragment.isAdded() || fragment.getActivity() == null;
    }

    public static boolean isAttach(Fragment fragment) {
        return fragment != null && fragment.isAdded() && fragment.getActivity() != null;
    }
}
