/*
 * Drives the viewer map screen under Robolectric. The device method sets up a shadowed location
 * manager, a cached map configuration and a registered device user, and each test then builds
 * CustomBaiduMapAct against that state. fix plants a network-provider location, tap turns a
 * coordinate into screen pixels and touches the map surface there, and played pulls the next
 * started player intent. The first test checks the reported position, that tapping the fix's spot
 * opens the right channel, and that relocating moves on to the new place. The second covers
 * refused permissions and disabled providers.
 */
package com.garnetix.tvbee.android.ui.act.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ServerTest;
import com.garnetix.tvbee.android.logic.api.beans.MapBean;
import com.garnetix.tvbee.android.tools.ACacheTools;
import com.garnetix.tvbee.android.tools.PreferenceTools;
import com.garnetix.tvbee.android.ui.act.player.MediaPlayerAct;
import com.garnetix.tvbee.android.ui.widget.player.domain.MediaBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/** The map of viewers ("谁在看"): the device's fix, post_user_gps, markers from get_user_watching, a marker plays its channel. */
public class ViewerMapTest extends ServerTest {
    private Application app;
    /**
     * Shadow of the application's location manager. fix and the provider switches write to it, and
     * the tests rely on CustomBaiduMapAct reading whatever it holds when it starts or relocates.
     */
    private ShadowLocationManager location;

    @Before
    public void device() throws Exception {
        app = RuntimeEnvironment.getApplication();
        location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // the main screen keeps the map settings of get_text
        MapBean map = new MapBean();
        // The activity reads this proportion from the cache under CONFIGURE_MAP /
        // CONFIGURE_MAP_KEY, and it shapes the projection that tap later uses to turn places into
        // pixels.
        map.setProportion(13);
        ACacheTools.get(app, "CONFIGURE_MAP").put("CONFIGURE_MAP_KEY", map);
        // the app registers its user at start; the position is reported for that user
        assertTrue(idleUntil(() -> PreferenceTools.getInstance().readPreferences("ass_uid", null) != null, 5000));
    }

    /**
     * Sets the network provider's last known location, stamped with the current time. In the first
     * test only the network provider is enabled, so this is the position the map is expected to
     * pick up.
     */
    private void fix(double lat, double lng) {
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        location.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, l);
    }

    /** Taps the map just above a place, where the tip of its marker stands. */
    private static void tap(CustomBaiduMapAct act, double lat, double lng) {
        MapView view = (MapView) act.findViewById(R.id.baidu_map_view);
        // Converts the place through the map's own projection, so the tap lands wherever the map
        // currently draws it, whatever its centre and scale.
        Point p = view.getMap().getProjection().toScreenLocation(new LatLng(lat, lng));
        // The map draws on its first child, so touch events are dispatched to that surface
        // directly rather than to the MapView.
        View surface = view.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point make one tap. Screen y grows downward, so
        // p.y - 4 is four pixels above the place.
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 4, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 4, 0));
    }

    /**
     * Returns the media of the next activity the map started, or null when nothing has started
     * yet, so a caller can keep tapping. Anything that was started must be MediaPlayerAct.
     */
    private static MediaBean played(CustomBaiduMapAct act) {
        Intent i = shadowOf(act).getNextStartedActivity();
        if (i == null) return null;
        assertEquals(MediaPlayerAct.class.getName(), i.getComponent().getClassName());
        return (MediaBean) i.getSerializableExtra("media");
    }

    @Test(timeout = 60000)
    public void theFixIsReportedTheNearbyMarkersPlayTheirChannelAndRelocateMovesOn() throws Exception {
        // Permissions are granted before the activity is built, so it does not ask for them the
        // way the second test's first activity does.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        fix(39.9152, 116.4102); // where viewer 9002 watches 体育频道
        CustomBaiduMapAct act = Robolectric.buildActivity(CustomBaiduMapAct.class).setup().get();
        assertEquals("谁在看", ((TextView) act.findViewById(R.id.top_center_tx)).getText().toString());

        // The reported position is kept as strings: latitude under l_gps_y and longitude under
        // l_gps_x, with the same digits as the fix.
        assertTrue(idleUntil(() -> "39.9152".equals(PreferenceTools.getInstance().readPreferences("l_gps_y", null)), 5000));
        assertEquals("116.4102", PreferenceTools.getInstance().readPreferences("l_gps_x", null));
        // A one-element array lets the lambda hand the played media out, since captured locals
        // must be effectively final.
        MediaBean[] hit = new MediaBean[1];
        // Taps inside the wait because the markers arrive asynchronously. A tap before they are
        // drawn starts nothing, played returns null, and the loop tries again.
        assertTrue(idleUntil(() -> {
            tap(act, 39.9152, 116.4102);
            return (hit[0] = played(act)) != null;
        }, 10000));
        assertEquals("3", hit[0].getChannelId());
        assertEquals("体育频道", hit[0].getTitle());

        // relocate: the next fix centres the map there and brings that place's markers
        fix(31.2304, 121.4737); // viewer 9005, 电影频道
        // Clicking the relocate layout makes the activity take the fix set just above, at 31.2304,
        // 121.4737.
        act.findViewById(R.id.baidu_map_rLayout).performClick();
        assertTrue(idleUntil(() -> {
            tap(act, 31.2304, 121.4737);
            return (hit[0] = played(act)) != null;
        }, 10000));
        assertEquals("5", hit[0].getChannelId());
        // l_gps_y still holds the first latitude, so relocating within the same visit does not
        // report the position again.
        assertEquals("39.9152", PreferenceTools.getInstance().readPreferences("l_gps_y", null)); // reported once a visit
    }

    @Test(timeout = 60000)
    public void withoutPermissionOrWithLocationOffTheMapWaits() throws Exception {
        // Built with no permissions granted, so the activity requests them at start. Index 1 of
        // that request is the fine location permission.
        CustomBaiduMapAct denied = Robolectric.buildActivity(CustomBaiduMapAct.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(denied).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[1]);
        // Answers with one denial for each of the three requested permissions.
        denied.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("取消授权可能无法正常显示", ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE);
        // Permissions are granted but both providers are off, so instead of waiting for a fix the
        // activity shows a dialog offering the location settings.
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        CustomBaiduMapAct off = Robolectric.buildActivity(CustomBaiduMapAct.class).setup().get();
        Dialog gps = ShadowDialog.getLatestDialog();
        assertTrue(gps.isShowing());
        TextView go = null;
        // The settings button may be either dialog_done or dialog_cancel, so both are checked and
        // the one labelled 去设置 is kept.
        for (int id : new int[]{R.id.dialog_done, R.id.dialog_cancel}) {
            TextView t = (TextView) gps.findViewById(id);
            if ("去设置".equals(t.getText().toString())) go = t;
        }
        go.performClick();
        // Settings are opened for a result with request code 100, and the activity stays open to
        // wait for the user's return.
        ShadowActivity.IntentForResult settings = shadowOf(off).getNextStartedActivityForResult();
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", settings.intent.getAction());
        assertEquals(100, settings.requestCode);
        assertFalse(off.isFinishing());
    }
}
