/*
 * Formats and parses dates with a new SimpleDateFormat per call in the default locale, and finds
 * day boundaries and week or month edges with Calendar in the default time zone. The String
 * overloads of getStartDate and getEndDate try PARSE_PATTERNS in order through parse(). A null or
 * unparseable input comes back as null rather than throwing. The static methods keep no mutable
 * state between calls.
 */
package com.jalleto.android.core.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public final class DateUtils {

    public static final String dateFormatYMD = "yyyy-MM-dd";
    public static final String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";

    /**
     * Tried in this order by parse(), and the first pattern that succeeds wins.
     */
    private static final String[] PARSE_PATTERNS = {dateFormatYMDHMS, "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm:ss", dateFormatYMD, "yyyy/MM/dd"};

    private DateUtils() {
    }

    /**
     * 按格式输出日期，日期为null时返回空字符串
     */
    public static String getStringByFormat(Date date, String format) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    public static String getStringByFormat(long millis, String format) {
        return getStringByFormat(new Date(millis), format);
    }

    /**
     * 按格式输出当前时间
     */
    public static String getStringByFormat(String format) {
        return getStringByFormat(new Date(), format);
    }

    /**
     * 按格式解析日期，为空或无法解析时返回null
     */
    public static Date getDateByFormat(String text, String format) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields such as month 13 roll
            // over instead of failing. Text after a successful match is ignored.
            return new SimpleDateFormat(format, Locale.getDefault()).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Returns null for null, blank or unparseable text, so the String overloads of getStartDate
     * and getEndDate also return null.
     */
    private static Date parse(String text) {
        for (String pattern : PARSE_PATTERNS) {
            Date date = getDateByFormat(text, pattern);
            if (date != null) {
                return date;
            }
        }
        return null;
    }

    /**
     * 某天的开始时间（00:00:00.000）
     */
    public static Date getStartDate(Date date) {
        if (date == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    public static Date getStartDate(String date) {
        return getStartDate(parse(date));
    }

    /**
     * 以今天为基准偏移dayOffset天后那天的开始时间
     */
    public static Date getStartDate(int dayOffset) {
        // The offset is in calendar days, so -1 gives the start of yesterday.
        return getStartDate(getDateByOffset(new Date(), Calendar.DAY_OF_YEAR, dayOffset));
    }

    /**
     * 某天的结束时间（23:59:59.999）
     */
    public static Date getEndDate(Date date) {
        if (date == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        // Computes the start of the next day minus 1 ms, which lands on 23:59:59.999 of the same
        // day.
        c.setTime(getStartDate(date));
        c.add(Calendar.DAY_OF_YEAR, 1);
        c.add(Calendar.MILLISECOND, -1);
        return c.getTime();
    }

    public static Date getEndDate(String date) {
        return getEndDate(parse(date));
    }

    public static Date getTodayStartDate() {
        return getStartDate(new Date());
    }

    public static Date getTodayEndDate() {
        return getEndDate(new Date());
    }

    public static Date getDateByOffset(Date date, int calendarField, int offset) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(calendarField, offset);
        return c.getTime();
    }

    /**
     * 两个时间相差的整分钟数（date1 - date2）
     */
    public static long getOffsetMinutesNum(long date1, long date2) {
        // Integer division truncates toward zero: 90 seconds gives 1 and -90 seconds gives -1.
        return (date1 - date2) / 60000L;
    }

    public static long getOffsetMinutesNum(Date date1, Date date2) {
        // Both dates must be non-null.
        return getOffsetMinutesNum(date1.getTime(), date2.getTime());
    }

    /**
     * 本周第一天（周一）
     */
    public static String getFirstDayOfWeek(String format) {
        Calendar c = Calendar.getInstance();
        // Maps DAY_OF_WEEK (Sunday=1 to Saturday=7) to days since Monday. Monday 2 gives 0, Sunday
        // 1 gives 6 and Saturday 7 gives 5.
        int offset = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        c.add(Calendar.DAY_OF_YEAR, -offset);
        return getStringByFormat(c.getTime(), format);
    }

    /**
     * 本周最后一天（周日）
     */
    public static String getLastDayOfWeek(String format) {
        Calendar c = Calendar.getInstance();
        int offset = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // Moves forward to Sunday. On Wednesday (4) the offset is 2, so it adds 4 days.
        c.add(Calendar.DAY_OF_YEAR, 6 - offset);
        return getStringByFormat(c.getTime(), format);
    }

    public static String getFirstDayOfMonth(String format) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        return getStringByFormat(c.getTime(), format);
    }

    public static String getLastDayOfMonth(String format) {
        Calendar c = Calendar.getInstance();
        // getActualMaximum accounts for month length and leap years, giving 29 for February in a
        // leap year. The time of day is kept, and only the day changes.
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return getStringByFormat(c.getTime(), format);
    }
}
