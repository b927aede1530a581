package com.prileria.layouts.widgets.datetime;

/**
 * A view that shows one month as rows of seven {@link CalendarDay} cells; empty cells are null.
 */
public interface IMonthView {

    void dayInMonth(CalendarDay[][] days);
}
