/*
 * Turns a reminder alarm intent into a system notification telling the user a booked programme is
 * about to start, with the start time taken from the intent's begin extra. The receiver lazily
 * caches one NotificationManager and one builder per instance. Every notification is posted under
 * the same id, so a newer reminder replaces the one already shown.
 */
package com.garnetix.tvbee.android.broadcast.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.util.Logger;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class AlarmReceiver extends BroadcastReceiver {

	private NotificationManager mNotifyManager;
	private NotificationCompat.Builder mNotifyBuilder;
	private static int UPDATE_ID = 1001;

	public static final String ACTION = "com.garnetix.tvbee.android.intent.action.ALERT";

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.i("---->UN 广播来啦！！");

		if (intent == null || !ACTION.equals(intent.getAction())) {
			return;
		}
		Logger.i("--->UN 收到闹钟广播 : " + printBundle(intent.getExtras()));

		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss");
		// A missing begin extra falls back to 0, which formats as the epoch in the device's time
		// zone, e.g. 01-01 08:00:00 at UTC+8.
		String d = formatter.format(new Date(intent.getLongExtra("begin", 0)));
		Notification notify = buildCustomNotification(context, "您预约的节目即将开始", context.getResources().getString(R.string.app_name), "您预约的节目：" + d + "马上开始啦!");
		// These assignments overwrite what buildCustomNotification set: defaults become
		// DEFAULT_ALL instead of lights only, and flags become FLAG_AUTO_CANCEL alone, dropping
		// FLAG_ONGOING_EVENT so a tap dismisses it.
		notify.defaults = Notification.DEFAULT_ALL;
		notify.flags = Notification.FLAG_AUTO_CANCEL;
		buildSystemNotifyManager(context).notify(UPDATE_ID, notify);
	}

	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			sb.append("\nkey:" + key + ", value:" + bundle.get(key));
		}
		return sb.toString();
	}

	public NotificationManager buildSystemNotifyManager(Context context) {
		if (mNotifyManager == null) {
			mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		return mNotifyManager;
	}

	public Notification buildCustomNotification(Context mContext, String tickerText, String title, String content) {
		NotificationCompat.Builder mBuilder = buildCustomNotifyBuilder(mContext);
		mBuilder.setSmallIcon(R.mipmap.ic_launcher);
		mBuilder.setTicker(tickerText);
		mBuilder.setAutoCancel(false);
		mBuilder.setContentTitle(title);
		mBuilder.setContentText(content);
		mBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
		mBuilder.setWhen(System.currentTimeMillis());
		Notification updateNotification = mBuilder.build();
		updateNotification.flags = Notification.FLAG_ONGOING_EVENT;
		return updateNotification;
	}

	public NotificationCompat.Builder buildCustomNotifyBuilder(Context context) {
		if (mNotifyBuilder == null) {
			// The builder is reused across calls, so any setting not overwritten in
			// buildCustomNotification carries over from the previous notification.
			mNotifyBuilder = new NotificationCompat.Builder(context);
		}
		return mNotifyBuilder;
	}

}
