package com.prileria.layouts.widgets.datetime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers on "yyyy-MM-dd" strings, which sort in calendar order. Weeks run Monday to Sunday.
 */
public class DateUtil {

    private static ThreadLocal<SimpleDateFormat> ymd = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected synchronized SimpleDateFormat initialValue() {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            format.setLenient(false);
            return format;
        }
    };

    private static ThreadLocal<SimpleDateFormat> ymdhms = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected synchronized SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };

    /**
     * @return today, yyyy-MM-dd
     */
    public static String getDate() {
        return ymd.get().format(new Date());
    }

    /**
     * @return now, yyyy-MM-dd HH:mm:ss
     */
    public static String getDateTime() {
        return ymdhms.get().format(new Date());
    }

    /**
     * @return the first day of the current month, yyyy-MM-01
     */
    public static String getMonth() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        return ymd.get().format(c.getTime());
    }

    /**
     * @return the Monday of the current week, yyyy-MM-dd
     */
    public static String getNowWeekBeginDate() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysSinceMonday(c));
        return ymd.get().format(c.getTime());
    }

    /**
     * @return the Sunday of the current week, yyyy-MM-dd
     */
    public static String getNowWeekEndDate() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 6 - daysSinceMonday(c));
        return ymd.get().format(c.getTime());
    }

    /**
     * @param date yyyy-MM-dd
     * @param days days to add, may be negative
     * @return yyyy-MM-dd
     */
    public static String addDay(String date, int days) {
        Calendar c = toCalendar(date);
        c.add(Calendar.DAY_OF_MONTH, days);
        return ymd.get().format(c.getTime());
    }

    /**
     * @param date yyyy-MM-dd
     * @return the day of the week: 0 = Sunday, 1 = Monday ... 6 = Saturday
     */
    public static int getWeekOfDate(String date) {
        return toCalendar(date).get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    /**
     * Monday gives 0, Sunday 6.
     */
    private static int daysSinceMonday(Calendar c) {
        return (c.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY + 7) % 7;
    }

    private static Calendar toCalendar(String date) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(ymd.get().parse(date));
            return c;
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a yyyy-MM-dd date: " + date, e);
        }
    }
}
