/*
 * Converts between dates, Unix-second timestamps and display strings; each method creates its own
 * SimpleDateFormat using the default time zone.
 */
package com.garnetix.tvbee.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtilsl {

    private SimpleDateFormat sf=null;



    /**
     * 获取当前日期
     * @return
     */
    public static String getCurrentDate(){
        Date d=new Date();
        SimpleDateFormat sf=new SimpleDateFormat("yyyy年MM月dd日");
        return sf.format(d);
    }

    /**
     * 将时间戳转换为时间
     *
     * @param time
     * @return
     */
    public static String getDateToString(String time) { //将时间戳转化为时间显示
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

        // The input is in seconds: "86400" becomes 86400000 ms, one day after the epoch.
        // Non-numeric text throws NumberFormatException.
        long seconds = Long.valueOf(time);
        return sdf.format(new Date(seconds * 1000L));
    }

    /**
     * 将字符串转为时间戳
     * @param time
     * @return
     */
    public static long getStringToDate(String time) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日");
        // Starts as the current time, so text that fails to parse yields now instead of an error.
        java.util.Date date = new Date();
        try {
            date = sf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }
}
