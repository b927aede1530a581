package com.prileria.layouts.widgets.datetime;

/**
 * One day of a month grid. month is zero-based, as in {@link java.util.Calendar#MONTH}.
 */
public class CalendarDay {
    public final int year;
    public final int month;
    public final int day;
    private boolean selected;

    public CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return year + "-" + (month + 1) + "-" + day;
    }
}
