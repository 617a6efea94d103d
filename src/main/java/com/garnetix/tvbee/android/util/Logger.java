/*
 * Wraps android.util.Log with a default tag and passes every message through String.valueOf, so a
 * null message is logged as the text null.
 */
package com.garnetix.tvbee.android.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class Logger {

    private static final String TAG = "tvbee";

    /**
     * logcat 单条日志的最大长度，超出部分分段输出
     */
    private static final int MAX_LENGTH = 3000;

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * 输出长日志(如接口数据)，分段打印
     */
    public static void LogShitou(String msg) {
        String text = String.valueOf(msg);
        // Steps through the text in MAX_LENGTH slices and cuts the last one at the end: 7,000
        // characters print as entries of 3,000, 3,000 and 1,000. Empty text prints nothing.
        for (int i = 0; i < text.length(); i += MAX_LENGTH) {
            Log.i(TAG, text.substring(i, Math.min(text.length(), i + MAX_LENGTH)));
        }
    }
}
