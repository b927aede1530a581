/*
 * Contract a date picker host implements so its child views can report day and year picks,
 * register change listeners and read the selection and bounds.
 */
package com.prileria.layouts.widgets.datetime;

interface DatePickerController {

    void onDayOfMonthSelected(int year, int month, int day);

    void onYearSelected(int year);

    void registerOnDateChangedListener(DatePickerDialog.OnDateChangedListener listener);

    void tryVibrate();

    CalendarDay getSelectedDay();

    int getMinYear();

    int getMaxYear();

    int getFirstDayOfWeek();

    int getSuffixWeek();

    int getPreWeek();
}
