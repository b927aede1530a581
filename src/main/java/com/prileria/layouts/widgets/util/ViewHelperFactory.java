package com.prileria.layouts.widgets.util;

import android.os.Build;
import android.view.View;

/**
 * Creates the ViewHelper that fits the running API level.
 */
public final class ViewHelperFactory {

    private ViewHelperFactory() {
    }

    public static abstract class ViewHelper {
        protected final View view;

        protected ViewHelper(View view) {
            this.view = view;
        }

        public abstract void postOnAnimation(Runnable action);

        public abstract void setScrollX(int value);

        public abstract boolean isHardwareAccelerated();
    }

    /**
     * For devices below API 14.
     */
    public static class ViewHelperDefault extends ViewHelper {

        public ViewHelperDefault(View view) {
            super(view);
        }

        @Override
        public void postOnAnimation(Runnable action) {
            view.post(action);
        }

        @Override
        public void setScrollX(int value) {
            view.scrollTo(value, view.getScrollY());
        }

        @Override
        public boolean isHardwareAccelerated() {
            return false;
        }
    }

    public static ViewHelper create(View view) {
        final int version = Build.VERSION.SDK_INT;
        if (version >= 16) {
            return new ViewHelper16(view);
        } else if (version >= 14) {
            return new ViewHelper14(view);
        } else {
            return new ViewHelperDefault(view);
        }
    }
}
