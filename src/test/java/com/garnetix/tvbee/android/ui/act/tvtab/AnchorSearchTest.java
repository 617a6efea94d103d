/*
 * Tests SearchAct under Robolectric against the stub server. Each test signs in a distinct phone
 * number and builds the activity. It then polls with idleUntil until list or adapter counts reach
 * expected totals, and checks the Intent that a click starts. Paging is driven by setting the
 * SwipeToLoadLayout to loading-more, and each step waits for the count that page should add.
 */
package com.garnetix.tvbee.android.ui.act.tvtab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ServerTest;
import com.garnetix.tvbee.android.ui.act.liveroom.LiveRoomActivity;
import com.garnetix.tvbee.android.ui.act.liveroom.LiveRoomTest;
import com.garnetix.tvbee.android.ui.frag.live.SearchResultsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.LiveSeed;

/** Anchor search: recommended and hot anchors paged, a keyword's matches paged, a result opens the room. */
public class AnchorSearchTest extends ServerTest {

    /**
     * Gives -1 while no adapter is set, so a wait for a count, even 0, cannot pass before the list
     * is populated.
     */
    private static int count(ListView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    /**
     * Also tolerates a null list, which lets polls begin before the results fragment has created
     * its view.
     */
    private static int count(RecyclerView list) {
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test(timeout = 60000)
    public void recommendedAndHotAnchorsLoadPageByPage() throws Exception {
        LiveSeed.addAnchors(server, 35); // 45 anchors: three pages of 20
        LiveRoomTest.signIn(server, "13700000001");
        SearchAct act = Robolectric.buildActivity(SearchAct.class).setup().get();
        ListView list = (ListView) act.findViewById(R.id.swipe_target);
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) act.findViewById(R.id.swipe_content);
        assertTrue(idleUntil(() -> count(list) == 24, 10000)); // hot title, hot strip, divider, recommend title, 20 anchors
        assertEquals("热门主播", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());

        swipe.setLoadingMore(true);
        // The second page adds 20 anchors: 24 + 20 = 44.
        assertTrue(idleUntil(() -> count(list) == 44, 10000));
        swipe.setLoadingMore(true);
        // The third page holds the remaining 5 of 45: 44 + 5 = 49.
        assertTrue(idleUntil(() -> count(list) == 49, 10000));
        swipe.setLoadingMore(true); // the last page is in: no more loading
        // Lets any work from the third request run; the count must still be 49, so no fourth page
        // was appended.
        assertTrue(idleUntil(() -> true, 300));
        assertEquals(49, count(list));
    }

    @Test(timeout = 60000)
    public void aHotCardOpensTheRoomBesideItsChannel() throws Exception {
        LiveRoomTest.signIn(server, "13700000004");
        SearchAct act = Robolectric.buildActivity(SearchAct.class).setup().get();
        ListView list = (ListView) act.findViewById(R.id.swipe_target);
        assertTrue(idleUntil(() -> count(list) > 1, 10000));
        // Row 1 is the hot strip; the card is the second child of its first child.
        View card = ((ViewGroup) ((ViewGroup) list.getAdapter().getView(1, null, list)).getChildAt(0)).getChildAt(1);
        assertEquals("频道陪看 : 电视剧频道", ((TextView) card.findViewById(R.id.item_hot_anchor_state)).getText().toString());
        card.performClick();
        Intent room = shadowOf(act).getNextStartedActivity();
        // The started room carries the card's channel id in the frag_args bundle rather than as a
        // plain extra.
        assertEquals("6", room.getBundleExtra("frag_args").getString("playtvid"));
    }

    @Test(timeout = 60000)
    public void keywordResultsPageAndOpenTheRoomAndCancelClears() throws Exception {
        LiveSeed.addAnchors(server, 35);
        LiveRoomTest.signIn(server, "13700000002");
        SearchAct act = Robolectric.buildActivity(SearchAct.class).setup().get();
        EditText edit = (EditText) act.findViewById(R.id.search_edit_text);
        edit.setText("测试主播");
        // Typing alone starts the search; the fragment appears under the tag "searchFragment".
        assertTrue(idleUntil(() -> act.getSupportFragmentManager().findFragmentByTag("searchFragment") != null, 5000));
        SearchResultsFragment results = (SearchResultsFragment) act.getSupportFragmentManager().findFragmentByTag("searchFragment");
        // The first page is 20 rows.
        assertTrue(idleUntil(() -> results.getView() != null && count(results.getRecyclerView()) == 20, 10000));
        assertEquals(View.VISIBLE, act.findViewById(R.id.act_tvtab_search_list).getVisibility());

        ((SwipeToLoadLayout) results.getView().findViewById(R.id.swipe_content)).setLoadingMore(true);
        // The second page brings the remaining 15 matches: 20 + 15 = 35.
        assertTrue(idleUntil(() -> count(results.getRecyclerView()) == 35, 10000));

        act.findViewById(R.id.search_cancel).performClick(); // clears the text and the results
        assertEquals("", edit.getText().toString());
        assertEquals(0, count(results.getRecyclerView()));
        assertEquals(View.GONE, act.findViewById(R.id.act_tvtab_search_list).getVisibility());
        // With text present, cancel only clears and keeps the screen open; contrast
        // cancelWithNoTextLeaves.
        assertFalse(act.isFinishing());

        edit.setText("小鹿妹妹");
        assertTrue(idleUntil(() -> count(results.getRecyclerView()) == 1, 10000));
        RecyclerView rv = results.getRecyclerView();
        // Row 0 is created and bound by hand so its nickname view can be read and clicked.
        RecyclerView.ViewHolder row = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(row, 0);
        assertEquals("小鹿妹妹", ((TextView) row.itemView.findViewById(R.id.item_search_recommend_anchor_nickname)).getText().toString());
        row.itemView.performClick();
        Intent room = shadowOf(act).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("800110", room.getStringExtra("room_num"));
        // Opening a room from a result also finishes the search screen.
        assertTrue(act.isFinishing());
    }

    @Test(timeout = 60000)
    public void cancelWithNoTextLeaves() throws Exception {
        LiveRoomTest.signIn(server, "13700000003");
        SearchAct act = Robolectric.buildActivity(SearchAct.class).setup().get();
        // With an empty search box, cancel finishes the activity instead of clearing.
        act.findViewById(R.id.search_cancel).performClick();
        assertTrue(act.isFinishing());
    }
}
