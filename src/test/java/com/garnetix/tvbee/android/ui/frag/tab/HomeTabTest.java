/*
 * Runs MainTabAct's first tab against the test server's index answer and checks the home list
 * through its adapter, not the screen. The helpers list, rows and row all start from the ListView
 * R.id.swipe_target. rows collects the beans of every HomeItem of one view type. row builds the
 * nth view of a type through getView, detached from the list. next takes started activities off
 * the shadow's queue one at a time. The @Before method sets up a connected Wi-Fi network and media
 * info before each test, and each test waits for its rows before asserting.
 */
package com.garnetix.tvbee.android.ui.frag.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ServerTest;
import com.garnetix.tvbee.android.logic.api.beans.ProgrameItemBean;
import com.garnetix.tvbee.android.logic.api.beans.home.AccompanyBean;
import com.garnetix.tvbee.android.logic.api.beans.home.HomeRecommendItemBean;
import com.garnetix.tvbee.android.tools.ACacheTools;
import com.garnetix.tvbee.android.tools.PreferenceTools;
import com.garnetix.tvbee.android.ui.act.LotteryAct;
import com.garnetix.tvbee.android.ui.act.ReserveDetailAct;
import com.garnetix.tvbee.android.ui.act.WebviewActivity;
import com.garnetix.tvbee.android.ui.act.home.MainTabAct;
import com.garnetix.tvbee.android.ui.act.liveroom.LiveRoomActivity;
import com.garnetix.tvbee.android.ui.act.liveroom.LiveRoomTest;
import com.garnetix.tvbee.android.ui.act.mine.LoginAct;
import com.garnetix.tvbee.android.ui.adapter.domain.HomeItem;
import com.garnetix.tvbee.android.ui.view.CustomVideoView;
import com.garnetix.tvbee.android.ui.widget.player.domain.MediaBean;
import com.garnetix.tvbee.android.ui.window.LotteryDialog;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The Home tab against the API server stand-in: the sections of `index`, the cache, pull to refresh and the taps. */
public class HomeTabTest extends ServerTest {

    @Before
    public void wifi() {
        // ShadowMediaPlayer refuses a data source it has no media info for. This provider answers
        // for every source with a 60 000 ms length and no preparation delay, so the first test's
        // own MediaPlayer can setDataSource and prepare on the preview's URL.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Background data is on and the active network is a connected Wi-Fi one, so any
        // connectivity check the app makes during the tests sees Wi-Fi.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setBackgroundDataSetting(true);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static ListView list(MainTabAct main) {
        return (ListView) main.findViewById(R.id.swipe_target);
    }

    /**
     * Walks all adapter positions and keeps HomeItem.getBean() of those whose view type matches,
     * in list order. A missing adapter (list not filled yet) gives an empty list instead of
     * failing, so it can be polled from idleUntil before the first answer.
     */
    private static List<Object> rows(MainTabAct main, int type) {
        List<Object> out = new ArrayList<>();
        ListAdapter a = list(main).getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItemViewType(i) == type) out.add(((HomeItem) a.getItem(i)).getBean());
        }
        return out;
    }

    /**
     * Returns a new view for the nth (0-based) position of the given type. It is made by getView
     * with no convertView, so it is not the row on screen. Gives null when there are fewer such
     * positions; unlike rows, it needs an adapter to be set.
     */
    private static View row(MainTabAct main, int type, int nth) {
        ListView l = list(main);
        for (int i = 0, n = 0; i < l.getAdapter().getCount(); i++) {
            if (l.getAdapter().getItemViewType(i) == type && n++ == nth) return l.getAdapter().getView(i, null, l);
        }
        return null;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call moves on to the next
     * started activity and gives null when none is left. The tap test relies on this to read the
     * login intent and then the room intent.
     */
    private static Intent next(MainTabAct main) {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test(timeout = 60000)
    public void listShowsTheSectionsOfIndexPreviewsTheRouteAndComesFromTheCacheNextTime() throws Exception {
        MainTabAct main = openTab(0);
        // Exactly one big-picture row is the sign used throughout that the server's list is in.
        assertTrue(idleUntil(() -> rows(main, HomeItem.TYPE_VOD_BIGPIC).size() == 1, 10000));

        List<String> titles = new ArrayList<>();
        // TYPE_TITLE beans are plain strings; joined by toString they give the section headings in
        // list order.
        for (Object t : rows(main, HomeItem.TYPE_TITLE)) titles.add((String) t);
        assertEquals("[主播陪看, 推荐主播, 精彩视频, 精彩预约]", titles.toString());
        // The banner is a single row whose bean is the list of slides.
        assertEquals(4, ((List<?>) rows(main, HomeItem.TYPE_BANNER).get(0)).size()); // the four slides of the home page
        assertEquals(2, rows(main, HomeItem.TYPE_RECOMMEND_TV).size()); // four recommended hosts, two a row
        assertEquals(3, rows(main, HomeItem.TYPE_MYORDER_GRIDVIEW).size()); // six reservations, two a row

        // the big picture: the on-air programme of the top channel, with a muted preview of its first route
        HomeRecommendItemBean top = (HomeRecommendItemBean) rows(main, HomeItem.TYPE_VOD_BIGPIC).get(0);
        // A detached view of the big-picture row, built from the same bean top, so its title and
        // video can be checked against it.
        View big = row(main, HomeItem.TYPE_VOD_BIGPIC, 0);
        assertEquals(top.getPr_name(), text(big, R.id.item_main_title_tv));
        CustomVideoView video = (CustomVideoView) big.findViewById(R.id.item_main_video);
        assertEquals(View.VISIBLE, video.getVisibility());
        // The preview plays the first entry of the programme's route list; the shadow only records
        // the path.
        assertEquals(top.getRoute().get(0).getChannel_route_url(), shadowOf(video).getVideoPath());
        MediaPlayer mp = new MediaPlayer(); // the player VideoView prepares hands over muted, the cover gives way
        mp.setDataSource(shadowOf(video).getVideoPath());
        mp.prepare();
        // ShadowVideoView never prepares anything itself, so the test prepares its own player on
        // the same path and fires the listener the row registered.
        shadowOf(video).getOnPreparedListener().onPrepared(mp);
        // Handed a prepared player, the listener starts it with volume 0 and hides the cover image
        // with INVISIBLE, which keeps the image's space in the layout.
        assertTrue(mp.isPlaying());
        assertEquals(0f, shadowOf(mp).getLeftVolume(), 0f);
        assertEquals(View.INVISIBLE, big.findViewById(R.id.item_main_big_img).getVisibility());
        // The preference is read with default true, so false shows the app wrote the flag during
        // the preview.
        assertEquals(false, PreferenceTools.getInstance().readPreferences("HOME_PLAYORSTOP", true)); // one preview a start
        // The tap opens the player with a serializable MediaBean under "media"; its channel id
        // ties it to the top channel.
        big.performClick();
        MediaBean media = (MediaBean) next(main).getSerializableExtra("media");
        assertEquals(top.getChannel_id(), media.getChannelId());
        assertEquals(View.GONE, video.getVisibility()); // the preview stops before the player opens

        // the list is kept: the next start shows it at once, before any answer can come
        MainTabAct again = openTab(0);
        // The rows are counted straight after the second openTab, with no wait for the server.
        assertEquals(list(main).getAdapter().getCount(), list(again).getAdapter().getCount());
    }

    @Test(timeout = 60000)
    public void theBigPicturesPreviewStopsOnceItsRowIsScrolledAway() throws Exception {
        MainTabAct main = openTab(0);
        assertTrue(idleUntil(() -> rows(main, HomeItem.TYPE_VOD_BIGPIC).size() == 1, 10000));
        ListView l = list(main);
        // Finds the adapter position of the big-picture row; the wait above guarantees there is
        // one.
        int at = 0;
        while (l.getAdapter().getItemViewType(at) != HomeItem.TYPE_VOD_BIGPIC) at++;
        // Scrolls that row to the top of the list. The main looper is then idled so the ListView
        // lays out the new rows before they are read.
        l.setSelection(at);
        shadowOf(Looper.getMainLooper()).idle();
        // ListView children are only the rows on screen, indexed from the first visible position,
        // so the adapter position is turned into a child index. This is the live row, not a
        // detached copy.
        CustomVideoView video = (CustomVideoView) l.getChildAt(at - l.getFirstVisiblePosition()).findViewById(R.id.item_main_video);
        assertEquals(View.VISIBLE, video.getVisibility()); // the row on screen previews

        // Selecting the last position scrolls the big-picture row off the top. The next assertion
        // checks it really left, so the GONE check is about scrolling and not about a list too
        // short to scroll.
        l.setSelection(l.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(l.getFirstVisiblePosition() > at);
        assertEquals(View.GONE, video.getVisibility());
    }

    @Test(timeout = 60000)
    public void aCachedListShowsFirstAndAPullOrTheStaleFlagReplacesItWithTheServers() throws Exception {
        // One title row the server never sends, so its presence tells cached rows from fresh ones.
        ArrayList<HomeItem> old = new ArrayList<>();
        old.add(new HomeItem(HomeItem.TYPE_TITLE, "旧的首页"));
        // This is the same ACache name and key that the last check of this test reads the cached
        // list back from.
        ACacheTools.get(RuntimeEnvironment.getApplication(), "PAGE_ACACHE_NAME").put("HOME_ACACHE_KEY", old);
        // MainTabAct marks the cache stale at each start: the cached list shows at once, then refreshes by itself
        MainTabAct stale = openTab(0);
        assertEquals("[旧的首页]", rows(stale, HomeItem.TYPE_TITLE).toString()); // at once, without a request
        // The stale cache is replaced by the server's list, with its four section titles.
        assertTrue(idleUntil(() -> rows(stale, HomeItem.TYPE_TITLE).size() == 4, 10000));
        // The default is true, so false proves the flag had been written as false by then.
        assertEquals(false, PreferenceTools.getInstance().readPreferences("CACHE_HOME", true));

        // a pull at once replaces the cached list with the server's, which is cached in its turn
        ACacheTools.get(RuntimeEnvironment.getApplication(), "PAGE_ACACHE_NAME").put("HOME_ACACHE_KEY", old);
        MainTabAct main = openTab(0);
        // Only the cached row shows, since nothing has been waited for yet.
        assertEquals(1, list(main).getAdapter().getCount());
        ((SwipeToLoadLayout) main.findViewById(R.id.swipe_content)).setRefreshing(true);
        assertTrue(idleUntil(() -> rows(main, HomeItem.TYPE_TITLE).size() == 4, 10000));
        // The cached list has as many items as the adapter shows, so the server's list, not the
        // old one, is what was stored.
        assertEquals(list(main).getAdapter().getCount(),
                ((List<?>) ACacheTools.get(RuntimeEnvironment.getApplication(), "PAGE_ACACHE_NAME").getAsObject("HOME_ACACHE_KEY")).size());
    }

    @Test(timeout = 60000)
    public void tapsOpenThePlayerReservationWebPageLotteryAndRoomsAfterSignIn() throws Exception {
        MainTabAct main = openTab(0);
        assertTrue(idleUntil(() -> rows(main, HomeItem.TYPE_VOD_BIGPIC).size() == 1, 10000));

        // carousel: slide type "3" opens the web page with its title and link
        assertTrue(idleUntil(() -> list(main).getChildCount() > 0, 5000));
        ViewGroup carousel = (ViewGroup) list(main).getChildAt(0); // the first row, on screen
        ViewPager pager = (ViewPager) carousel.getChildAt(0);
        pager.setCurrentItem(3, false); // pages are [last, 1, 2, 3, 4, first]
        pager.getChildAt(0).performClick();
        // The web page gets the slide's title and link as the webview_title and webview_url
        // extras.
        Intent web = next(main);
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("节目单新功能介绍", web.getStringExtra("webview_title"));
        assertEquals("http://www.streamhost.example/h5/13.html", web.getStringExtra("webview_url"));
        // slide type "6" before a ticket is received: the lottery dialog
        pager.setCurrentItem(4, false);
        pager.getChildAt(0).performClick();
        // ShadowDialog.getLatestDialog gives the dialog most recently shown.
        Dialog lottery = ShadowDialog.getLatestDialog();
        assertTrue(lottery instanceof LotteryDialog && lottery.isShowing());
        lottery.findViewById(R.id.dialog_lottery_tv_share_wx).performClick(); // shared: on to the free lottery
        // The dialog closes by itself after the share tap, hence the wait.
        assertTrue(idleUntil(() -> !lottery.isShowing(), 5000));
        Intent claim = next(main);
        assertEquals(LotteryAct.class.getName(), claim.getComponent().getClassName());
        // The lottery opens in ticket mode, with the share page as its URI extra.
        assertEquals(LotteryAct.TYPE_LOTTERY_TICKET, claim.getIntExtra(LotteryAct.typeData, 0));
        assertEquals("http://www.streamhost.example/share/lottery.html", claim.getStringExtra(LotteryAct.uriData));

        // reservation rows: an upcoming programme opens its reservation detail for a result
        View order = row(main, HomeItem.TYPE_MYORDER_GRIDVIEW, 0);
        ((ViewGroup) order).getChildAt(0).performClick();
        // The intent and its request code come back together in IntentForResult.
        ShadowActivity.IntentForResult reserve = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ReserveDetailAct.class.getName(), reserve.intent.getComponent().getClassName());
        assertEquals(101, reserve.requestCode);
        // The detail gets the reservation as a serializable ProgrameItemBean under "data", with
        // its pg_id set.
        ProgrameItemBean asked = (ProgrameItemBean) reserve.intent.getSerializableExtra("data");
        assertNotNull(asked.getPg_id());
        assertEquals("2", asked.getPre_type());

        // accompany rows: sign-in first, then the anchor's room with its channel
        View accompany = row(main, HomeItem.TYPE_TV_SEE, 0);
        ((ViewGroup) accompany).getChildAt(0).performClick();
        // While signed out, the tap opens LoginAct instead of the room.
        assertEquals(LoginAct.class.getName(), next(main).getComponent().getClassName());
        LiveRoomTest.signIn(server, "13900000007");
        ((ViewGroup) accompany).getChildAt(0).performClick();
        Intent room = next(main);
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        // The accompany row's bean is a list of AccompanyBeans; the first is the anchor of the
        // cell tapped.
        AccompanyBean anchor = (AccompanyBean) ((List<?>) rows(main, HomeItem.TYPE_TV_SEE).get(0)).get(0);
        // The channel id travels inside the frag_args bundle as playtvid, not as a top-level
        // extra.
        assertEquals(anchor.getChannel_id(), room.getBundleExtra("frag_args").getString("playtvid"));
        assertEquals(anchor.getChannel_name(), text(((ViewGroup) accompany).getChildAt(0), R.id.item_main_grid_state));
    }
}
