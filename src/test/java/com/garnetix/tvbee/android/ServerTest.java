/*
 * Runs ApiServer once per test class and points the JVM http and https proxy properties at it, so
 * the app's traffic reaches the server. The properties are cleared before the server stops. Each
 * test's application is kept referenced in a static list. idleUntil gives subclasses a polling
 * wait on the main looper, and openTab gives them a main screen that is ready to use.
 */
package com.garnetix.tvbee.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.ViewGroup;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ui.act.home.MainTabAct;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.ApiServer;

/**
 * Base of the tests that talk to the API server stand-in: the app reaches it through the JVM proxy settings (http and
 * https; the JVM trusts the stand-in's certificate through javax.net.ssl.trustStore, set by the pom). The server
 * runs for the test class, so the application that Robolectric creates for each test reaches it from its start on.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    /**
     * Set by startServer and used by subclasses that change the server's state during a test.
     */
    protected static ApiServer server;

    /**
     * On a device the Application lives as long as the process; here each test has its own, and BaseApplication's
     * finalizer shuts Fresco down and finishes every activity. The earlier tests' applications are kept alive.
     */
    private static final List<Object> APPLICATIONS = new ArrayList<>();

    @Before
    public void keepApplication() {
        // Holding the reference keeps the application reachable, so its finalizer does not run
        // during later tests.
        APPLICATIONS.add(RuntimeEnvironment.getApplication());
    }

    @BeforeClass
    public static void startServer() {
        server = ApiServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Plain http goes to port(), while https goes to tunnelPort(), a separate port.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.tunnelPort()));
    }

    @AfterClass
    public static void stopServer() {
        // The properties are cleared before the server stops, so no later class is sent to a
        // closed port.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        server.stop();
    }

    /** Pumps the main looper in real-time slices (the fake clock follows) until cond holds or the time is up. */
    protected static boolean idleUntil(BooleanSupplier cond, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Pending main-looper work runs before every check, so a value set by a callback that
            // was just delivered is seen at once.
            shadowOf(Looper.getMainLooper()).idle();
            // cond is tested before the deadline, so it is checked at least once even with a
            // timeout of 0, and once more after the time has run out.
            if (cond.getAsBoolean()) return true;
            if (System.currentTimeMillis() > deadline) return false;
            Thread.sleep(20);
            // The fake clock advances by the same 20 ms that was slept, so delayed messages come
            // due as they would on a device.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The main screen, storage granted (it loads its tabs only then), with this tab of its bottom bar tapped: Home 0, Channel 1, Live 2, Mine 3. */
    protected static MainTabAct openTab(int tab) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // setup runs the lifecycle through resume, so the bottom bar exists for the click.
        MainTabAct main = Robolectric.buildActivity(MainTabAct.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_bottom_bar)).getChildAt(tab).performClick();
        // Runs what the tap posted, so the chosen tab's content is in place when this method
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
