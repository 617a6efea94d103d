/*
 * Drives LiveRoomActivity and the screens it opens (contribution rank, recharge, bills, income)
 * against the ApiServer in the inherited server field. Sign-in goes through the app's own
 * SourceFactory calls, so tokens, balances and follows are the server's. Each test uses its own
 * phone number, so accounts and balances do not carry over from one test to another. open passes a
 * HotAnchorSummary to the player fragment as its arguments. The tests wait with idleUntil for the
 * room's asynchronous answers before checking views, dialogs and toasts, and read server state
 * back with blocking calls. signIn and goLive are public static, so they can be used from other
 * test classes.
 */
package com.garnetix.tvbee.android.ui.act.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ServerTest;
import com.garnetix.tvbee.android.ui.act.currency.CurrencyActivity;
import com.garnetix.tvbee.android.ui.act.domain.LocalDataManager;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.HotAnchorSummary;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.LoginInfo;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.repository.SourceFactory;
import com.garnetix.tvbee.android.ui.act.liveroom.player.PlayerFragment;
import com.garnetix.tvbee.android.ui.act.transaction.IncomeActivity;
import com.garnetix.tvbee.android.ui.act.transaction.RechargeActivity;
import com.garnetix.tvbee.android.ui.frag.tab.profile.IndexHotListActivity;
import com.garnetix.tvbee.android.ui.widget.giftView.GiftLayoutView;
import com.pili.pldroid.player.widget.PLVideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** The live room: the anchor's stream and what the room's buttons do, against the API server stand-in. */
public class LiveRoomTest extends ServerTest {

    /** Signs in by SMS code as the app does and stores the LoginInfo; a new account holds 100 coins. */
    public static LoginInfo signIn(ApiServer server, String phone) {
        // A captcha must be sent first; the server records the code, and lastCode reads it back
        // for the login.
        SourceFactory.LiveSource api = SourceFactory.create();
        api.sendCaptcha(phone).toBlocking().first();
        // toBlocking().first() waits for the single answer, so the LoginInfo is complete when it
        // is saved.
        LoginInfo info = api.loginByCaptcha(phone, server.accounts.lastCode(phone)).toBlocking().first().getData();
        // Saving makes the app's screens act as this user from now on; later tests switch users
        // the same way.
        LocalDataManager.getInstance().saveLoginInfo(info);
        return info;
    }

    /** Signs in, has the real name checked and opens the user's own room, as the going-live screen does. */
    public static LoginInfo goLive(ApiServer server, String phone) {
        LoginInfo info = signIn(server, phone);
        // The real-name check runs before createRoom, and the room is created under the account's
        // current room number, which open later uses.
        SourceFactory.create().authenticate(info.getToken(), "王五", "110101199003031234").toBlocking().first();
        SourceFactory.create().createRoom(info.getToken(), "一起看球", info.getCurrentRoomNum(), "北京", "北京", "0", "").toBlocking().first();
        return info;
    }

    /**
     * The summary supplies the nickname, avatar and online count the room shows. With 1532, the
     * counter reads "1532人".
     */
    private LiveRoomActivity open(String anchorId, String room, String tvid) {
        HotAnchorSummary s = new HotAnchorSummary();
        s.setId(anchorId);
        s.setCurrentRoomNum(room);
        s.setNickname("主播" + anchorId);
        s.setAvatar("/Uploads/avatar/" + anchorId + ".jpg");
        s.setOnlineCount(1532);
        // tvid is empty for a plain room; one test passes "3" to get the TV picture as well.
        Intent i = LiveRoomActivity.createIntent(RuntimeEnvironment.getApplication(), 1, room, anchorId, tvid, PlayerFragment.createArgs(s, tvid));
        return Robolectric.buildActivity(LiveRoomActivity.class, i).setup().get();
    }

    private static PlayerFragment room(LiveRoomActivity a) {
        // The player fragment sits in the room's container; tests read its voice flags from here.
        return (PlayerFragment) a.getSupportFragmentManager().findFragmentById(R.id.live_room_container);
    }

    private static TextView text(LiveRoomActivity a, int id) {
        return (TextView) a.findViewById(id);
    }

    private static boolean toast(String text) {
        // Only the latest toast is compared, so an earlier toast with the same text cannot satisfy
        // a later wait.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test(timeout = 60000)
    public void roomPlaysTheAnchorStreamShowsTheAnchorAndTheEndDialog() throws Exception {
        signIn(server, "13800000001");
        LiveRoomActivity a = open("2001", "800101", "");
        final PLVideoView video = (PLVideoView) a.findViewById(R.id.PLVideoView);
        // the anchor's info: gold and followed already (no follow button)
        assertTrue(idleUntil(() -> video.isPlaying() && "12800".equals(text(a, R.id.room_tv_gold).getText().toString())
                && a.findViewById(R.id.room_top_tab_start).getVisibility() == View.GONE, 10000));
        // The stream path is the live base followed by the room number.
        assertEquals("rtmp://live.streamhost.example/live/800101", video.getVideoPath());
        assertEquals("主播2001", text(a, R.id.room_tv_nickname).getText().toString());
        assertEquals("1532人", text(a, R.id.room_tv_online_count).getText().toString());

        a.findViewById(R.id.room_owner).performClick();
        // The user-info dialog appears only once the main looper has run the click's posted work.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView name = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.room_user_info_nickname);
        assertEquals("主播2001", name.getText().toString());

        video.reportCompletion();
        Dialog end = ShadowDialog.getLatestDialog();
        // Completion shows the end dialog at once; the activity stays open until its positive
        // button is pressed.
        assertTrue(end.isShowing());
        assertEquals("主播已离开", ((TextView) end.findViewById(android.R.id.message)).getText().toString());
        assertFalse(a.isFinishing());
        ((android.support.v7.app.AlertDialog) end).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test(timeout = 60000)
    public void offlineAnchorGivesTheEndOfLiveDialog() throws Exception {
        signIn(server, "13800000002");
        LiveRoomActivity a = open("2007", "800107", "");
        PLVideoView video = (PLVideoView) a.findViewById(R.id.PLVideoView);
        // both answers are in, the anchor's info and the stream's address, in either order (a stream address that comes
        // last is played, and it is the stream that fails for a room off air)
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && video.getVideoPath() != null, 10000));
        // The message differs from the one shown on completion, so the two endings can be told
        // apart.
        assertEquals("直播已结束", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test(timeout = 60000)
    public void followAndUnfollowTheAnchor() throws Exception {
        LoginInfo me = signIn(server, "13800000003");
        LiveRoomActivity a = open("2002", "800102", "");
        TextView follow = text(a, R.id.room_top_tab_start);
        // Waits until the server reports no follow and the button is visible, so the room's follow
        // state has loaded before the click.
        assertTrue(idleUntil(() -> "0".equals(String.valueOf(attention(me, "2002"))) && follow.getVisibility() == View.VISIBLE, 10000));

        follow.performClick();
        assertTrue(idleUntil(() -> toast("关注成功"), 10000));
        // After a follow the button is hidden, and the server reports 1.
        assertEquals(View.GONE, follow.getVisibility());
        assertEquals(1, attention(me, "2002"));

        follow.performClick(); // "已关注": the same button cancels
        assertTrue(idleUntil(() -> toast("取消关注成功"), 10000));
        // After cancelling, the button is back with its follow label and visible, and the server
        // reports 0.
        assertEquals("关注", follow.getText().toString());
        assertEquals(View.VISIBLE, follow.getVisibility());
        assertEquals(0, attention(me, "2002"));
    }

    private static int attention(LoginInfo me, String anchorId) {
        // Asks the server, with the user's token, whether that user follows the anchor: 1
        // followed, 0 not.
        return SourceFactory.create().loadAnchorInfo(me.getToken(), anchorId).toBlocking().first().getData().getIsAttention();
    }

    private static String coins(LoginInfo me) {
        // The balance as the server holds it, as a string, compared to the local display.
        return SourceFactory.create().loadUserInfo(me.getToken(), me.getUserId()).toBlocking().first().getData().getCoinBalance();
    }

    private static GiftLayoutView openGifts(LiveRoomActivity a) throws Exception {
        a.findViewById(R.id.room_imgbtn_gift).performClick();
        GiftLayoutView gifts = (GiftLayoutView) a.findViewById(R.id.gift);
        // Five gifts in the panel means the gift list has loaded; the panel must be visible by
        // then.
        assertTrue(idleUntil(() -> gifts.getAdapter().getCount() == 5, 10000));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_gift).getVisibility());
        return gifts;
    }

    @Test(timeout = 60000)
    public void giftSpendsTheBalanceAndShowsInTheAnchorsRank() throws Exception {
        LoginInfo me = signIn(server, "13800000004");
        LiveRoomActivity a = open("2003", "800103", "");
        GiftLayoutView gifts = openGifts(a);
        // A new account's 100 coins.
        assertEquals("100", text(a, R.id.layout_gift_charge_tv).getText().toString());
        gifts.performItemClick(null, 1, 1); // 掌声, 5 coins
        assertTrue(a.findViewById(R.id.layout_gift_btn_send).isEnabled());
        a.findViewById(R.id.layout_gift_btn_send).performClick();
        // The local display and the saved LoginInfo drop from 100 to 95 straight after the send,
        // with no wait; only the server's balance needs polling.
        assertEquals("95", text(a, R.id.layout_gift_charge_tv).getText().toString());
        assertEquals(95, LocalDataManager.getInstance().getLoginInfo().getTotalBalance());
        assertTrue(idleUntil(() -> "95".equals(coins(me)), 10000));

        // The rank entry opens CurrencyActivity, built here from the started intent.
        a.findViewById(R.id.room_rank_lay).performClick();
        Intent rank = shadowOf(a).getNextStartedActivity();
        assertEquals(CurrencyActivity.class.getName(), rank.getComponent().getClassName());
        CurrencyActivity c = Robolectric.buildActivity(CurrencyActivity.class, rank).setup().get();
        ListView list = (ListView) c.findViewById(R.id.swipe_target);
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 1, 10000));
        assertEquals(me.getNickname(), firstRow(list, R.id.item_currency_rank_nickname));
        // The sender's rank value equals the 5 coins spent.
        assertEquals("5", firstRow(list, R.id.item_currency_rank_value));

        // the room again: the gold bar shows the anchor's info, then the server's beans (either first), with the gift
        List<String> gold = new ArrayList<>();
        synchronized (server) { // the room's answers wait until the bar is watched
            // The listener is attached before the room's answers can be delivered, so both text
            // changes are recorded.
            text(open("2003", "800103", ""), R.id.room_tv_gold).addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence t, int start, int count, int after) {}
                public void onTextChanged(CharSequence t, int start, int before, int count) {}
                public void afterTextChanged(Editable t) {
                    gold.add(t.toString());
                }
            });
        }
        // Exactly two changes: one from the anchor's info, one from the server's beans.
        assertTrue(idleUntil(() -> gold.size() == 2, 10000));
        // Both changes carry the same value, so whichever answer lands first, the bar already
        // includes the gift.
        assertEquals(Arrays.asList("30255", "30255"), gold);
    }

    private static String firstRow(ListView list, int id) {
        // Builds row 0 afresh through the adapter, without a convertView.
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
    }

    @Test(timeout = 60000)
    public void giftAboveTheBalanceIsRefused() throws Exception {
        LoginInfo me = signIn(server, "13800000005");
        LiveRoomActivity a = open("2003", "800103", "");
        GiftLayoutView gifts = openGifts(a);
        // The balance is lowered only in the saved LoginInfo, so the refusal comes from the local
        // check against the gift's 20 coins.
        me.setTotalBalance(3);
        LocalDataManager.getInstance().saveLoginInfo(me);
        gifts.performItemClick(null, 2, 2); // 啤酒, 20 coins
        a.findViewById(R.id.layout_gift_btn_send).performClick();
        assertTrue(toast("请先充值"));
        // The local balance is untouched after the refusal.
        assertEquals(3, LocalDataManager.getInstance().getLoginInfo().getTotalBalance());
    }

    @Test(timeout = 60000)
    public void rechargeOrderStaysUnpaid() throws Exception {
        LoginInfo me = signIn(server, "13800000006");
        LiveRoomActivity a = open("2003", "800103", "");
        openGifts(a);
        a.findViewById(R.id.room_gift_chargeinfor_balance).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
        RechargeActivity r = Robolectric.buildActivity(RechargeActivity.class, next).setup().get();
        ListView items = (ListView) r.findViewById(R.id.recharge_list);
        // Four recharge options mean the list has loaded; the screen shows the same 100 the
        // account starts with.
        assertTrue(idleUntil(() -> items.getAdapter().getCount() == 4, 10000));
        assertEquals("100", ((TextView) r.findViewById(R.id.recharge_tv_balance)).getText().toString());
        items.performItemClick(null, 0, 0);
        // The order is created but reported unpaid, so the server balance below stays at 100.
        assertTrue(idleUntil(() -> toast("支付未完成：订单未支付"), 10000));
        assertEquals("100", coins(me));
    }

    @Test(timeout = 60000)
    public void shareRotateAndSoundSwitches() throws Exception {
        signIn(server, "13800000007");
        LiveRoomActivity a = open("2001", "800101", "3");
        PlayerFragment f = room(a);
        a.findViewById(R.id.room_imgbtn_share).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.room_ll_share).getVisibility());
        a.findViewById(R.id.room_share_wx).performClick();
        assertTrue(idleUntil(() -> toast("分享成功"), 10000));
        // Sharing closes the share panel after the success toast.
        assertEquals(View.GONE, a.findViewById(R.id.room_ll_share).getVisibility());

        View tv = a.findViewById(R.id.room_tv_play_view);
        tv.performClick();
        // Two clicks in a row count as a double tap.
        tv.performClick(); // a double tap on the TV picture turns the room to landscape
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());

        a.findViewById(R.id.room_imgbtn_voice).performClick();
        Dialog voice = ShadowDialog.getLatestDialog();
        voice.findViewById(R.id.anchor_voice_btn).performClick();
        voice.findViewById(R.id.tv_voice_btn).performClick();
        // The voice dialog's two buttons set the player fragment's anchor and TV sound flags.
        assertTrue(f.anchorvoice);
        assertTrue(f.tvvoice);
    }

    @Test(timeout = 60000)
    public void aGiftInAUsersRoomReachesTheAnchorsIncomeAndBothBills() throws Exception {
        // The anchor goes live first; the viewer signs in next, which leaves the viewer as the
        // saved user for the room.
        LoginInfo anchor = goLive(server, "13800000008");
        LoginInfo me = signIn(server, "13800000009");
        LiveRoomActivity a = open(anchor.getUserId(), anchor.getCurrentRoomNum(), "");
        PLVideoView video = (PLVideoView) a.findViewById(R.id.PLVideoView);
        // A new anchor's gold starts at 0, and the stream path uses the anchor's own room number.
        assertTrue(idleUntil(() -> video.isPlaying() && "0".equals(text(a, R.id.room_tv_gold).getText().toString()), 10000));
        assertEquals("rtmp://live.streamhost.example/live/" + anchor.getCurrentRoomNum(), video.getVideoPath());
        openGifts(a).performItemClick(null, 1, 1); // 掌声, 5 coins
        a.findViewById(R.id.layout_gift_btn_send).performClick();
        assertTrue(idleUntil(() -> "95".equals(coins(me)), 10000));
        // The viewer's send tab names the anchor as the recipient.
        assertEquals("获赠人：" + anchor.getNickname(), billRow(R.id.index_hot_tab_send));

        // Saving the anchor's LoginInfo switches the bill and income screens to the anchor's
        // account.
        LocalDataManager.getInstance().saveLoginInfo(anchor);
        assertEquals("赠送人：" + me.getNickname(), billRow(R.id.index_hot_tab_recv));
        IncomeActivity income = Robolectric.buildActivity(IncomeActivity.class,
                IncomeActivity.createIntent(RuntimeEnvironment.getApplication(), anchor.getAvatar(), "已认证", null)).setup().get();
        // The anchor's total income is the 5 coins from the one gift.
        assertTrue(idleUntil(() -> "5".equals(((TextView) income.findViewById(R.id.income_tv_total_income)).getText().toString()), 10000));
    }

    /** The one row of this tab of the signed-in user's bill: whom the gift came from or went to. */
    private static String billRow(int tab) throws Exception {
        IndexHotListActivity bill = Robolectric.buildActivity(IndexHotListActivity.class,
                IndexHotListActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        // The tab must be clicked before its rows load; the rows are read after that.
        bill.findViewById(tab).performClick();
        // The list or its adapter may not exist yet after the click, hence the null checks before
        // the count of one.
        assertTrue(idleUntil(() -> {
            RecyclerView rows = (RecyclerView) bill.findViewById(R.id.index_hot_area);
            return rows != null && rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1;
        }, 10000));
        RecyclerView rows = (RecyclerView) bill.findViewById(R.id.index_hot_area);
        // The row is built by hand through the adapter, view type 0 bound at position 0, rather
        // than taken from the RecyclerView's children.
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(row, 0);
        return ((TextView) row.itemView.findViewById(R.id.index_recy_send)).getText().toString();
    }
}
