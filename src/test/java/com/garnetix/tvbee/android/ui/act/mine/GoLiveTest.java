/*
 * Follows a broadcast from MyPlayAct's mode dialog through ChannelListAct, the authentication the
 * server demands, the WeChat share, and the start of LiveRoomActivity. It then checks the user's
 * playback list, both from the server and as shown in PlayBackListActivity. Results pass between
 * activities by hand with receiveResult, and each started intent is read from the shadow and built
 * into the next activity. The second test uses LiveRoomTest helpers to put one user live and sign
 * another in, then finds the room both in the main tab's newest grid and through SearchAct.
 */
package com.garnetix.tvbee.android.ui.act.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ServerTest;
import com.garnetix.tvbee.android.logic.api.DefaultDecodeCallbackImp;
import com.garnetix.tvbee.android.logic.api.GlobalApiTask;
import com.garnetix.tvbee.android.logic.api.beans.ChannelBean;
import com.garnetix.tvbee.android.ui.act.home.MainTabAct;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.LoginInfo;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.me.PlayBackInfo;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.repository.SourceFactory;
import com.garnetix.tvbee.android.ui.act.liveroom.LiveRoomActivity;
import com.garnetix.tvbee.android.ui.act.liveroom.LiveRoomTest;
import com.garnetix.tvbee.android.ui.act.tvtab.SearchAct;
import com.garnetix.tvbee.android.ui.frag.live.SearchResultsFragment;
import com.garnetix.tvbee.android.ui.frag.tab.LiveTabTest;
import com.garnetix.tvbee.android.ui.frag.tab.profile.AuthenticationActivity;
import com.garnetix.tvbee.android.ui.frag.tab.profile.PlayBackListActivity;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Going live: the mode and the channel picker, the authentication the server asks for, the share and its ticket, the room, the broadcast in the user's list, and where viewers find the room. */
public class GoLiveTest extends ServerTest {

    @Test
    public void aChannelBroadcastStartsOnceTheUserIsAuthenticated() throws Exception {
        assertTrue(idleUntil(MineAccount::deviceRegistered, 5000)); // the share's ticket goes to the device user
        // The broadcaster signs in with a number of their own, apart from the device user who
        // receives the share's ticket.
        LoginInfo login = MineAccount.signIn(server, "13900139005");
        // Location, camera and audio permissions are granted up front, so MyPlayAct starts without
        // asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        MyPlayAct play = Robolectric.buildActivity(MyPlayAct.class).setup().get();
        // Starting before any mode is chosen is refused with a toast.
        play.findViewById(R.id.myplay_start_play).performClick();
        assertEquals("请选择直播模式", ShadowToast.getTextOfLatestToast());

        play.findViewById(R.id.myplay_choice_mode).performClick();
        ListView modes = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_center_listview);
        modes.performItemClick(null, 0, 0); // 频道陪看
        // Channel mode opens ChannelListAct for a result, and its intent is reused to build that
        // activity.
        ShadowActivity.IntentForResult pick = shadowOf(play).getNextStartedActivityForResult();
        assertEquals(ChannelListAct.class.getName(), pick.intent.getComponent().getClassName());

        ChannelListAct channels = Robolectric.buildActivity(ChannelListAct.class, pick.intent).setup().get();
        LinearLayout classes = channels.findViewById(R.id.act_mine_channel_list_content);
        // Channel classes load asynchronously. Each class is a LinearLayout whose second child is
        // the grid of its channels.
        assertTrue(idleUntil(() -> classes.getChildCount() > 0, 5000));
        GridView firstClass = (GridView) ((LinearLayout) classes.getChildAt(0)).getChildAt(1);
        // getView builds the first channel's cell directly. The cell is a TextView whose text is
        // the channel name, and clicking it picks that channel.
        View channel = firstClass.getAdapter().getView(0, null, firstClass);
        String name = ((TextView) channel).getText().toString();
        channel.performClick();
        // Picking finishes ChannelListAct with CHANNEL_RESULT_CODE and the ChannelBean under
        // CHANNEL_KEY. Passed back to MyPlayAct, the channel name replaces the mode label.
        assertTrue(channels.isFinishing());
        assertEquals(MyPlayAct.CHANNEL_RESULT_CODE, shadowOf(channels).getResultCode());
        Intent picked = shadowOf(channels).getResultIntent();
        assertEquals(name, ((ChannelBean) picked.getSerializableExtra(MyPlayAct.CHANNEL_KEY)).getChannel_name());
        shadowOf(play).receiveResult(pick.intent, MyPlayAct.CHANNEL_RESULT_CODE, picked);
        assertEquals(name, ((TextView) play.findViewById(R.id.myplay_choice_mode_tv)).getText().toString());

        ((EditText) play.findViewById(R.id.myplay_edit_text)).setText("一起看球");
        play.findViewById(R.id.myplay_start_play).performClick();
        // The server refuses an unauthenticated user, so the wait is for the dialog whose done
        // button reads 去认证.
        assertTrue(idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.dialog_done) != null
                    && "去认证".equals(((TextView) d.findViewById(R.id.dialog_done)).getText().toString());
        }, 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_done).performClick();
        Intent auth = shadowOf(play).getNextStartedActivity();
        assertEquals(AuthenticationActivity.class.getName(), auth.getComponent().getClassName());
        AuthenticationActivity authentication = Robolectric.buildActivity(AuthenticationActivity.class, auth).setup().get();
        ((EditText) authentication.findViewById(R.id.authentication_realname)).setText("李四");
        ((EditText) authentication.findViewById(R.id.authentication_idcard)).setText("110101199202021234");
        // Submits the real name and ID number. The authentication screen finishes once the server
        // accepts them.
        authentication.findViewById(R.id.authentication_submit).performClick();
        assertTrue(idleUntil(authentication::isFinishing, 5000));

        play.findViewById(R.id.myplay_share_wx).performClick(); // shared first: the share earns a lottery ticket
        // Starting again after authentication succeeds, so MyPlayAct finishes and opens the room.
        play.findViewById(R.id.myplay_start_play).performClick();
        assertTrue(idleUntil(play::isFinishing, 5000));
        // the ticket request runs beside the room's creation: ask until it is in
        AtomicInteger tickets = new AtomicInteger(0);
        long end = System.currentTimeMillis() + 5000;
        // Each pass marks the count unanswered, asks for the lottery list, and waits for the
        // callback. The loop stops at exactly one ticket or after 5 seconds.
        while (tickets.get() != 1 && System.currentTimeMillis() < end) {
            // -1 marks a request not yet answered, so the inner wait can tell an answer of 0 from
            // no answer at all.
            tickets.set(-1);
            GlobalApiTask.getListLottery(new DefaultDecodeCallbackImp() {
                @Override
                public void onSuccess(JSONObject jsonObj) {
                    tickets.set(jsonObj.getJSONArray("data").size());
                }
            });
            assertTrue(idleUntil(() -> tickets.get() >= 0, 5000));
        }
        assertEquals(1, tickets.get());
        Intent room = shadowOf(play).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(2, room.getIntExtra("room_type", 0)); // publishing
        // replaceFirst drops the push URL's query string, leaving the path that ends in the user's
        // room number.
        assertEquals("rtmp://push.streamhost.example/live/" + login.getCurrentRoomNum(),
                room.getBundleExtra("frag_args").getString("push_url").replaceFirst("\\?.*", ""));

        // Read straight from the server, the user's playback list has the new broadcast first,
        // titled with the text typed earlier.
        List<PlayBackInfo> mine = SourceFactory.create().loadPlayBackList(login.getToken(), login.getUserId()).toBlocking().first().getData();
        assertEquals("一起看球", mine.get(0).getTitle());
        // PlayBackListActivity is built from the user's profile as the server returns it for this
        // token.
        PlayBackListActivity list = Robolectric.buildActivity(PlayBackListActivity.class, PlayBackListActivity.createIntent(RuntimeEnvironment.getApplication(),
                SourceFactory.create().loadUserInfo(login.getToken(), login.getUserId()).toBlocking().first().getData())).setup().get();
        ListView rows = list.findViewById(R.id.playback_list);
        assertTrue(idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1, 5000));
        // Each row's text starts with the title followed by a newline.
        assertTrue(rows.getAdapter().getItem(0).toString().startsWith("一起看球\n"));
    }

    @Test(timeout = 60000)
    public void aLiveUsersRoomIsInTheNewestListAndFoundBySearch() throws Exception {
        // One user goes live and a second user signs in to watch.
        LoginInfo anchor = LiveRoomTest.goLive(server, "13900139008");
        LiveRoomTest.signIn(server, "13900139009");
        MainTabAct main = openTab(2);
        // Waits until LiveTabTest counts cells under 207, the grid read just below.
        assertTrue(idleUntil(() -> LiveTabTest.count(main, 207) > 0, 10000));
        GridView newest = LiveTabTest.grid(main, 207);
        View cell = null; // newest first; the other test's user may have gone live in the same minute
        // The anchor's cell is matched by nickname among the first two cells only.
        for (int i = 0; cell == null && i < 2; i++) {
            View c = newest.getAdapter().getView(i, null, newest);
            if (anchor.getNickname().equals(((TextView) c.findViewById(R.id.item_main_title_tv)).getText().toString())) cell = c;
        }
        assertNotNull(cell);
        cell.performClick();
        // Tapping the cell starts the room, with the anchor's room number as room_num.
        assertEquals(anchor.getCurrentRoomNum(), shadowOf(main).getNextStartedActivity().getStringExtra("room_num"));

        SearchAct search = Robolectric.buildActivity(SearchAct.class).setup().get();
        ((EditText) search.findViewById(R.id.search_edit_text)).setText(anchor.getCurrentRoomNum());
        assertTrue(idleUntil(() -> search.getSupportFragmentManager().findFragmentByTag("searchFragment") != null, 5000));
        SearchResultsFragment results = (SearchResultsFragment) search.getSupportFragmentManager().findFragmentByTag("searchFragment");
        // Exactly one result is expected for this room number.
        assertTrue(idleUntil(() -> results.getView() != null && results.getRecyclerView().getAdapter() != null
                && results.getRecyclerView().getAdapter().getItemCount() == 1, 10000));
        RecyclerView rv = results.getRecyclerView();
        // The row is created and bound by hand, so the test has a view to click without relying on
        // layout. Its click starts the room with the same room_num.
        RecyclerView.ViewHolder row = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(row, 0);
        row.itemView.performClick();
        assertEquals(anchor.getCurrentRoomNum(), shadowOf(search).getNextStartedActivity().getStringExtra("room_num"));
    }
}
