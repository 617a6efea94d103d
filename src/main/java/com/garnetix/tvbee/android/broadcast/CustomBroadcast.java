package com.garnetix.tvbee.android.broadcast;

import android.content.Intent;

/**
 * 自定义的一些广播
 */
public interface CustomBroadcast {
	/**
	 * Called with the whole intent when a registered action arrives.
	 */
	void onRcEvent(Intent data);
	
	/**
	 * Receives the state bits of the content observer that fired.
	 */
	void onRcDbEvent(int state);
}
