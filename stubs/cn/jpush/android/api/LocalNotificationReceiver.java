// Part of the JPush SDK stand-in (see JPushInterface): receives the alarm of a local notification and posts it
// (channel on API 26+). Opening it broadcasts ACTION_NOTIFICATION_OPENED with the notification's extras to the app,
// as the SDK does for its notifications; showing it broadcasts ACTION_NOTIFICATION_RECEIVED.
package cn.jpush.android.api;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class LocalNotificationReceiver extends BroadcastReceiver {
    static final String TITLE = "title", CONTENT = "content";
    private static final String CHANNEL = "local_notifications";

    @Override
    public void onReceive(Context context, Intent intent) {
        int id = (int) intent.getLongExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 0);
        String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
        int icon = context.getApplicationInfo().icon;
        PendingIntent open = PendingIntent.getBroadcast(context, id, appBroadcast(context, JPushInterface.ACTION_NOTIFICATION_OPENED, id, extras),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        nm.notify(id, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_dialog_info)
                .setContentTitle(intent.getStringExtra(TITLE))
                .setContentText(intent.getStringExtra(CONTENT))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
        context.sendBroadcast(appBroadcast(context, JPushInterface.ACTION_NOTIFICATION_RECEIVED, id, extras));
    }

    private static Intent appBroadcast(Context context, String action, int id, String extras) {
        return new Intent(action).setPackage(context.getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, id)
                .putExtra(JPushInterface.EXTRA_EXTRA, extras);
    }
}
