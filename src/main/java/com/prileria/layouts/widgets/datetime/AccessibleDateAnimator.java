/*
 * Replaces the spoken text of window-state-change accessibility events with the date last given to
 * setDateMillis. ViewAnimator fills every other event type as usual.
 */
package com.prileria.layouts.widgets.datetime;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ViewAnimator;

/**
 * {@link ViewAnimator} that fills
 * {@link AccessibilityEvent#TYPE_WINDOW_STATE_CHANGED} events with the
 * current date.
 */
public class AccessibleDateAnimator extends ViewAnimator {
    private long mDateMillis;

    public AccessibleDateAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccessibleDateAnimator(Context context) {
        super(context);
    }

    public void setDateMillis(long dateMillis) {
        mDateMillis = dateMillis;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        boolean populated = false;
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            // Existing text is cleared so only the formatted date, with weekday and year, is
            // announced. Super is not called, so child views add nothing to this event.
            event.getText().clear();
            final int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY;
            final String dateString = DateUtils.formatDateTime(getContext(), mDateMillis, flags);
            event.getText().add(dateString);
            populated = true;
        }else {
            populated =super.dispatchPopulateAccessibilityEvent(event);
        }
        return populated;
    }
}
