/*
 * Base for started services: onBind returns null, so binding is refused, and getContext returns
 * the service itself as a Context.
 */
package com.garnetix.tvbee.android.ui.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 服务基类：默认不支持绑定
 */
public abstract class AbsService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public Context getContext() {
        return this;
    }
}
