package com.prileria.layouts.widgets.datetime;

import java.util.Calendar;

/**
 * Month helpers. Months are zero-based (Calendar.JANUARY = 0 ... Calendar.DECEMBER = 11).
 */
public final class Utils {

    private Utils() {
    }

    public static int getDaysInMonth(int month, int year) {
        switch (month) {
            case Calendar.JANUARY:
            case Calendar.MARCH:
            case Calendar.MAY:
            case Calendar.JULY:
            case Calendar.AUGUST:
            case Calendar.OCTOBER:
            case Calendar.DECEMBER:
                return 31;
            case Calendar.APRIL:
            case Calendar.JUNE:
            case Calendar.SEPTEMBER:
            case Calendar.NOVEMBER:
                return 30;
            case Calendar.FEBRUARY:
                return isLeapYear(year) ? 29 : 28;
            default:
                throw new IllegalArgumentException("Invalid Month " + month);
        }
    }

    /**
     * The number of days of the month before the given one (December of the year before for
     * January).
     */
    public static int getDaysInPreMonth(int month, int year) {
        int[] pre = getPreMonth(month, year);
        return getDaysInMonth(pre[1], pre[0]);
    }

    /**
     * @return {year, month} of the month before
     */
    public static int[] getPreMonth(int month, int year) {
        if (month == Calendar.JANUARY) {
            return new int[]{year - 1, Calendar.DECEMBER};
        }
        return new int[]{year, month - 1};
    }

    /**
     * @return {year, month} of the month after
     */
    public static int[] getNextMonth(int month, int year) {
        if (month == Calendar.DECEMBER) {
            return new int[]{year + 1, Calendar.JANUARY};
        }
        return new int[]{year, month + 1};
    }

    private static boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }
}
