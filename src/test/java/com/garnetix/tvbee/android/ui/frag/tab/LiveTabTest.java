/*
 * Opens MainTabAct's third tab, after a sign-in or after clearing it, and checks the anchor grids
 * inside its TVFragment. Each grid belongs to a TvTabFragment child fragment told apart by its
 * "type" argument. grid finds that fragment through the child fragment manager, and count reports
 * its adapter size, or -1 while the fragment has no view or the grid no adapter. The waits poll
 * count, so "not built yet" (-1) and "built but empty" (0) stay apart. Cells are checked through
 * detached views from getView, and one of them is tapped to read the room intent.
 */
package com.garnetix.tvbee.android.ui.frag.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ServerTest;
import com.garnetix.tvbee.android.ui.act.domain.LocalDataManager;
import com.garnetix.tvbee.android.ui.act.home.MainTabAct;
import com.garnetix.tvbee.android.ui.act.liveroom.LiveRoomActivity;
import com.garnetix.tvbee.android.ui.act.liveroom.LiveRoomTest;
import com.garnetix.tvbee.android.ui.frag.TvTabFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The Live tab: three anchor grids from the live API; a cell opens the anchor's room. */
public class LiveTabTest extends ServerTest {

    public static GridView grid(MainTabAct main, int type) {
        // The TVFragment sits in MainTabAct's container R.id.mian_center_view_pager; its grids are
        // child fragments.
        TVFragment tab = (TVFragment) main.getSupportFragmentManager().findFragmentById(R.id.mian_center_view_pager);
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            // A fragment without a view is skipped, so a page not yet created gives null rather
            // than a crash.
            if (f instanceof TvTabFragment && f.getArguments().getInt("type") == type && f.getView() != null) {
                return (GridView) f.getView().findViewById(R.id.swipe_target);
            }
        }
        return null;
    }

    public static int count(MainTabAct main, int type) {
        GridView g = grid(main, type);
        // -1 means not ready; 0 means an answer with no anchors, as in the signed-out test.
        return g == null || g.getAdapter() == null ? -1 : g.getAdapter().getCount();
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    @Test(timeout = 60000)
    public void gridsShowFollowedHotAndNewestAnchorsAndOpenTheRoom() throws Exception {
        LiveRoomTest.signIn(server, "13900000001");
        MainTabAct main = openTab(2);
        // Types 205, 206 and 207 are read further down as follow, hot and newest. All three counts
        // must match in the same poll.
        assertTrue(idleUntil(() -> count(main, 205) == 3 && count(main, 206) == 8 && count(main, 207) == 8, 10000));

        GridView hot = grid(main, 206);
        View top = hot.getAdapter().getView(0, null, hot); // hottest online anchor first
        assertEquals("唱歌的夏天", text(top, R.id.item_main_title_tv));
        assertEquals("3120人", text(top, R.id.item_main_subtitle_tv));
        assertEquals("杭州", text(top, R.id.item_tvtab_location));
        assertEquals("直播中", text(top, R.id.item_main_grid_play_state));
        assertEquals(View.GONE, top.findViewById(R.id.item_main_grid_state).getVisibility()); // no TV channel
        View withChannel = hot.getAdapter().getView(1, null, hot);
        // Position 1 has a TV channel, so its state label is shown with the channel name.
        assertEquals("频道陪看 : 电视剧频道", text(withChannel, R.id.item_main_grid_state));

        GridView newest = grid(main, 207);
        assertEquals("小鹿妹妹", text(newest.getAdapter().getView(0, null, newest), R.id.item_main_title_tv)); // started last
        GridView follow = grid(main, 205);
        // Position 2 of the follow grid is an offline anchor, so its play-state label is hidden.
        View offline = follow.getAdapter().getView(2, null, follow);
        assertEquals("纪录片迷", text(offline, R.id.item_main_title_tv));
        assertEquals(View.GONE, offline.findViewById(R.id.item_main_grid_play_state).getVisibility());

        // The tap goes to the detached cell itself, not through a grid item click.
        withChannel.performClick();
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        // The room number is a top-level extra, while the channel goes in the frag_args bundle.
        assertEquals("800103", room.getStringExtra("room_num"));
        assertEquals("6", room.getBundleExtra("frag_args").getString("playtvid")); // the channel the room plays beside
    }

    @Test(timeout = 60000)
    public void withoutSignInTheGridsSaySoAndStayEmpty() throws Exception {
        // Clears the stored sign-in so the tab starts signed out.
        LocalDataManager.getInstance().clearLoginInfo();
        MainTabAct main = openTab(2);
        // The count must be 0, not -1: the hot grid has an adapter but no rows.
        assertTrue(idleUntil(() -> count(main, 206) == 0, 5000));
        // The signed-out answer is reported by a toast.
        assertEquals("请登录后重试", ShadowToast.getTextOfLatestToast());
    }
}
