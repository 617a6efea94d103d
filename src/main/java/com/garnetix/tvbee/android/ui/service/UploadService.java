/*
 * Downloads an APK from the URL in the start intent and moves one status-bar notification through
 * start, progress, success or failure. onStartCommand checks the URL, ignores new requests while
 * isDownloading is set, and calls downloadNesApk4Server. That method deletes any old cached file
 * and starts an xUtils GET whose callback updates the notification. On success it opens the
 * package installer on the file. On success or error it clears the flag and stops the service.
 */
package com.garnetix.tvbee.android.ui.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.common.GlobalVariable;
import com.garnetix.tvbee.android.util.Logger;

import java.io.File;
import java.io.IOException;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UploadService extends AbsService {
    public static final String EXT_DOWNLOAD_URL = "down_url";
    /**
     * Every notification uses this id, so each notify replaces the one before it.
     */
    private static int UPDATE_ID = 1001;

    private static final String TAG = "UploadService";

    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mNotifyBuilder;
    /**
     * Set in onStartCommand and cleared only in onSuccess and onError.
     */
    private boolean isDownloading = false;

    @Override
    public void onCreate() {
        Logger.i(TAG, "DownLoadService onCreate ");
        super.onCreate();
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no URL, so nothing is shown or started.
        if (intent == null)
            return super.onStartCommand(intent, flags, startId);

        String mDownloadUrl = intent.getStringExtra(EXT_DOWNLOAD_URL);
        String tickerText = String.format("%1$s%2$s", getResources().getString(R.string.app_name), "更新");
        String title = String.format("%1$s%2$s", getResources().getString(R.string.app_name), "更新");
        String subject = "即将开始下载...";
        // This notice is posted before the URL is checked, so an empty URL shows it briefly before
        // the failure notice replaces it under the same id.
        buildSystemNotifyManager().notify(UPDATE_ID, buildCustomNotification(tickerText, title, subject));

        // A null, empty or whitespace-only URL ends the service with a dismissible failure notice.
        if (mDownloadUrl == null || mDownloadUrl.trim().length() == 0) {
            subject = "更新失败,请移步到官方网站.";
            title = String.format("%1$s%2$s", getResources().getString(R.string.app_name), "更新失败");
            tickerText = String.format("%1$s%2$s", getResources().getString(R.string.app_name), "更新失败");
            Notification notification = buildCustomNotification(tickerText, title, subject);
            // Assigning flags replaces the FLAG_ONGOING_EVENT set by buildCustomNotification, so
            // the user can swipe this away.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            buildSystemNotifyManager().notify(UPDATE_ID, notification);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        // A second start during a download is ignored, but the notice above has already been
        // posted again.
        if(isDownloading){
            return super.onStartCommand(intent, flags, startId);
        }

        isDownloading = true;
        downloadNesApk4Server(mDownloadUrl);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private static final String CACHE_NAME = "cache_updata.apk";

    private void downloadNesApk4Server(String url) {
        // The cache path is joined directly to CACHE_NAME with no separator added.
        final String downloadFilePath = GlobalVariable.getInstance().getPicCachePath() + CACHE_NAME;
        File localFile = new File(downloadFilePath);
        // Deleting the earlier file means a leftover APK can't stand in for the new download.
        if (localFile.exists()) {
            localFile.delete();
        }

        RequestParams params = new RequestParams(url);
        params.setCacheDirName(GlobalVariable.getInstance().getPicCachePath());
        params.setSaveFilePath(downloadFilePath);
        Callback.CommonCallback<File> hander = new Callback.ProgressCallback<File>() {

            // Set when the callback is created, so the first progress update appears only after
            // 800 ms.
            long notityTime = System.currentTimeMillis();
            @Override
            public void onStarted() {
                // 下载任务开始执行的时候触发
            }
            @Override
            public void onWaiting() {
                // 下载任务进入等待队列时触发. 当文件下载需要断点续传时, 为了确保能顺序执行多个断点任务, 也会进入等待队列.
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // 下载文件时不断触发
                if (System.currentTimeMillis() - notityTime > 800) {
                    // The long division happens before the float conversion, so only whole
                    // percents show. For example, current 3,456,789 of total 10,000,000 gives
                    // 345,678,900 / 10,000,000 = 34, shown as "34%".
                    float progress = (current * 100) / total;
                    String tickerText = String.format("%1$s%2$s", getResources().getString(R.string.app_name), "下载中...");
                    String title = String.format("%1$s%2$s", getResources().getString(R.string.app_name), "更新中");
                    // %2$.0f prints no decimals, and the third argument supplies the literal
                    // percent sign.
                    String subject = String.format("%1$s%2$.0f%3$s", "努力下载中,已完成", progress, "%");
                    buildSystemNotifyManager().notify(UPDATE_ID, buildCustomNotification(tickerText, title, subject));
                    notityTime = System.currentTimeMillis();
                }
            }
            @Override
            public void onSuccess(File result) {
                // 下载成功时触发
                String tickerText = String.format("%1$s%2$s", getResources().getString(R.string.app_name), "下载完成.");
                String title = String.format("%1$s%2$s", getResources().getString(R.string.app_name), "更新中");
                String subject = "下载完成,点击完成安装.";
                Notification notification = buildCustomNotification(tickerText, title, subject);
                notification.flags = Notification.FLAG_AUTO_CANCEL;

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (result != null && result.exists()) {
                    // The mode change lets a reader outside the app open the file. exec does not
                    // wait for it, and a failure is only printed.
                    String cmd = "chmod 644 " + result;
                    try {
                        Runtime.getRuntime().exec(cmd);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    intent.setDataAndType(Uri.fromFile(result), "application/vnd.android.package-archive");
                } else {
                    // If the callback's file is missing, this falls back to the fixed save path.
                    // If that is missing too, the intent has no data.
                    String apkPath = GlobalVariable.getInstance().getPicCachePath() + CACHE_NAME;
                    String cmd = "chmod 644 " + apkPath;
                    try {
                        Runtime.getRuntime().exec(cmd);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    File apkFile = new File(apkPath);
                    if (apkFile.exists()) {
                        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    }
                }
                // Tapping the notification opens the installer again. FLAG_UPDATE_CURRENT
                // refreshes the intent stored under request code 1.
                notification.contentIntent = PendingIntent.getActivity(getContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                buildSystemNotifyManager().notify(UPDATE_ID, notification);
                // The installer also opens at once. FLAG_ACTIVITY_NEW_TASK is required when
                // starting an activity from a Service context.
                startActivity(intent);
                isDownloading = false;
                stopSelf();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // 下载失败时触发
                String tickerText = String.format("%1$s%2$s", getResources().getString(R.string.app_name), "更新失败");
                String title = String.format("%1$s%2$s", getResources().getString(R.string.app_name), "更新失败");
                String subject = "下载异常.";
                Notification notification = buildCustomNotification(tickerText, title, subject);
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                buildSystemNotifyManager().notify(UPDATE_ID, notification);
                isDownloading = false;
                stopSelf();
            }
            // Cancellation changes neither the notification nor isDownloading.
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // 下载任务取消时触发
            }
            @Override
            public void onFinished() {
                // 下载任务结束时触发
            }
        };

        // 执行get请求
        x.http().request(HttpMethod.GET, params, hander);
    }

    /**
     * Created lazily on first use and cached.
     */
    public NotificationManager buildSystemNotifyManager() {
        if (mNotifyManager == null) {
            mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        return mNotifyManager;
    }

    /**
     * A single builder is reused, so every call changes the same instance. Any field not set in
     * buildCustomNotification carries over between notifications.
     */
    public NotificationCompat.Builder buildCustomNotifyBuilder() {
        if (mNotifyBuilder == null) {
            mNotifyBuilder = new NotificationCompat.Builder(this);
        }
        return mNotifyBuilder;
    }

    public Notification buildCustomNotification(String tickerText, String title, String subject) {
        NotificationCompat.Builder mBuilder = buildCustomNotifyBuilder();
        // The fields set below are reassigned on every call, so a notification never shows a stale
        // title or text.
        mBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
        mBuilder.setTicker(tickerText);
        mBuilder.setAutoCancel(false);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(subject);
        mBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
        mBuilder.setWhen(System.currentTimeMillis());
        Notification notification = mBuilder.build();
        // This assignment replaces every flag that build() set and marks the notification ongoing.
        // Callers that want it dismissible overwrite flags again.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        return notification;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered, so the service is used only through startService.
        return null;
    }

}
