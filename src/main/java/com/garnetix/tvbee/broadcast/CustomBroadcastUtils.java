/*
 * Helpers that connect the Broadcast registry to receivers. They build intent filters and content
 * observers by testing each enum entry's location and state bit against a caller's mask, send
 * in-process broadcasts, and route received intents or content changes into a CustomBroadcast
 * implementation.
 */
package com.garnetix.tvbee.broadcast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.garnetix.tvbee.common.config.Broadcast;

import java.util.HashMap;
import java.util.Map;

/**
 * 广播工具
 */
public class CustomBroadcastUtils {

    /**
     * Goes through LocalBroadcastManager, so only receivers registered with that manager in this
     * process get the intent.
     */
    public static void sendLocalBroadcast(Context context, Intent i) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
    }

    public static IntentFilter buildSysIntentFilter(int recevierState) {
        IntentFilter intentFilter = new IntentFilter();
        for (Broadcast broadcast : Broadcast.values()) {
            // An entry is added only when all of its state bits are set in the mask; for example,
            // a mask of 0x03 admits user_login (0x01) and user_logout (0x02) but not user_update
            // (0x04).
            if (broadcast.getLocation() == Broadcast.LOCATION_LOCAL_BROCAST && (broadcast.getState() & recevierState) == broadcast.getState()) {
                intentFilter.addAction(broadcast.getAction());
            }
        }
        return intentFilter;
    }

    public static IntentFilter buildLocalIntentFilter(int recevierState) {
        IntentFilter intentFilter = new IntentFilter();
        for (Broadcast broadcast : Broadcast.values()) {
            if (broadcast.getLocation() == Broadcast.LOCATION_LOCAL_BROCAST && (broadcast.getState() & recevierState) == broadcast.getState()) {
                intentFilter.addAction(broadcast.getAction());
            }
        }
        return intentFilter;
    }

    /**
     * Registers one observer per matching entry with the context's content resolver and returns
     * them keyed by state bit, so the caller can later find and unregister each one; duplicate
     * states would overwrite each other in the map.
     */
    public static Map<Integer, ContentObserver> buildObserver(Context context, Handler hander, CustomBroadcast event, int recevierState) {
        Map<Integer, ContentObserver> mContentObservers = new HashMap<Integer, ContentObserver>();
        for (Broadcast broadcast : Broadcast.values()) {
            if (broadcast.getLocation() == Broadcast.LOCATION_DB_RECEIVER && (broadcast.getState() & recevierState) == broadcast.getState()) {
                CustomObserverContentObserver observer = new CustomObserverContentObserver(hander, event, broadcast.getState());
                mContentObservers.put(broadcast.getState(), observer);
                context.getContentResolver().registerContentObserver(Uri.parse("定义好的"), true, observer);
            }
        }
        return mContentObservers;
    }

    /**
     * A null event or intent is silently ignored.
     */
    public static void doBroadcastEvent(CustomBroadcast event, Intent intent) {
        if (event != null && intent != null) {
            event.onRcEvent(intent);
        }
    }

    /**
     * The two-argument onChange overload needs API 16, which is why the lint check is suppressed.
     */
    @SuppressLint("NewApi")
    private static class CustomObserverContentObserver extends ContentObserver {
        private CustomBroadcast event;
        private int state = Broadcast.RECEVIER_SATE_NONE;

        public CustomObserverContentObserver(Handler hander, CustomBroadcast event, int state) {
            super(hander);
            this.event = event;
            this.state = state;
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // The base implementation forwards to onChange(boolean), so changes reported with a
            // URI still reach the handler below.
            super.onChange(selfChange, uri);
        }

        /**
         * Passes this observer's own state bit to the event, which lets one CustomBroadcast tell
         * several observers apart.
         */
        @Override
        public void onChange(boolean selfChange) {
            if (event != null) {

                if (state == Broadcast.user_login.getState()) {//用户登录


                }
                event.onRcDbEvent(state);
            }
        }
    }

    public static void sendLocalUserLogin() {
    }

}
