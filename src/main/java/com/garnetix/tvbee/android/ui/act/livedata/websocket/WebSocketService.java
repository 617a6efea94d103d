/*
 * Local bound service: onBind hands every client the same binder, whose getService returns this
 * instance for direct calls within the same process, and prepareShutdown asks it to stop.
 */
package com.garnetix.tvbee.android.ui.act.livedata.websocket;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound service of the live messages; clients reach it through {@link ServiceBinder}.
 */
public class WebSocketService extends Service {

    /**
     * One binder shared by all clients, created with the service.
     */
    private final IBinder binder = new ServiceBinder();

    public class ServiceBinder extends Binder {
        public WebSocketService getService() {
            return WebSocketService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Called before the last client unbinds: the service stops once it is unbound.
     */
    public void prepareShutdown() {
        stopSelf();
    }
}
