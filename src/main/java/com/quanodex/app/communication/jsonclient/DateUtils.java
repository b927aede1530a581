/*
 * Formats and parses dates with fixed patterns, and appends Chinese weekday names taken from
 * getWeekOfDate. Each pattern has its own ThreadLocal SimpleDateFormat, created lazily on a
 * thread's first get(), so the static helpers can run on several threads without sharing a
 * formatter. Null handling differs by method: some return null, others an empty string, and
 * getSpecifiedDayAfter and dayAfter do no null check. dayAfter counts calendar days from today to
 * a date, and dayOfYears supplies the full years in between.
 */
package com.quanodex.app.communication.jsonclient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * 得到星期几
     *
     * @param date
     * @return 星期几，date为null时返回""
     */
    public static String getWeekOfDate(Date date) {
        // Names for Sunday through Saturday, in the order Calendar numbers them.
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        if (date == null) {
            return "";
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7, so subtracting 1 gives indexes 0..6. For
        // example, a Wednesday (4) maps to weekDays[3].
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return weekDays[w];
    }

    /**
     * SimpleDateFormat keeps mutable state while it formats and parses. Each thread therefore gets
     * its own instance from initialValue() instead of sharing one static formatter.
     */
    private static ThreadLocal<SimpleDateFormat> ymd = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected synchronized SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };
    private static ThreadLocal<SimpleDateFormat> mmdd = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected synchronized SimpleDateFormat initialValue() {
            return new SimpleDateFormat("MM-dd");
        }
    };
    private static ThreadLocal<SimpleDateFormat> mmddhhmm = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected synchronized SimpleDateFormat initialValue() {
            // The pattern puts three spaces between the date and the time.
            return new SimpleDateFormat("MM-dd   HH:mm");
        }
    };
    /**
     * 日期
     */
    private static ThreadLocal<SimpleDateFormat> mmddweek = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected synchronized SimpleDateFormat initialValue() {
            return new SimpleDateFormat("MM月dd日");
        }

    };
    private static ThreadLocal<SimpleDateFormat> week = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected synchronized SimpleDateFormat initialValue() {
            // "EEE" gives the short weekday name in the default locale, unlike getWeekOfDate's
            // fixed names.
            return new SimpleDateFormat("EEE");
        }

    };

    private static ThreadLocal<SimpleDateFormat> YYYYMMDDHHMM = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected synchronized SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
    };

    private static ThreadLocal<SimpleDateFormat> dateformat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected synchronized SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };
    /**
     * 日期&时间
     */
    private static ThreadLocal<SimpleDateFormat> yymmddWeekHHmm = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected synchronized SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        }

    };
    /**
     * 时间
     */
    private static ThreadLocal<SimpleDateFormat> HHmm = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected synchronized SimpleDateFormat initialValue() {
            return new SimpleDateFormat("HH:mm");
        }

    };
    /**
     * 日时间
     */
    private static ThreadLocal<SimpleDateFormat> MMddhhmm = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected synchronized SimpleDateFormat initialValue() {
            return new SimpleDateFormat("MM-dd HH:mm");
        }

    };

    public static String formateMMDD(Date date) {
        if (date == null) {
            return null;
        }
        return mmdd.get().format(date);
    }

    /**
     * 用"-"的月日和时分
     *
     * @param date
     * @return MM-dd   HH:mm
     */
    public static String convertMD(Date date) {
        if (date == null)
            return null;
        return mmddhhmm.get().format(date);
    }

    /**
     * @param date
     * @return MM月dd日星期
     */
    public static String convertMDAndWeek(Date date) {
        if (date == null)
            return null;
        // The weekday is appended with no separator, giving for example "03月05日" followed directly
        // by the weekday name.
        StringBuffer sb = new StringBuffer(mmddweek.get().format(date));
        sb.append(getWeekOfDate(date));
        return sb.toString();
    }

    /**
     * MM-dd 星期 时:分
     *
     * @param date
     * @return
     */
    public static String convertMDWeekAndTime(Date date) {
        if (date == null)
            return "";

        StringBuffer sb = new StringBuffer(mmdd.get().format(date));
        // The date, weekday and time are joined by tab characters.
        sb.append("\t" + getWeekOfDate(date)).append("\t" + HHmm.get().format(date));
        return sb.toString();
    }

    /**
     * MM月dd日 星期 时:分
     *
     * @param date
     * @return
     */
    public static String convertMDWeekAndTimeCn(Date date) {
        if (date == null)
            return "";

        StringBuffer sb = new StringBuffer(mmddweek.get().format(date));
        sb.append("\t" + getWeekOfDate(date)).append("\t" + HHmm.get().format(date));
        return sb.toString();
    }

    /**
     * 当天显示时:分，否则显示MM月dd日
     *
     * @param date
     * @return
     */
    public static String convertTimeorMD(Date date) {
        if (date == null)
            return "";
        // Compares the yyyy-MM-dd text of the current time with that of the date, so only the
        // calendar day in the default time zone decides which branch runs.
        String todayDate = ymd.get().format(new Date(System.currentTimeMillis()));
        if (todayDate.equalsIgnoreCase(ymd.get().format(date))) {
            return HHmm.get().format(date);
        }
        StringBuffer sb = new StringBuffer(mmddweek.get().format(date));
        return sb.toString();
    }

    /**
     * 时间的时分
     *
     * @param date
     * @return HH:mm
     */

    public static String hhmm(Date date) {
        if (date == null)
            return null;

        return HHmm.get().format(date);

    }

    /**
     * yyyy-MM-dd
     *
     * @param date
     * @return
     */
    public static String formatYYYYMMDD(Date date) {
        if (date == null) {
            return "";
        }
        return ymd.get().format(date);

    }

    /**
     * yyyy-MM-dd
     *
     * @param date
     * @return
     */
    public static String formatYYYYMMDDCN(Date date) {
        // Uses the same ymd formatter as formatYYYYMMDD, so the output is yyyy-MM-dd as well.
        if (date == null) {
            return "";
        }
        return ymd.get().format(date);

    }

    /**
     * yyyy-MM-dd HH:mm:ss
     *
     * @param date
     * @return
     */
    public static String formatFuckDate(Date date) {
        if (date == null) {
            return "";
        }
        return dateformat.get().format(date);

    }

    /**
     * 解析 yyyy-MM-dd HH:mm:ss
     */
    public static Date parse(String date) throws ParseException {
        // A NumberFormatException thrown while parsing is rethrown as a ParseException at offset
        // 0, so callers only need to handle one checked exception type.
        try {
            return dateformat.get().parse(date);
        } catch (NumberFormatException e) {
            throw new ParseException("number format illegal " + date, 0);
        }

    }

    /**
     * 日期时间加星期
     *
     * @param date
     * @return yyyy年MM月dd日 HH:mm '\t' EEE
     */
    public static String formatFuckWeekDate(Date date) {
        if (date == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(yymmddWeekHHmm.get().format(date));
        // Appends a tab and then the locale's short weekday name from the "EEE" formatter.
        sb.append("\t" + week.get().format(date));
        return sb.toString();
    }

    /**
     * 格式化日期+时间
     *
     * @param date
     * @return MM-dd HH:mm
     */
    public static String formatMMddHHmmDate(Date date) {
        if (date == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(MMddhhmm.get().format(date));
        return sb.toString();
    }

    /**
     * 获取指定日期的后几天 返回格式：yyyy年MM月dd日 HH:mm
     */
    public static String getSpecifiedDayAfter(Date date, int count) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int day = c.get(Calendar.DATE);
        // The Calendar from getInstance is lenient, so an out-of-range day rolls into the next or
        // previous month. For example, day 30 plus 5 sets DATE to 35, which becomes the 4th or 5th
        // of the following month depending on its length. A negative count moves backwards in the
        // same way.
        c.set(Calendar.DATE, day + count);

        String dayAfter = yymmddWeekHHmm.get().format(c.getTime());
        return dayAfter;
    }

    /**
     * 指定日期与今天相差的天数
     */
    public static int dayAfter(Date date) {
        Calendar c = Calendar.getInstance();
        int curYear = c.get(Calendar.YEAR);
        int curDayOfYear = c.get(Calendar.DAY_OF_YEAR);
        // Length of the current year, taken before c is moved to the other date.
        int totalDay = c.getActualMaximum(Calendar.DAY_OF_YEAR);

        c.setTime(date);
        int otherYear = c.get(Calendar.YEAR);
        int otherDayOfYear = c.get(Calendar.DAY_OF_YEAR);
        if (curYear == otherYear) {
            return otherDayOfYear - curDayOfYear;
        } else if (curYear < otherYear) {
            // Example: today is day 364 of a 365-day year and the target is day 2 two years later,
            // with one 366-day year between them. The result is (365 - 364) + 366 + 2 = 369.
            return totalDay - curDayOfYear + dayOfYears(curYear, otherYear) + otherDayOfYear;
        } else {
            // Here getActualMaximum reads the target year's length, since c now holds the target
            // date. Example: the target is day 360 of the previous 365-day year and today is day
            // 3, giving -(365 - 360) - 0 - 3 = -8.
            return -(c.getActualMaximum(Calendar.DAY_OF_YEAR) - otherDayOfYear) - dayOfYears(curYear, otherYear) - curDayOfYear;
        }

    }

    /**
     * 两个年份之间（不含两端）的总天数
     */
    private static int dayOfYears(int begin, int end) {
        // Swapping the bounds makes the argument order irrelevant, which lets dayAfter pass the
        // current year first in both the future and past cases.
        if (begin > end) {
            int mid = begin;
            begin = end;
            end = mid;
        }
        Calendar c = Calendar.getInstance();
        int count = 0;
        // Both ends are excluded, so adjacent years such as begin and begin + 1 give 0.
        for (int i = begin + 1; i < end; i++) {
            // Any day in the year works, since the day-of-year maximum depends
            // only on the year (365 or 366).
            c.set(i, Calendar.FEBRUARY, 1);
            count += c.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        return count;
    }

    /**
     * The String and Date overloads below are inverse pairs on the same pattern, and each returns
     * null for null input.
     */
    public static String convertYYMMDDHHMM(Date date) {
        if (date == null) {
            return null;
        }
        return YYYYMMDDHHMM.get().format(date);
    }

    public static Date convertYYMMDDHHMM(String date) throws ParseException {
        if (date == null) {
            return null;
        }
        return YYYYMMDDHHMM.get().parse(date);
    }

    public static Date convertYYMMDD(String date) throws ParseException {
        if (date == null) {
            return null;
        }
        return ymd.get().parse(date);
    }

    public static String convertYYMMDD(Date date) {
        if (date == null) {
            return null;
        }
        return ymd.get().format(date);
    }
}
