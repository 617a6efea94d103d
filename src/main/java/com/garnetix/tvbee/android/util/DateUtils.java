/*
 * Formats and parses local-time dates, and derives day counts and relative-age labels from
 * millisecond or second timestamps. Parsing goes through getMillisecond, and its zero-on-failure
 * result feeds the string form of getDay. getDay compares calendar days by moving both instants to
 * local midnight with startOfDay. Each call creates its own SimpleDateFormat, so no formatter is
 * shared between threads.
 */
package com.garnetix.tvbee.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期工具类
 */
public class DateUtils {

    private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm";
    private static final String DAY_FORMAT = "yyyy-MM-dd";
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * 毫秒时间格式化为默认格式 yyyy-MM-dd HH:mm
     */
    public static String getDate(long ms) {
        return getDate(ms, DEFAULT_FORMAT);
    }

    public static String getDate(long ms, String format) {
        return new SimpleDateFormat(format).format(new Date(ms));
    }

    /**
     * 当前时间(毫秒)
     */
    public static long getMillisecond() {
        return System.currentTimeMillis();
    }

    /**
     * 按格式解析日期为毫秒，解析失败返回0
     */
    public static long getMillisecond(String date, String format) {
        try {
            return new SimpleDateFormat(format).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 两个 yyyy-MM-dd 日期相差的天数(dayB - dayA)
     */
    public static int getDay(String dayA, String dayB) {
        // Both strings parse to local midnight, so the result is a whole day count. A string that
        // fails to parse counts as 0 ms.
        return getDay(getMillisecond(dayA, DAY_FORMAT), getMillisecond(dayB, DAY_FORMAT));
    }

    /**
     * 两个时间所在自然日相差的天数(msB - msA)，同一天为0
     */
    public static int getDay(long msA, long msB) {
        // Times within the same day give 0, because both sides are moved to midnight first.
        // Rounding absorbs the 23- or 25-hour days around daylight-saving changes: two midnights
        // 47 hours apart give about 1.96, which rounds to 2. A negative result means msB falls on
        // an earlier day.
        return (int) Math.round((double) (startOfDay(msB) - startOfDay(msA)) / DAY);
    }

    /**
     * 从今天开始的 n 天，格式 yyyy-MM-dd
     */
    public static List<String> getDates(int n) {
        List<String> dates = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // An n of zero or less returns an empty list. Adding to DAY_OF_MONTH rolls over month and
        // year ends, so the 31st is followed by the 1st.
        for (int i = 0; i < n; i++) {
            dates.add(getDate(calendar.getTimeInMillis(), DAY_FORMAT));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    /**
     * 距今多久，如"5分钟前"
     *
     * @param seconds 秒级时间戳
     */
    public static String getTimeDifference(long seconds) {
        // The age is in whole seconds. A timestamp in the future gives a negative diff, which
        // falls into the first branch.
        long diff = System.currentTimeMillis() / 1000 - seconds;
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 60 * 60) {
            // Integer division floors the value, so 3,599 s shows as 59 minutes, and 3,600 s moves
            // to the hour branch as 1.
            return diff / 60 + "分钟前";
        } else if (diff < 24 * 60 * 60) {
            return diff / (60 * 60) + "小时前";
        }
        return diff / (24 * 60 * 60) + "天前";
    }

    /**
     * Zeroes the time-of-day fields in the default time zone, which gives the millisecond of that
     * day's local midnight.
     */
    private static long startOfDay(long ms) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ms);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
