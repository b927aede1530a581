/*
 * Extends the API 14 helper by posting runnables for the next animation frame through the view's
 * own method.
 */
package com.prileria.layouts.widgets.util;

import android.annotation.TargetApi;
import android.view.View;

public class ViewHelper16 extends ViewHelper14 {

    public ViewHelper16(View view) {
        super(view);
    }

    @TargetApi(16)
    @Override
    public void postOnAnimation(Runnable action) {
        view.postOnAnimation(action);
    }
}
