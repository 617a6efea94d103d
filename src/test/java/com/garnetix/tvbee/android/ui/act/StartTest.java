/*
 * Exercises the app's start under Robolectric: the splash with its ad picture and skip control,
 * its timing and its tourist sign-in, then MainTabAct with its four fragment tabs, the storage
 * permission and the double Back that exits. Two tests drive a real launch through ActivityFlow,
 * which follows started activities and runs the looper until a condition holds or a time budget
 * runs out. The rest build single activities and idle with idleUntil. The splash's delays run
 * partly on wall-clock time, so the timing assertions compare System.currentTimeMillis against
 * timestamps the tests record when they observe each step.
 */
package com.garnetix.tvbee.android.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ActivityFlow;
import com.garnetix.tvbee.android.ServerTest;
import com.garnetix.tvbee.android.logic.api.beans.ShareProfileBean;
import com.garnetix.tvbee.android.tools.ACacheTools;
import com.garnetix.tvbee.android.ui.act.domain.LocalDataManager;
import com.garnetix.tvbee.android.ui.act.home.MainTabAct;
import com.garnetix.tvbee.android.ui.frag.tab.ChannelFragment;
import com.garnetix.tvbee.android.ui.frag.tab.HomeFragment;
import com.garnetix.tvbee.android.ui.frag.tab.MineFragment;
import com.garnetix.tvbee.android.ui.frag.tab.TVFragment;
import com.garnetix.tvbee.android.ui.widget.MainBottomWidget;
import com.garnetix.tvbee.android.util.RequestPermissionsUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start: splash with its ad, the main screen with its four tabs, the storage permission and the double Back. */
public class StartTest extends ServerTest {

    /**
     * MainTabAct requests exactly these two permissions; granting them before launch lets the tabs
     * show without waiting on the request.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startShowsTheAdThenTheMainScreenWithTheHomeTabsData() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        long start = System.currentTimeMillis(); // the splash times its steps in real time and on the looper's clock
        // Starting from the launcher intent lets the flow follow the splash into whatever activity
        // it opens.
        ActivityFlow flow = new ActivityFlow().start(ActivityFlow.launcherIntent());
        WelcomeAct splash = (WelcomeAct) flow.current();
        SimpleDraweeView picture = splash.findViewById(R.id.wel_loading_bkg_SMV);
        TextView skip = splash.findViewById(R.id.wel_loading_ad_TV);

        long[] notYet = {start}; // the last look that found no ad: the ad, and the splash's timers with it, came later
        // Polls for up to 5 s. Every look that still finds no controller on the picture updates
        // the timestamp, so the ad's arrival is bounded from below.
        flow.run(5000, () -> {
            if (picture.getController() != null) return true;
            notYet[0] = System.currentTimeMillis();
            return false;
        });
        assertTrue(picture.getController() != null);
        // The ad appears no sooner than 1.5 s after launch.
        assertTrue(System.currentTimeMillis() - start >= 1500);
        long adShown = notYet[0]; // a step can take long (the picture's first load): the ad was shown after this
        assertEquals(View.GONE, skip.getVisibility());
        // The skip control appears at least 3 s after the ad.
        flow.run(5000, () -> skip.getVisibility() == View.VISIBLE);
        assertTrue(System.currentTimeMillis() - adShown >= 3000);
        // the splash sign-in ran: a tourist login, kept apart from an account
        assertTrue(LocalDataManager.getInstance().getLoginInfo().isTourist());
        assertNull(LocalDataManager.getInstance().getLoginInfoNoTourist());

        // Waits for MainTabAct and for the home tab's text from the server, not just the activity,
        // so the data has loaded before the cache is checked.
        flow.run(9000, () -> flow.current() instanceof MainTabAct && hasText(flow.current().getWindow().getDecorView(), "主播陪看"));
        assertTrue(flow.current() instanceof MainTabAct);
        assertTrue(System.currentTimeMillis() - adShown >= 8000);
        // The splash is destroyed, not merely finishing, once the main screen is up.
        assertTrue(splash.isDestroyed());
        // the configuration from get_text is cached
        ShareProfileBean share = (ShareProfileBean) ACacheTools.get(app, MainTabAct.CONFIGURE_SHARE).getAsObject(MainTabAct.CONFIGURE_SHARE_KEY);
        assertEquals("一起来看电视直播", share.getTitle());
    }

    @Test
    public void skipOpensTheMainScreenAtOnceAndNoAdOpensItAfterThreeSeconds() throws Exception {
        // Built without granting storage, so the splash runs without the permission.
        WelcomeAct splash = Robolectric.buildActivity(WelcomeAct.class).setup().get();
        TextView skip = splash.findViewById(R.id.wel_loading_ad_TV);
        assertTrue(idleUntil(() -> skip.getVisibility() == View.VISIBLE, 8000));
        skip.performClick();
        // Skip starts MainTabAct straight away and finishes the splash.
        assertEquals(MainTabAct.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // no answer to the ad request: the fallback opens the main screen
        System.clearProperty("http.proxyHost");
        // Clearing http.proxyHost stops the ad request from reaching the server, leaving the
        // splash's fallback timer to open the main screen.
        try {
            long start = System.currentTimeMillis();
            WelcomeAct noAd = Robolectric.buildActivity(WelcomeAct.class).setup().get();
            assertTrue(idleUntil(noAd::isFinishing, 6000));
            // The fallback waits at least 3 s, and the 6 s budget bounds it from above.
            assertTrue(System.currentTimeMillis() - start >= 3000);
            assertEquals(MainTabAct.class.getName(), shadowOf(noAd).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Put back in finally, so a failed assertion here does not leave later tests with the
            // proxy cleared.
            System.setProperty("http.proxyHost", "127.0.0.1");
        }
    }

    @Test
    public void backOnTheSplashLeavesTheAppAndTheWaitingAdOpensNothing() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        ActivityFlow flow = new ActivityFlow().start(ActivityFlow.launcherIntent());
        WelcomeAct splash = (WelcomeAct) flow.current();
        // Both the key event and onBackPressed are sent, as a real Back press would.
        splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        // The condition is never true, so the flow runs the full 4 s.
        flow.run(4000, () -> false); // past the 1.5 s the ad waits for
        // No controller means the ad answer that came in after Back was never shown on the
        // finished splash.
        assertNull(((SimpleDraweeView) splash.findViewById(R.id.wel_loading_bkg_SMV)).getController());
        // No current activity: the splash opened nothing before it finished.
        assertNull(flow.current());
    }

    @Test
    public void tabsSwitchAfterTheStoragePermission() throws Exception {
        MainTabAct main = Robolectric.buildActivity(MainTabAct.class).setup().get();
        // Without the permission the pager stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.mian_center_view_pager).getVisibility());
        assertEquals(2, shadowOf(main).getLastRequestedPermission().requestedPermissions.length);
        shadowOf(app).grantPermissions(STORAGE);
        // Robolectric only records the request, so the result is delivered by hand with both
        // permissions granted.
        main.onRequestPermissionsResult(RequestPermissionsUtils.WRITE_REQUEST_CODE, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The condition never holds; this only runs the looper for 200 ms so the fragment
        // transaction lands.
        idleUntil(() -> false, 200);
        assertTrue(shown(main) instanceof HomeFragment);

        MainBottomWidget bar = main.findViewById(R.id.main_bottom_bar);
        Class<?>[] tabs = {HomeFragment.class, ChannelFragment.class, TVFragment.class, MineFragment.class};
        // The order 1, 2, 3, 0 ends back on the home tab, so switching to an already shown tab is
        // covered too.
        for (int i : new int[]{1, 2, 3, 0}) {
            bar.getChildAt(i).performClick();
            idleUntil(() -> false, 200);
            assertTrue(tabs[i].isInstance(shown(main)));
            // Compared by identity: the bar's selected child must be the very view that was
            // clicked.
            assertTrue(bar.getSelected() == bar.getChildAt(i));
        }
    }

    @Test
    public void backTwiceWithinTheWindowExits() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        MainTabAct main = Robolectric.buildActivity(MainTabAct.class).setup().get();
        // A first press only shows the toast.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("双击退出应用TV Bee", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900)); // past the 800 ms window: the count starts again
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        // A second press within the window finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    private static Object shown(MainTabAct main) {
        // Reads whichever tab fragment currently occupies the pager container.
        return main.getSupportFragmentManager().findFragmentById(R.id.mian_center_view_pager);
    }

    private static boolean hasText(View v, String text) {
        // Depth-first search. contentEquals compares the CharSequence as it is, so a styled text
        // still matches by its characters.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
