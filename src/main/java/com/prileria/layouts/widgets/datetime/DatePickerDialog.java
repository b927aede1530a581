package com.prileria.layouts.widgets.datetime;

/**
 * Holds the listener type of the date picker.
 */
public final class DatePickerDialog {

    private DatePickerDialog() {
    }

    /**
     * Told when the selected date of the picker changes.
     */
    public interface OnDateChangedListener {
        void onDateChanged();
    }
}
