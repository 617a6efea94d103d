/*
 * Drives the app's activities under Robolectric the way a device would. start builds an activity
 * from an explicit intent and moves the previous one through pause, stop and, if it is finishing,
 * destroy. run advances the main looper in 25 ms real-time steps and follows every activity start
 * the app requests. current is the only state the two share, and launcherIntent supplies the first
 * intent.
 */
package com.garnetix.tvbee.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Runs the app's activities as Android would: starts each activity the app asks for, with the main looper in real time. */
public class ActivityFlow {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<? extends Activity> current;

    /** The manifest's launcher intent. */
    public static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo ri = app.getPackageManager().resolveActivity(main, 0);
        // Resolving through the package manager gives the launcher activity's class name, which
        // start needs as an explicit component.
        return main.setClassName(app, ri.activityInfo.name);
    }

    public Activity current() {
        return current == null ? null : current.get();
    }

    public ActivityFlow start(Intent intent) throws ClassNotFoundException {
        // The intent must name a component, which is why run skips intents that have none.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> prev = current;
        // The order follows Android: the old activity pauses before the new one is created and
        // resumed, and it is stopped only once the new one is visible.
        if (prev != null) prev.pause();
        current = Robolectric.buildActivity(cls, intent).setup();
        if (prev != null) {
            prev.stop();
            if (prev.get().isFinishing()) prev.destroy();
        }
        return this;
    }

    /** Runs for millis of real time, or until stop holds. */
    public ActivityFlow run(long millis, BooleanSupplier stop) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // stop is checked before each step, so a condition that already holds returns at once.
        while (System.currentTimeMillis() < end && !stop.getAsBoolean()) {
            Thread.sleep(25);
            // Sleeping and advancing the fake clock by the same 25 ms keeps posted delays in step
            // with wall time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            // getNextStartedActivity removes the intent it returns, so each request is started
            // once. At most one start is handled per step.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) start(next);
            else if (current != null && current.get().isFinishing()) {
                current.pause().stop().destroy();
                current = null;
            }
        }
        return this;
    }
}
