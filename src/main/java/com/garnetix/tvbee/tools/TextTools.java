package com.garnetix.tvbee.tools;

import org.xutils.ex.HttpException;

public class TextTools {

    //使用正则表达式,验证是否为电话号码
    public static boolean checkTelNumber(String phone) {
        // matches() must cover the whole string: 3-digit area code with 8 digits, or 4-digit with
        // 7 or 8, hyphen required.
        if (phone.matches("\\d{4}-\\d{8}|\\d{4}-\\d{7}|\\d{3}-\\d{8}")) {  //固定电话
            return true;
        }
        // Mobile: '1', one of 3, 5, 7 or 8, then exactly nine digits.
        return phone.matches("^[1][3578]\\d{9}");   //手机号码
    }

    /**
     * 网络异常
     *
     * @param ex
     * @return
     */
    public static String buildConnectErrorMessage(Throwable ex) {
        return "网络异常,请检查您的网络连接.";
    }

    /**
     * http错误类
     *
     * @param ex
     * @return
     */
    public static String buildHttpErrorMessage(Throwable ex) {
        return ex.getMessage() == null ? "服务异常,请稍后重试" : ex.getMessage();
    }

    /**
     * http错误类
     *
     * @param ex
     * @return
     */
    public static String buildHttpErrorMessage(HttpException ex) {
        // Chosen when the static type is HttpException; a code of 404 gives "[404]" before the
        // fixed text.
        return String.format("[%d]网络错误", ex.getCode());
    }

    /**
     * 未知异常类
     *
     * @param ex
     * @return
     */
    public static String buildUnknowHttpErrorMessage(Throwable ex) {
        return "服务异常,请稍后重试";
    }

}
