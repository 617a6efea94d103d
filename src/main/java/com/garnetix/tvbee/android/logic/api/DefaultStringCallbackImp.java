package com.garnetix.tvbee.android.logic.api;

import com.garnetix.tvbee.android.util.Logger;

import org.xutils.common.Callback;

/**
 * @flag 不解码的请求回调，只记录原始返回数据(上报类接口)
 */
public class DefaultStringCallbackImp implements Callback.CommonCallback<String> {

    @Override
    public void onSuccess(String result) {
        Logger.LogShitou("--->UN 上报返回数据:" + result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Logger.e("--->UN 上报失败:" + ex);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
