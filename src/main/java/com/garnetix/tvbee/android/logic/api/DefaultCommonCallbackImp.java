/*
 * Do-nothing base for xUtils request callbacks: success, cancellation and finish are ignored, and
 * a failure is only logged, so subclasses override just the events they need.
 */
package com.garnetix.tvbee.android.logic.api;

import com.garnetix.tvbee.android.util.Logger;

import org.xutils.common.Callback;

/**
 * @flag 通用请求回调的默认实现，子类按需重写
 */
public class DefaultCommonCallbackImp<T> implements Callback.CommonCallback<T> {

    @Override
    public void onSuccess(T result) {

    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Logger.e("--->UN 请求失败:" + ex);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
