/*
 * Checks the settings screen and the version check. One test signs in, seeds the picture cache,
 * then clears the cache, shares, opens about and signs out. The other two run
 * CheckVersionDialog.check() through check(), which waits for the listener's end(). A lowered
 * package version makes the dialog offer an update; its download runs in UploadService, and the
 * finished download shows notification 1001 and offers the install.
 */
package com.garnetix.tvbee.android.ui.act.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ServerTest;
import com.garnetix.tvbee.android.common.GlobalVariable;
import com.garnetix.tvbee.android.ui.act.domain.LocalDataManager;
import com.garnetix.tvbee.android.ui.service.UploadService;
import com.garnetix.tvbee.android.ui.window.CheckVersionDialog;
import com.garnetix.tvbee.android.ui.window.ShareDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings: cache size and clearing, sharing the app, about, signing out; the update check and the download. */
public class SettingsTest extends ServerTest {

    @Test
    public void settingsClearTheCacheShareTheAppAndSignOut() throws Exception {
        MineAccount.signIn(server, "13900139002");
        // A 3 × 1024 byte file in the picture cache, which settings shows as 3.00 K (3072 / 1024).
        File cached = new File(GlobalVariable.getInstance().getPicCachePath(), "poster.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3 * 1024]);
        }
        SettingsAct settings = Robolectric.buildActivity(SettingsAct.class).setup().get();
        TextView size = settings.findViewById(R.id.act_mine_settings_cache_right);
        assertEquals("3.00 K", size.getText().toString());

        settings.findViewById(R.id.act_mine_settings_cache).performClick();
        // Clearing deletes the file and resets the label to 0 M.
        assertEquals("0 M", size.getText().toString());
        assertFalse(cached.exists());

        settings.findViewById(R.id.act_mine_settings_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog && share.isShowing());
        share.findViewById(R.id.dialog_share_wx).performClick();
        // The share dialog's wx option ends in a success toast.
        assertTrue(idleUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()), 3000));

        settings.findViewById(R.id.act_mine_settings_about).performClick();
        assertEquals(AboutusAct.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.vact_mine_settings_logout).performClick();
        // Signing out removes the stored login and closes settings.
        assertNull(LocalDataManager.getInstance().getLoginInfo());
        assertTrue(settings.isFinishing());
    }

    /**
     * Runs the version check and waits up to five seconds for end(), which fires whether or not a
     * prompt shows; false means the check never ended.
     */
    private static boolean check(CheckVersionDialog dialog) throws Exception {
        AtomicBoolean ended = new AtomicBoolean();
        dialog.setOnCVEventListener(new CheckVersionDialog.OnCVEventListener() {
            @Override
            public void start() {
            }

            @Override
            public void end() {
                ended.set(true);
            }
        });
        dialog.check();
        return idleUntil(ended::get, 5000);
    }

    @Test
    public void theSameVersionAsTheServersShowsNoPrompt() throws Exception {
        SettingsAct host = Robolectric.buildActivity(SettingsAct.class).setup().get();
        CheckVersionDialog dialog = new CheckVersionDialog(host);
        assertTrue(check(dialog));
        // With the package's own version name nothing newer is reported, so the check ends without
        // showing the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aNewerVersionIsDownloadedWithItsNotificationAndOffersTheInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        // GlobalVariable.init runs again after the version name is set to 0.9, so the check sees
        // the lowered installed version.
        GlobalVariable.getInstance().init(app);
        SettingsAct host = Robolectric.buildActivity(SettingsAct.class).setup().get();
        CheckVersionDialog dialog = new CheckVersionDialog(host);
        assertTrue(check(dialog));
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.dialog_commonTitle_tv)).getText().toString());

        dialog.findViewById(R.id.dialog_done).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        // Started services stay queued in order, so the loop skips ahead to UploadService.
        while (!UploadService.class.getName().equals(start.getComponent().getClassName())) { // the location service came first, at the start
            start = shadowOf(app).getNextStartedService();
        }
        assertTrue(start.getStringExtra(UploadService.EXT_DOWNLOAD_URL).startsWith("http://www.streamhost.example/download/app.apk"));

        // Runs the service by hand with that intent: create, then one start command with flags 0
        // and start id 1.
        Robolectric.buildService(UploadService.class, start).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The download is asynchronous; the install is offered once notification 1001 carries the
        // completion text.
        assertTrue(idleUntil(() -> installOffered(nm), 10000));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    private static boolean installOffered(NotificationManager nm) {
        Notification n = shadowOf(nm).getNotification(1001);
        // String.valueOf turns a missing content text into "null" instead of throwing, so such a
        // notification counts as not finished.
        return n != null && "下载完成,点击完成安装.".equals(String.valueOf(shadowOf(n).getContentText()));
    }
}
