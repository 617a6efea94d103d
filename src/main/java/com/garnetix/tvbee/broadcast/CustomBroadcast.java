/*
 * Receiver callbacks: onRcEvent takes matched broadcast intents, and onRcDbEvent takes the state
 * bit of a changed content observer.
 */
package com.garnetix.tvbee.broadcast;

import android.content.Intent;

/**
 * Extend for app receiver event.
 */
public interface CustomBroadcast {

    public abstract void onRcEvent(Intent intent);

    public void onRcDbEvent(int state);

}
