/*
 * Downloads an app update APK from a URL passed in the start intent and reports on it through a
 * single status-bar notification. onStartCommand checks the URL and starts at most one download at
 * a time. The xUtils GET request saves the file under the picture cache path, and its callbacks
 * replace the notification with progress, failure or a tap-to-install notice. On success it also
 * opens the package installer directly, then stops the service. All notifications share one id and
 * one reused builder.
 */
package com.garnetix.tvbee.ui.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.common.GlobalVariable;
import com.garnetix.tvbee.util.Logger;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UploadService extends AbsService {

    private static final String TAG = "UploadService";
    /**
     * Start-intent extra holding the APK URL; a null or blank value produces a failure
     * notification.
     */
    public static final String EXT_DOWNLOAD_URL = "down_url";
    /**
     * Blocks a second download when the service is started again while one is running; only
     * onSuccess and onError clear it.
     */
    private boolean isDownloading = false;
    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mNotifyBuilder;

    private static final String CACHE_NAME = "cache_updata.apk";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Logger.i(TAG, "DownLoadService onCreate ");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String mDownloadUrl = intent.getStringExtra(EXT_DOWNLOAD_URL);
        NotificationManager notyfMgr = buildSystemNotifyManager();
        // The "about to start" notice is posted before the URL check, so an invalid URL replaces
        // it at once with the failure notice under the same UPDATE_ID.
        notyfMgr.notify(UPDATE_ID, buildCustomNotification(String.format("%1$s%2$s", getResources().getString(R.string.app_name), "更新"), String.format("%1$s%2$s", getResources().getString(R.string.app_name), "更新"), "即将开始下载..."));
        if (mDownloadUrl == null || mDownloadUrl.trim().length() == 0) {
            Notification mNotification = buildCustomNotification(String.format("%1$s%2$s", getResources().getString(R.string.app_name), "更新失败"), String.format("%1$s%2$s", getResources().getString(R.string.app_name), "更新失败"), "更新失败,请移步到官方网站.");
            // Overwrites the FLAG_ONGOING_EVENT set in buildCustomNotification, so the failure
            // notice can be dismissed and cancels itself on tap.
            mNotification.flags = Notification.FLAG_AUTO_CANCEL;
            notyfMgr.notify(UPDATE_ID, mNotification);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        } else if (isDownloading) {
            // a download is already running
        } else {
            // Set before the request is issued, so a start command that arrives meanwhile falls
            // into the branch above.
            isDownloading = true;
            downloadNesApk4Server(mDownloadUrl);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shared id for every notification this service posts, so each new one replaces the last.
     */
    private static int UPDATE_ID = 1001;

    private void downloadNesApk4Server(String url) {
        String downloadFilePath= GlobalVariable.getInstance().getPicCachePath() + CACHE_NAME;
        File file=new File(downloadFilePath);
        // Removes the APK left by a previous run before the new download writes to the same path.
        if (file.exists()) file.delete();
        RequestParams params = new RequestParams(url);
        params.setCacheDirName(GlobalVariable.getInstance().getPicCachePath());
        params.setSaveFilePath(downloadFilePath);
        x.http().request(HttpMethod.GET, params, new Callback.ProgressCallback<File>() {
            // Time of the last progress post, starting when the request is created, so the first
            // progress notice appears only after 800 ms.
            long notityTime = System.currentTimeMillis();

            @Override
            public void onSuccess(File result) {
                Notification notification = buildCustomNotification(String.format("%1$s%2$s", getResources().getString(R.string.app_name), "下载完成."), String.format("%1$s%2$s", getResources().getString(R.string.app_name), "更新中"), "下载完成,点击完成安装.");
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Prefers the File returned by the request, falls back to the expected save path,
                // and leaves the intent without data when neither exists.
                if (result != null && result.exists()) {
                    intent.setDataAndType(Uri.fromFile(result), "application/vnd.android.package-archive");
                } else {
                    String localFilePath = GlobalVariable.getInstance().getPicCachePath() + CACHE_NAME;
                    File locaFile = new File(localFilePath);
                    if (locaFile.exists()) {
                        intent.setDataAndType(Uri.fromFile(locaFile), "application/vnd.android.package-archive");
                    }
                }
                // FLAG_CANCEL_CURRENT with request code 1 replaces any earlier pending intent of
                // this kind, so a tap opens the newest file.
                PendingIntent pIntent = PendingIntent.getActivity(getContext(), 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                notification.contentIntent = pIntent;
                NotificationManager notyfMgr = buildSystemNotifyManager();
                notyfMgr.notify(UPDATE_ID, notification);
                // The installer is opened at once as well as from the notification;
                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service.
                startActivity(intent);
                isDownloading = false;
                stopSelf();
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Notification notification = buildCustomNotification(String.format("%1$s%2$s", getResources().getString(R.string.app_name), "更新失败"), String.format("%1$s%2$s", getResources().getString(R.string.app_name), "更新失败"), "下载异常.");
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                buildSystemNotifyManager().notify(UPDATE_ID, notification);
                isDownloading = false;
                stopSelf();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                if (System.currentTimeMillis() - notityTime > 800) {
                    // Integer division runs before the float cast, so the percent is whole: 1536
                    // of 4096 gives 153600 / 4096 = 37, shown as "37%" through the %2$.0f format.
                    float percent = (float) (current * 100 / total);
                    Notification n = buildCustomNotification(String.format("%1$s%2$s", getResources().getString(R.string.app_name), "下载中..."), String.format("%1$s%2$s", getResources().getString(R.string.app_name), "更新中"), String.format("%1$s%2$.0f%3$s", "努力下载中,已完成", percent, "%"));
                    NotificationManager notyfMgr = buildSystemNotifyManager();
                    notyfMgr.notify(UPDATE_ID, n);
                    notityTime = System.currentTimeMillis();
                }
            }
        });
    }

    public NotificationManager buildSystemNotifyManager() {
        if (mNotifyManager == null) {
            mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotifyManager;
    }

    /**
     * One builder is reused, so values set on it persist between builds; buildCustomNotification
     * resets every field it uses each time.
     */
    public NotificationCompat.Builder buildCustomNotifyBuilder() {
        if (mNotifyBuilder == null) {
            mNotifyBuilder = new NotificationCompat.Builder(this);
        }
        return mNotifyBuilder;
    }

    public Notification buildCustomNotification(String tickerText, String title, String text) {
        NotificationCompat.Builder builder = buildCustomNotifyBuilder();
        builder.setSmallIcon(android.R.drawable.stat_sys_download);
        builder.setTicker(tickerText);
        // 设置通知是否应自动取消
        builder.setAutoCancel(false);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setDefaults(Notification.DEFAULT_LIGHTS);
        builder.setWhen(System.currentTimeMillis());
        Notification notify = builder.build();
        // Assigning rather than OR-ing replaces all flags the builder set, which makes every
        // notice ongoing; callers that need a dismissible final notice overwrite the flags again
        // with FLAG_AUTO_CANCEL.
        notify.flags = Notification.FLAG_ONGOING_EVENT;
        return notify;
    }
}
