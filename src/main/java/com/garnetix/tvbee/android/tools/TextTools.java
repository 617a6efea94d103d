/*
 * Validates phone number formats and builds the user-facing messages shown for connection, HTTP
 * and API failures.
 */
package com.garnetix.tvbee.android.tools;

import com.garnetix.tvbee.android.logic.api.exception.CustomApiException;

import org.xutils.ex.HttpException;

public class TextTools {
    /**
     * 验证手机号码是否合法
     */
    public static boolean checkTelNumber(String phone) {
        // matches needs the whole string to fit, so this accepts landlines with area code and
        // dash, such as 0755-1234567 or 010-12345678.
        boolean matches = phone.matches("\\d{4}-\\d{8}|\\d{4}-\\d{7}|\\d{3}-\\d{8}");
        if (matches) {
            return true;
        } else {
            // Mobile form: 1, then one of 3, 5, 7 or 8, then nine digits, e.g. 13812345678.
            return phone.matches("^[1][3578]\\d{9}");
        }
    }


    public static String buildConnectErrorMessage(Throwable tr) {
        return "网络异常,请检查您的网络连接.";
    }

    public static String buildHttpErrorMessage(Throwable tr) {
        // Overloads are chosen by compile-time type, so an HttpException held in a Throwable
        // variable gets this message rather than the coded one.
        return tr.getMessage() == null ? "服务异常,请稍后重试" : tr.getMessage();
    }

    public static String buildHttpErrorMessage(HttpException tr) {
        // Code 404, for example, gives "[404]网络错误".
        return String.format("[%d]网络错误", tr.getCode());
    }

    public static String buildHttpErrorMessage(CustomApiException tr) {
        return tr.getMessage();
    }

    public static String buildUnknowHttpErrorMessage() {
        return "服务异常,请稍后重试";
    }
}
