/*
 * Drives MediaPlayerAct for channel 2 with Robolectric. ShadowMediaPlayer replaces real playback
 * and records player state, and the test server answers channel details, route reports and viewer
 * positions. host() makes every stream a 60-second media that prepares at once, collects each
 * player shadow in creation order, selects Wi-Fi and waits until the app has registered its user.
 * Most tests then call open() and poll with playing(n) until route n is the newest player and has
 * started; the others cover network prompts, fail-over, guide reservations, sharing, gestures and
 * the record sent on leaving.
 */
package com.garnetix.tvbee.android.ui.act.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ServerTest;
import com.garnetix.tvbee.android.broadcast.receiver.StateNetworkChangesReceiver;
import com.garnetix.tvbee.android.logic.api.DefaultDecodeCallbackImp;
import com.garnetix.tvbee.android.logic.api.GlobalApiTask;
import com.garnetix.tvbee.android.logic.service.MediaHistoryService;
import com.garnetix.tvbee.android.logic.service.MediaReserveService;
import com.garnetix.tvbee.android.logic.service.UserInfoService;
import com.garnetix.tvbee.android.tools.PreferenceTools;
import com.garnetix.tvbee.android.ui.widget.player.controller.VideoPlayerWidget;
import com.garnetix.tvbee.android.ui.widget.player.domain.MediaBean;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The full-screen player against the API server stand-in; channel "2" (新闻频道) has the routes 线路一..三. */
public class MediaPlayerActTest extends ServerTest {

    /**
     * Filled by the create listener in host(), oldest first; last() reads the newest entry, so
     * route changes that create a new player are seen in order.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void host() throws Exception {
        // The default for every data source is 60000 ms long and prepared after 0 ms; the
        // fail-over test overrides three routes with addMediaInfo.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
        network(ConnectivityManager.TYPE_WIFI);
        // the app registers its user at start; history and reservations live in that user's folder
        assertTrue(idleUntil(() -> PreferenceTools.getInstance().readPreferences(UserInfoService.USER_USER_ID, null) != null, 10000));
    }

    @Test
    public void openChannelPlaysRouteOneAndTitlesIt() throws Exception {
        ActivityController<MediaPlayerAct> c = open();
        assertTrue(idleUntil(() -> playing(1), 5000));
        assertEquals("新闻频道  当前线路: 线路一", text(c, R.id.player_landscape_controller_title));
    }

    @Test
    public void noNetworkPlaysNothingAndMobileDataAsksFirst() throws Exception {
        // network(-1) clears the active network. The activity still fetches the details, as the
        // log shows, but starts no player and shows no dialog.
        network(-1);
        open();
        assertTrue(idleUntil(() -> logged("获取频道详情"), 5000));
        assertTrue(players.isEmpty());
        assertNull(ShadowDialog.getLatestDialog());

        // On mobile data a dialog comes first, and no player exists until 继续观看 is tapped.
        network(ConnectivityManager.TYPE_MOBILE);
        open();
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null, 5000));
        assertTrue(players.isEmpty());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_done).performClick(); // 继续观看
        assertTrue(idleUntil(() -> playing(1), 5000));
    }

    @Test
    public void closedBeforeTheDetailComesPlaysNothingAndListensToNothing() throws Exception {
        // Destroying the activity right after create, before the detail answer arrives, must leave
        // no player and no StateNetworkChangesReceiver registered for connectivity broadcasts.
        Robolectric.buildActivity(MediaPlayerAct.class, intent()).create().destroy();
        assertTrue(idleUntil(() -> logged("获取频道详情"), 5000));
        assertTrue(players.isEmpty());
        for (BroadcastReceiver r : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION))) {
            assertFalse(r instanceof StateNetworkChangesReceiver);
        }
    }

    @Test
    public void switchToMobileDataPausesAndAsks() throws Exception {
        ActivityController<MediaPlayerAct> c = open();
        assertTrue(idleUntil(() -> playing(1), 5000));
        network(ConnectivityManager.TYPE_MOBILE);
        // Robolectric sends no broadcast when the shadow network changes, so the test sends
        // CONNECTIVITY_ACTION itself.
        c.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null, 2000));
        assertTrue(idleUntil(() -> last().getState() == ShadowMediaPlayer.State.PAUSED, 2000));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick(); // 取消观看
        assertTrue(c.get().isFinishing());
    }

    @Test(timeout = 60000)
    public void failOverReportsEachRouteInTurnThenOffersChannelOrRoute() throws Exception {
        // A preparation delay of -1 never completes, so route 1 hangs until the player's own
        // timeout. Routes 2 and 3 prepare, but each raises an IO error 100 ms into playback.
        ShadowMediaPlayer.addMediaInfo(route(1), new MediaInfo(60000, -1)); // never loads: 15 s timeout
        for (int r = 2; r <= 3; r++) {
            MediaInfo dead = new MediaInfo(60000, 0);
            dead.scheduleErrorAtOffset(100, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            ShadowMediaPlayer.addMediaInfo(route(r), dead);
        }
        ActivityController<MediaPlayerAct> c = open();
        // The wait allows up to 30 s, because the timeout on route 1 plus two fast failures must
        // pass before the final dialog appears.
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null, 30000));

        List<DataSource> order = new ArrayList<>(); // the routes played, a replay on surface creation counted once
        for (ShadowMediaPlayer p : players) {
            // A new player for the same source as the one just before it is treated as a replay
            // and skipped, so the list holds each route once, in the order tried.
            if (order.isEmpty() || !order.get(order.size() - 1).equals(p.getDataSource())) order.add(p.getDataSource());
        }
        assertEquals(Arrays.asList(route(1), route(2), route(3)), order);
        for (int r = 1; r <= 3; r++) assertEquals(2, reportRoute("2-" + r)); // the player's report, then this one
        // The final dialog's done button reads 更换线路; its cancel button finishes the activity.
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("更换线路", ((TextView) d.findViewById(R.id.dialog_done)).getText().toString());
        d.findViewById(R.id.dialog_cancel).performClick(); // 更换频道
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void pickRouteByHand() throws Exception {
        ActivityController<MediaPlayerAct> c = open();
        assertTrue(idleUntil(() -> playing(1), 5000));
        View play = c.get().findViewById(R.id.player_landscape_controller_play);
        // Pausing first shows that choosing a route starts the new stream even from a paused
        // state.
        play.performClick();
        assertTrue(idleUntil(() -> last().getState() == ShadowMediaPlayer.State.PAUSED, 2000));
        c.get().findViewById(R.id.player_landscape_controller_route).performClick();
        // The route list is searched for in the activity's own window by its entry text.
        find(c.get().getWindow().getDecorView(), "线路三").performClick();
        assertTrue(idleUntil(() -> playing(3), 5000));
        assertEquals("新闻频道  当前线路: 线路三", text(c, R.id.player_landscape_controller_title));
        play.performClick(); // the new stream plays: one tap pauses it
        assertTrue(idleUntil(() -> last().getState() == ShadowMediaPlayer.State.PAUSED, 2000));
    }

    @Test
    public void guideRowsReserveAndCancel() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // a zone where it is about 10:00 now, so the day's guide has programmes still to come
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(10 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        try {
            ActivityController<MediaPlayerAct> c = open();
            assertTrue(idleUntil(() -> playing(1), 5000));
            c.get().findViewById(R.id.player_landscape_controller_epgs).performClick();
            View root = c.get().getWindow().getDecorView();
            assertTrue(idleUntil(() -> find(root, "预约") != null, 5000));
            assertNotNull(find(root, "直播中"));
            assertNotNull(find(root, "已结束"));

            TextView state = (TextView) find(root, "预约");
            int before = MediaReserveService.getInstance().getReserveBeans().size();
            ((View) state.getParent()).performClick();
            assertEquals("已预约", state.getText().toString());
            assertEquals(before + 1, MediaReserveService.getInstance().getReserveBeans().size());
            AlarmManager am = (AlarmManager) c.get().getSystemService(Context.ALARM_SERVICE);
            // The alarm is expected at the programme's begin time, read from the first stored
            // reservation.
            long begin = MediaReserveService.getInstance().getReserveBeans().get(0).getBegin();
            assertEquals(begin, shadowOf(am).getNextScheduledAlarm().triggerAtTime);

            ((View) state.getParent()).performClick();
            assertEquals("预约", state.getText().toString());
            assertEquals(before, MediaReserveService.getInstance().getReserveBeans().size());
            // Cancelling removes the alarm again, so no alarm is left scheduled.
            assertNull(shadowOf(am).getNextScheduledAlarm());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void shareTheChannel() throws Exception {
        ActivityController<MediaPlayerAct> c = open();
        assertTrue(idleUntil(() -> playing(1), 5000));
        c.get().findViewById(R.id.player_landscape_controller_share).performClick();
        View wx = c.get().findViewById(R.id.player_extra_share_wx);
        // The share panel must be visible after the controller's share button is tapped; tapping
        // WeChat is expected to end with the 分享成功 toast.
        assertTrue(wx.isShown());
        wx.performClick();
        assertTrue(idleUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()), 2000));
    }

    @Test
    public void playPauseRotateAndDrags() throws Exception {
        ActivityController<MediaPlayerAct> c = open();
        assertTrue(idleUntil(() -> playing(1), 5000));
        MediaPlayerAct a = c.get();
        ImageButton play = (ImageButton) a.findViewById(R.id.player_landscape_controller_play);
        play.performClick();
        assertTrue(idleUntil(() -> last().getState() == ShadowMediaPlayer.State.PAUSED, 2000));
        // The check is on the drawable's source resource, which the shadow records when the
        // drawable is created.
        assertEquals(R.drawable.player_portrait_controller_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertTrue(idleUntil(() -> playing(1), 2000));

        ImageButton zoom = (ImageButton) a.findViewById(R.id.player_landscape_controller_zoom_mini);
        zoom.performClick();
        // The zoom button only requests landscape. The configuration change is sent by hand so the
        // activity redraws its controls for landscape and stays open.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        Configuration land = new Configuration(a.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        c.configurationChange(land);
        assertEquals(R.drawable.player_landspace_controller_zoom_mini, shadowOf(zoom.getDrawable()).getCreatedFromResId());
        assertFalse(a.isFinishing());

        // dragging up on the right half raises the volume, on the left half the brightness
        View pad = (View) play.getParent().getParent();
        AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        // Three quarters of the width lies in the right half: the volume goes from 2 to 8, and a
        // percentage label stays shown while the finger is down.
        drag(pad, pad.getWidth() * 3 / 4, false);
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertNotNull(find(pad, "%"));
        drag(pad, pad.getWidth() * 3 / 4, true);
        assertNull(find(pad, "%"));
        Settings.System.putInt(a.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        // One quarter of the width lies in the left half: the brightness goes from 100 to 160 of
        // 255. It is applied to the window as 160/255 and labelled 62%, since 0.627 is shown as a
        // whole percent.
        drag(pad, pad.getWidth() / 4, false);
        assertEquals(160 / 255f, a.getWindow().getAttributes().screenBrightness, 0.001f);
        assertNotNull(find(pad, "62%"));
    }

    @Test
    public void leavingSendsTheRecordAndKeepsHistory() throws Exception {
        String user = UserInfoService.getInstance().getLoginUserId();
        // Stores the position that watching() later queries, so this user is listed near 116.40,
        // 39.91 while watching.
        PreferenceTools.getInstance().writePreferences("l_gps_x", "116.40");
        PreferenceTools.getInstance().writePreferences("l_gps_y", "39.91");
        long opened = System.currentTimeMillis();
        ActivityController<MediaPlayerAct> c = open();
        assertTrue(idleUntil(() -> playing(1), 5000));
        // Opening the channel puts it first in the history list.
        assertEquals("2", MediaHistoryService.getInstance().getHistoryBeans().get(0).getChannelId());
        assertTrue(idleUntil(() -> watching(user), 5000));

        c.get().findViewById(R.id.player_landscape_controller_exit).performClick();
        assertTrue(c.get().isFinishing());
        // Finishing alone does not move the Robolectric lifecycle, so pause, stop and destroy are
        // driven here and the surface is destroyed by hand; the player must then reach END.
        c.pause().stop().destroy();
        surface(c, false);
        assertTrue(idleUntil(() -> last().getState() == ShadowMediaPlayer.State.END, 2000));
        assertTrue(idleUntil(() -> !watching(user), 5000));
        long watched = server.watchedSeconds.get(user); // the seconds from opening to leaving
        // The reported seconds must lie between 0 and the elapsed whole seconds plus one, which
        // allows for rounding.
        assertTrue(watched >= 0 && watched <= (System.currentTimeMillis() - opened) / 1000 + 1);
    }

    // ------------------------------------------------------------------ helpers

    private static Intent intent() {
        // Only the title and the channel id are set here; the activity requests the rest of
        // channel 2's details from the server.
        MediaBean bean = new MediaBean();
        bean.setTitle("新闻频道");
        bean.setChannelId("2");
        return new Intent(RuntimeEnvironment.getApplication(), MediaPlayerAct.class)
                .putExtra(MediaPlayerAct.EXT_MEDIA_BEANS, bean);
    }

    private ActivityController<MediaPlayerAct> open() {
        // setup() runs create, start and resume but fires no surface callbacks, so open() fires
        // surfaceCreated itself.
        ActivityController<MediaPlayerAct> c = Robolectric.buildActivity(MediaPlayerAct.class, intent()).setup();
        surface(c, true);
        return c;
    }

    /** Fires the surface callbacks, as the window would. */
    private static void surface(ActivityController<MediaPlayerAct> c, boolean created) {
        VideoPlayerWidget w = (VideoPlayerWidget) c.get().findViewById(R.id.player_landscape_view_group_media_widget);
        ShadowSurfaceView.FakeSurfaceHolder h = shadowOf(w.getMediaSurface()).getFakeSurfaceHolder();
        // Iterates over a copy, so a callback that adds or removes callbacks cannot disturb the
        // loop.
        for (SurfaceHolder.Callback cb : new ArrayList<>(h.getCallbacks())) {
            if (created) cb.surfaceCreated(h); else cb.surfaceDestroyed(h);
        }
    }

    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setBackgroundDataSetting(true);
        // A negative type means no active network at all; any other value becomes a connected
        // network of that type.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static DataSource route(int n) {
        // Route n maps to stream n under the news path; this is the same data source that
        // playing() and the fail-over order compare against.
        return DataSource.toDataSource("http://stream.streamhost.example/news/" + n + ".m3u8");
    }

    private ShadowMediaPlayer last() {
        return players.get(players.size() - 1);
    }

    private boolean playing(int route) {
        // True only when the newest player has route n's source and has started; an earlier player
        // on the same route does not count.
        return !players.isEmpty() && route(route).equals(last().getDataSource())
                && last().getState() == ShadowMediaPlayer.State.STARTED;
    }

    private static String text(ActivityController<MediaPlayerAct> c, int id) {
        return ((TextView) c.get().findViewById(id)).getText().toString();
    }

    private static boolean logged(String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) if (item.msg.contains(part)) return true;
        return false;
    }

    /** The first shown TextView under root whose text is the given one, or ends with "%" for "%". */
    private static View find(View root, String text) {
        // An invisible or gone view is skipped along with all its children, so only text that can
        // be on screen is found. The search is depth-first and returns the first match.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView) {
            String t = ((TextView) root).getText().toString();
            if (t.equals(text) || ("%".equals(text) && t.endsWith("%"))) return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** An upward drag at x over 0.6 of the height; the finger stays down unless up (the overlay hides on up). */
    private static void drag(View v, float x, boolean up) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() * 0.8f;
        // Starts at 80% of the height and moves up 12% five times, 10 ms apart, ending at 20%; the
        // up event, when sent, lands at that same point.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * v.getHeight() * 0.12f, 0));
        }
        if (up) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y - v.getHeight() * 0.6f, 0));
    }

    private static int reportRoute(String routeId) throws Exception {
        AtomicReference<JSONObject> got = new AtomicReference<>();
        GlobalApiTask.sendRouteLog(routeId, "2", new DefaultDecodeCallbackImp() {
            @Override
            public void onSuccess(JSONObject json) {
                got.set(json);
            }
        });
        assertTrue(idleUntil(() -> got.get() != null, 5000));
        // Returns the fail_count the server holds for the route after this report, this report
        // included.
        return got.get().getJSONObject("data").getIntValue("fail_count");
    }

    /** Whether the stand-in lists this user among the viewers near the stored position. */
    private static boolean watching(String user) {
        AtomicReference<JSONObject> got = new AtomicReference<>();
        GlobalApiTask.getUserPointMarker("116.40", "39.91", new DefaultDecodeCallbackImp() {
            @Override
            public void onSuccess(JSONObject json) {
                got.set(json);
            }
        });
        try {
            assertTrue(idleUntil(() -> got.get() != null, 5000));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Matches the exact user_id pair, quotes included, in the raw data string, so an id that
        // is a prefix of another id does not match.
        return got.get().getString("data").contains("\"user_id\":\"" + user + "\"");
    }
}
