/*
 * Sends real broadcasts to the app's push receiver and to the player's network receiver. topTaskIs
 * fakes which package is in front, which decides whether a tapped notification starts anything.
 * opened sends a notification-opened broadcast with JSON extras and runs the main looper, so the
 * receiver has acted before the test reads the started activities. The network test registers
 * StateNetworkChangesReceiver directly and counts listener calls as the active network switches
 * between Wi-Fi and LTE mobile.
 */
package com.garnetix.tvbee.android.broadcast.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.garnetix.tvbee.android.ServerTest;
import com.garnetix.tvbee.android.ui.act.WebviewActivity;
import com.garnetix.tvbee.android.ui.act.player.MediaPlayerAct;
import com.garnetix.tvbee.android.ui.widget.player.domain.MediaBean;

import cn.jpush.android.api.JPushInterface;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Push messages through the manifest's JPushReceiver, and the network-change receiver of the player. */
public class PushTest extends ServerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void topTaskIs(String pkg) {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        // The single running task's top activity carries the given package, which stands for the
        // app in front.
        top.topActivity = new ComponentName(pkg, pkg + ".Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
    }

    private void opened(String extras) {
        // setPackage limits delivery to this app's receivers, which include the manifest's push
        // receiver.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extras));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTappedNotificationOpensThePlayerOrThePageItNames() throws Exception {
        topTaskIs("com.android.launcher3"); // the app is in the background
        opened("{\"pushType\":\"1\",\"channel_id\":\"3\"}");
        // getNextStartedActivity removes the intent it returns, so each check sees only what the
        // latest broadcast started.
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaPlayerAct.class.getName(), player.getComponent().getClassName());
        // The channel id from a pushType 1 message arrives unchanged inside the MediaBean extra.
        assertEquals("3", ((MediaBean) player.getSerializableExtra("media")).getChannelId());

        opened("{\"pushType\":\"2\",\"link_url\":\"http://www.streamhost.example/news.html\"}");
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        // A pushType 2 link is passed on unchanged under the webview_url extra.
        assertEquals("http://www.streamhost.example/news.html", page.getStringExtra("webview_url"));

        topTaskIs(app.getPackageName()); // in front: the tap opens nothing more
        opened("{\"pushType\":\"12\",\"channel_id\":\"3\",\"title\":\"体育新闻\"}");
        // With the app's own package on top, nothing starts, even for a message that names a
        // channel.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void onlyANonWifiNetworkIsReportedToThePlayer() {
        AtomicInteger reports = new AtomicInteger();
        StateNetworkChangesReceiver receiver = new StateNetworkChangesReceiver();
        receiver.setOnStateNetworkChangesListener(reports::incrementAndGet);
        app.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Background data stays on throughout, so only the network type differs between the two
        // broadcasts.
        shadowOf(cm).setBackgroundDataSetting(true);

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // A connected Wi-Fi network leaves the count at 0.
        assertEquals(0, reports.get());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // A connected LTE mobile network produces exactly one report.
        assertEquals(1, reports.get());
    }
}
