/*
 * Fixed API error cases, each pairing a numeric code (0, -1 or -2) with Chinese message text that
 * CustomApiException returns when it is built from that case.
 */
package com.garnetix.tvbee.android.logic.api.exception;

public enum API_ERROR {

    DEFAULT(0,"其它错误."),
    NONE_RESULT(-1,"服务器数据异常,请稍后重试."),
    NONE_DATAS(-2,"暂无内容.");

    private int code;
    private String message;

    API_ERROR(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }


    public String getMessage() {
        return message;
    }
}
