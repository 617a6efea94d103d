// Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface). Remote push is not rebuilt: setDebugMode
// does nothing, getUdid gives the device's Android id. Local notifications are real: each is scheduled
// with AlarmManager for its broadcast time, and LocalNotificationReceiver posts it then; remove cancels one.
package cn.jpush.android.api;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import cn.jpush.android.data.JPushLocalNotification;

public class JPushInterface {
    /** Broadcast to the app's package when a notification is shown and when the user opens it. */
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    /**
     * Empty here, while the SDK's setDebugMode switches its debug logging.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static String getUdid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void addLocalNotification(Context context, JPushLocalNotification notification) {
        Intent intent = alarmIntent(context, notification.getNotificationId())
                .putExtra(LocalNotificationReceiver.TITLE, notification.getTitle())
                .putExtra(LocalNotificationReceiver.CONTENT, notification.getContent())
                .putExtra(EXTRA_EXTRA, notification.getExtras());
        alarmManager(context).set(AlarmManager.RTC_WAKEUP, notification.getBroadcastTime(), pending(context, intent));
    }

    /** Cancels the scheduled notification with this id, and takes it down if it is already shown. */
    public static void removeLocalNotification(Context context, long notificationId) {
        alarmManager(context).cancel(pending(context, alarmIntent(context, notificationId)));
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel((int) notificationId);
    }

    /** One alarm per notification id: the id is in the intent's data, which PendingIntent matching compares. */
    private static Intent alarmIntent(Context context, long notificationId) {
        return new Intent(context, LocalNotificationReceiver.class).setData(Uri.parse("jpush-local:" + notificationId))
                .putExtra(EXTRA_NOTIFICATION_ID, notificationId);
    }

    private static PendingIntent pending(Context context, Intent intent) {
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
