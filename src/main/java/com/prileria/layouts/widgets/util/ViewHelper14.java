/*
 * Adds to the default helper for API 14 and later by forwarding horizontal scroll setting and the
 * hardware acceleration query straight to the wrapped view.
 */
package com.prileria.layouts.widgets.util;

import android.annotation.TargetApi;
import android.view.View;

/**
 * ViewHelper for API 14 and above
 *
 */
public class ViewHelper14 extends ViewHelperFactory.ViewHelperDefault {

    public ViewHelper14(View view) {
        super(view);
    }

    @TargetApi(14)
    @Override
    public void setScrollX(int value) {
        view.setScrollX(value);
    }

    @TargetApi(11)
    @Override
    public boolean isHardwareAccelerated() {
        return view.isHardwareAccelerated();
    }
}
