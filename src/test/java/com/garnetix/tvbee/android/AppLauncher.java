/*
 * Runs the whole app against ApiServer for a set time and reports where it ended up. It grants
 * runtime permissions, fakes a connected Wi-Fi network and makes every media source playable, then
 * hands the launcher intent to ActivityFlow. Afterwards it prints the final activity's class and
 * visible texts and saves a PNG of its window. The window is drawn twice by hand with the drawing
 * time set, and the main looper is advanced in between, so started animations can progress before
 * the saved frame.
 */
package com.garnetix.tvbee.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start command (README): the API server stand-in, then the app from its manifest's launcher activity,
 * each activity it asks for started as Android would, for run.seconds of real time; prints the screen reached
 * and writes target/screenshots/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher extends ServerTest {

    @Test
    public void run() throws Exception {
        // Reads the system property run.seconds, or 10 when it is unset; for example,
        // -Drun.seconds=30 runs for 30 s.
        long seconds = Long.getLong("run.seconds", 10);
        // the user accepts the permission requests
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // the device is on Wi-Fi
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setBackgroundDataSetting(true);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the host's decoder: every stream plays
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3_600_000, 200));
        System.out.println("running for " + seconds + " s");
        ActivityFlow flow = new ActivityFlow().start(ActivityFlow.launcherIntent());
        // The stop condition is always false, so the flow runs for the full time.
        flow.run(seconds * 1000, () -> false);
        Activity screen = flow.current();
        System.out.println("screen: " + (screen == null ? "none" : screen.getClass().getName()));
        // With no activity left there is no window to read or draw, so nothing more is printed or
        // written.
        if (screen == null) return;
        List<String> texts = new ArrayList<>();
        View root = screen.getWindow().getDecorView();
        collectTexts(root, texts);
        System.out.println("texts: " + texts);
        // The bitmap matches the decor view's laid-out size, which follows the screen qualifiers
        // in the Config annotation.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // nothing has drawn the window yet: a first frame starts the screen's animations, the second shows their end
        // (animations read the window's drawing time, which only a real frame would set)
        Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
        ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        root.draw(new Canvas(bmp));
        // Two seconds of fake time let the animations begun by the first draw advance before the
        // second draw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        root.draw(new Canvas(bmp));
        File out = new File("target/screenshots/start.png");
        // mkdirs creates target/screenshots under the working directory when it is missing.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("picture: " + out.getAbsolutePath());
    }

    /**
     * Walks the tree depth-first in child order. isShown is false when the view or any ancestor is
     * not visible, so a hidden subtree is skipped as a whole, and empty texts are left out.
     */
    private static void collectTexts(View v, List<String> texts) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), texts);
        }
    }
}
