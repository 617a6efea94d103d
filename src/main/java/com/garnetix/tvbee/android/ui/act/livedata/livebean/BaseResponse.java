/*
 * Gson fills these private fields by name from the JSON answer, and T is chosen per endpoint in
 * SourceFactory.LiveSource, for example PageBean<CurrencyRankItem> for room/rank.
 */
package com.garnetix.tvbee.android.ui.act.livedata.livebean;

/**
 * Envelope of every live REST answer: code 0 means success, any other code is a refusal whose
 * reason is in msg.
 */
public class BaseResponse<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
