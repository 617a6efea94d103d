/*
 * Connects CustomBroadcast listeners to events chosen from the Broadcast enum, picking each entry
 * by its location and by whether all its state bits lie within a caller-given mask. Intent filters
 * are built for receivers that hand intents on through doBroadcastEvent, while database entries
 * get content observers that report their own state to onRcDbEvent on the given handler.
 */
package com.garnetix.tvbee.android.broadcast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.garnetix.tvbee.android.common.config.Broadcast;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义广播的注册等的入口
 */
public class CustomBroadcastUtils {
	
	/**
	 * 发送本地广播
	 */
	public static void sendLocalBroadcast(Context context, Intent intent) {
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	// 添加系统的action
	public static IntentFilter buildSysIntentFilter(int recevierState) {
		IntentFilter intentFilter = new IntentFilter();
		for (Broadcast broadcast : Broadcast.values()) {
			// An entry is kept only when every bit of its state is set in recevierState: state
			// 0b0101 with mask 0b0111 gives 0b0101 and is kept, while mask 0b0011 gives 0b0001 and
			// it is dropped; a state of 0 always passes.
			if (broadcast.getLocation() == Broadcast.LOCATION_LOCAL_BROCAST && (broadcast.getState() & recevierState) == broadcast.getState()) {
				intentFilter.addAction(broadcast.getAction());
			}
		}
		return intentFilter;
	}

	// 添加本地广播action
	public static IntentFilter buildLocalIntentFilter(int recevierState) {
		IntentFilter intentFilter = new IntentFilter();
		for (Broadcast broadcast : Broadcast.values()) {
			if (broadcast.getLocation() == Broadcast.LOCATION_LOCAL_BROCAST && (broadcast.getState() & recevierState) == broadcast.getState()) {
				intentFilter.addAction(broadcast.getAction());
			}
		}
		return intentFilter;
	}

	// 添加content observer
	public static Map<Integer, ContentObserver> buildObserver(Context context, Handler hander, CustomBroadcast event, int recevierState) {
		Map<Integer, ContentObserver> mContentObservers = new HashMap<Integer, ContentObserver>();
		for (Broadcast broadcast : Broadcast.values()) {
			if (broadcast.getLocation() == Broadcast.LOCATION_DB_RECEIVER && (broadcast.getState() & recevierState) == broadcast.getState()) {
				CustomObserverContentObserver observer = new CustomObserverContentObserver(hander, event, broadcast.getState());
				// Observers are keyed by state, so two database entries sharing a state would
				// leave only the later one in the map while both stay registered.
				mContentObservers.put(broadcast.getState(), observer);
				context.getContentResolver().registerContentObserver(Uri.parse("定义好的"), true, observer);
			}
		}

		return mContentObservers;
	}

	// 触发广播事件
	public static void doBroadcastEvent(CustomBroadcast event, Intent intent) {
		// A null listener or intent is ignored without error.
		if (event != null && intent != null) {
			event.onRcEvent(intent);
		}
	}

	//用户登录
	public static void sendLocalUserLogin() {
	}

	@SuppressLint("NewApi")
	private static class CustomObserverContentObserver extends ContentObserver {

		private CustomBroadcast event;
		private int state = 0;

		public CustomObserverContentObserver(Handler hander, CustomBroadcast event, int state) {
			super(hander);
			this.event = event;
			this.state = state;
		}

		@Override
		public void onChange(boolean selfChange, Uri uri) {
			// The base implementation forwards to onChange(boolean), so notifications that carry a
			// URI still reach the listener.
			super.onChange(selfChange, uri);
		}

		@Override
		public void onChange(boolean selfChange) {
			if (event != null) {
				if (state == Broadcast.user_login.getState()) {
					
				}
				
				// Every change, whatever its URI, is reported as the single state this observer
				// was created with.
				event.onRcDbEvent(state);
			}
		}
	}
}
