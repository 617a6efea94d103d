/*
 * Checks the Mine tab built by openTab(3) in two states. With no stored login it shows the sign-in
 * panel, and gated entries route through LoginAct. After MineAccount.signIn or saveLoginInfo, the
 * tab loads the stored user's profile from the server asynchronously, so every check on loaded
 * text waits with idleUntil. The gift test also follows one gift from the giver's sent count to
 * the anchor's contribution rank.
 */
package com.garnetix.tvbee.android.ui.act.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ServerTest;
import com.garnetix.tvbee.android.ui.act.currency.CurrencyActivity;
import com.garnetix.tvbee.android.ui.act.domain.LocalDataManager;
import com.garnetix.tvbee.android.ui.act.home.MainTabAct;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.LoginInfo;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.repository.SourceFactory;
import com.garnetix.tvbee.android.ui.act.liveroom.LiveRoomTest;
import com.garnetix.tvbee.android.ui.act.transaction.IncomeActivity;
import com.garnetix.tvbee.android.ui.frag.tab.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The Mine tab: the sign-in panel when signed out, the server's profile when signed in, and where each entry leads. */
public class MineTabTest extends ServerTest {

    @Test
    public void signedOutTheTabOffersSignInAndGatedEntriesAskForIt() {
        // With no stored login the error panel is visible and the profile panel is gone.
        MainTabAct main = openTab(3);
        assertEquals(View.VISIBLE, main.findViewById(R.id.frag_mine_login_error).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.frag_mine_login_success).getVisibility());

        // Income needs a login, so the tap starts LoginAct for a result under MineFragment's
        // request code instead of the income screen.
        main.findViewById(R.id.frag_mine_profit).performClick();
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginAct.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(MineFragment.LOGIN_REQUEST_CODE, login.requestCode);

        // History is not gated: it opens directly even when signed out.
        main.findViewById(R.id.frag_mine_history).performClick();
        assertEquals(MyHistoryAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInTheTabShowsTheProfileAndOpensTheIncomeScreen() throws Exception {
        // signIn stores the login, so the tab opened next shows this user; credit gives the profit
        // row 1500 of received-gift income.
        LoginInfo login = MineAccount.signIn(server, "13900139001");
        server.mine.credit(login.getUserId(), "观众甲", "鲜花", 1500);

        MainTabAct main = openTab(3);
        TextView name = main.findViewById(R.id.frag_mine_user_name);
        // The profile arrives asynchronously; the server names a new user from the phone's last
        // four digits, so 13900139001 becomes 用户9001.
        assertTrue(idleUntil(() -> "用户9001".equals(name.getText().toString()), 5000));
        assertEquals(View.VISIBLE, main.findViewById(R.id.frag_mine_login_success).getVisibility());
        assertTrue(((TextView) main.findViewById(R.id.frag_mine_user_id)).getText().toString().endsWith(" : " + login.getUserId()));
        assertEquals("1500", ((TextView) main.findViewById(R.id.frag_mine_profit_right)).getText().toString());
        assertEquals("未认证", ((TextView) main.findViewById(R.id.frag_mine_user_authentication_btn)).getText().toString());
        // Loading the profile leaves the stored login's current room number as signIn returned it.
        assertEquals(login.getCurrentRoomNum(), LocalDataManager.getInstance().getLoginInfo().getCurrentRoomNum());

        main.findViewById(R.id.frag_mine_profit).performClick();
        Intent income = shadowOf(main).getNextStartedActivity();
        assertEquals(IncomeActivity.class.getName(), income.getComponent().getClassName());
        // The income screen receives the tab's authentication label as an extra, here the same 未认证
        // text the button shows.
        assertEquals("未认证", income.getStringExtra("authenticatio"));
    }

    @Test
    public void aGiftShowsInTheGiversSentAndOnTheAnchorsContributionPage() throws Exception {
        // goLive and signIn both store their login, so the giver, signed in second, is the user
        // the tab shows.
        LoginInfo anchor = LiveRoomTest.goLive(server, "13900139006");
        LoginInfo giver = MineAccount.signIn(server, "13900139007");
        assertEquals(0, SourceFactory.create().sendGift(giver.getToken(), anchor.getUserId(), "3", 1).toBlocking().first().getCode()); // 啤酒, 20 coins
        MainTabAct mine = openTab(3);
        TextView sent = mine.findViewById(R.id.frag_mine_user_gift);
        // One gift "3" costs 20, so the giver's sent line reads 20 once the profile loads.
        assertTrue(idleUntil(() -> "送出 : 20".equals(sent.getText().toString()), 5000));
        mine.findViewById(R.id.frag_mine_contribution).performClick(); // the giver never went live: an empty rank
        // The tab only starts CurrencyActivity; the test builds it from the started intent so its
        // load actually runs.
        CurrencyActivity none = Robolectric.buildActivity(CurrencyActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        assertTrue(idleUntil(() -> none.findViewById(R.id.currency_tv_empty).getVisibility() == View.VISIBLE, 5000));
        // An empty rank shows the empty view and raises no toast.
        assertNull(ShadowToast.getLatestToast());

        // Storing the anchor's login switches the tab's user without another sign-in.
        LocalDataManager.getInstance().saveLoginInfo(anchor);
        MainTabAct main = openTab(3);
        TextView name = main.findViewById(R.id.frag_mine_user_name);
        assertTrue(idleUntil(() -> "用户9006".equals(name.getText().toString()), 5000));
        main.findViewById(R.id.frag_mine_contribution).performClick();
        CurrencyActivity rank = Robolectric.buildActivity(CurrencyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("20", ((TextView) rank.findViewById(R.id.currency_tv_balance)).getText().toString());
        ListView list = rank.findViewById(R.id.swipe_target);
        // The rank fills asynchronously and holds a single row, the giver, whose value equals the
        // 20 sent.
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 1, 5000));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(giver.getNickname(), ((TextView) row.findViewById(R.id.item_currency_rank_nickname)).getText().toString());
        assertEquals("20", ((TextView) row.findViewById(R.id.item_currency_rank_value)).getText().toString());
    }
}
