/*
 * Callback for requests whose raw string reply is only written to the log; failures are logged
 * with their own message instead of the parent's.
 */
package com.garnetix.tvbee.android.logic.api;

import com.garnetix.tvbee.android.util.Logger;

/**
 * @flag 不解码的请求回调，只记录原始返回数据(上报类接口)
 */
public class DefaultStringCallbackImp extends DefaultCommonCallbackImp<String> {

    @Override
    public void onSuccess(String result) {
        Logger.LogShitou("--->UN 上报返回数据:" + result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Logger.e("--->UN 上报失败:" + ex);
    }
}
