/*
 * Callback pair for an asynchronous call: one result, or the error raised.
 */
package com.garnetix.tvbee.android.logic.api.bean;

public abstract interface ResponseListener<T> {
    void onResponse(T response);
    void onError(Throwable error);
}
