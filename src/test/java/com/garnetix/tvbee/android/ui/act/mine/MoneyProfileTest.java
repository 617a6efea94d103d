/*
 * Exercises the money and profile screens end to end against the test server. Each test signs in a
 * fresh phone number with MineAccount, seeds gifts with server.mine.credit, drives the activities
 * with Robolectric and reads state back through profile(). Requests reach the server through the
 * http.proxyPort and https.proxyPort system properties. Two tests point one of these at a closed
 * port, to show which scheme a screen uses or how it handles a failure, and the @After method
 * restores both ports.
 */
package com.garnetix.tvbee.android.ui.act.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ServerTest;
import com.garnetix.tvbee.android.ui.act.home.MainTabAct;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.LoginInfo;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.me.UserInfo;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.repository.SourceFactory;
import com.garnetix.tvbee.android.ui.act.transaction.IncomeActivity;
import com.garnetix.tvbee.android.ui.frag.tab.profile.AuthenticationActivity;
import com.garnetix.tvbee.android.ui.frag.tab.profile.EditProfileActivity;
import com.garnetix.tvbee.android.ui.frag.tab.profile.IndexHotListActivity;
import com.garnetix.tvbee.android.ui.withdraw.PresentRecordActivity;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The money and profile screens against the stand-in: income, withdrawal with its record, authentication, profile edit, the bill. */
public class MoneyProfileTest extends ServerTest {

    /**
     * Fetches the profile synchronously: toBlocking().first() waits for the first emission of
     * loadUserInfo and rethrows a failed call, so a server error fails the test at this line.
     */
    private static UserInfo profile(LoginInfo login) {
        return SourceFactory.create().loadUserInfo(login.getToken(), login.getUserId()).toBlocking().first().getData();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Binding port 0 lets the system pick a free port, and the socket is closed on leaving the try
     * block. The returned port most likely has no listener, so connections to it are refused.
     */
    private static String closedPort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return String.valueOf(s.getLocalPort());
        }
    }

    /**
     * Runs after every test, so a port closed by one test and a WeChat account set by another do
     * not carry over into the next.
     */
    @After
    public void forgetWeChatAccountAndReachTheServerAgain() {
        UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, null);
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyPort", String.valueOf(server.tunnelPort()));
    }

    @Test
    public void incomeIsWithdrawnOnceTheUserIsAuthenticated() throws Exception {
        LoginInfo login = MineAccount.signIn(server, "13900139003");
        // Credits 1250. The expected figures treat 100 as one yuan, rounded down: 1250 gives a
        // limit of 12, and withdrawing 10 leaves 2 yuan and a bean balance of 250.
        server.mine.credit(login.getUserId(), "观众乙", "跑车", 1250);
        UserInfo user = profile(login);
        IncomeActivity income = Robolectric.buildActivity(IncomeActivity.class,
                IncomeActivity.createIntent(RuntimeEnvironment.getApplication(), user.getAvatar(), user.getApproveid(), user.getWxunionid())).setup().get();
        TextView total = income.findViewById(R.id.income_tv_total_income);
        assertTrue(idleUntil(() -> "1250".equals(total.getText().toString()), 5000));
        assertEquals("12", ((TextView) income.findViewById(R.id.income_tv_withdraw_limit)).getText().toString());
        TextView withdraw = income.findViewById(R.id.income_btn_withdrawal);
        // A user without approval sees 去认证; tapping it opens AuthenticationActivity and closes the
        // income screen.
        assertEquals("去认证", withdraw.getText().toString());

        withdraw.performClick();
        Intent auth = shadowOf(income).getNextStartedActivity();
        assertEquals(AuthenticationActivity.class.getName(), auth.getComponent().getClassName());
        assertTrue(income.isFinishing());

        AuthenticationActivity authentication = Robolectric.buildActivity(AuthenticationActivity.class, auth).setup().get();
        type(authentication, R.id.authentication_realname, "张三");
        // A 13-character id number is refused with a toast; the 18-character one ending in X is
        // accepted and the screen closes.
        type(authentication, R.id.authentication_idcard, "1101011990010");
        authentication.findViewById(R.id.authentication_submit).performClick();
        assertTrue(idleUntil(() -> "身份证号码格式不正确".equals(ShadowToast.getTextOfLatestToast()), 5000));
        type(authentication, R.id.authentication_idcard, "11010119900101123X");
        authentication.findViewById(R.id.authentication_submit).performClick();
        assertTrue(idleUntil(authentication::isFinishing, 5000));
        assertEquals("已认证", profile(login).getApproveid());

        PresentRecordActivity records = Robolectric.buildActivity(PresentRecordActivity.class,
                PresentRecordActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        ListView list = records.findViewById(R.id.present_record_list);
        assertTrue(idleUntil(() -> list.getAdapter() != null, 5000));
        // The record list starts empty for a fresh account. Its count is read only after the
        // adapter is set, because the list loads asynchronously.
        assertEquals(0, list.getAdapter().getCount());
        type(records, R.id.present_record_rmb, "20");
        records.findViewById(R.id.present_record_commit).performClick();
        // 20 exceeds the limit of 12 and is refused; 10 fits and produces one 审核中 row.
        assertTrue(idleUntil(() -> "可提现金额不足".equals(ShadowToast.getTextOfLatestToast()), 5000));
        type(records, R.id.present_record_rmb, "10");
        records.findViewById(R.id.present_record_commit).performClick();
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 1, 5000));
        assertEquals("已申请提现10元，剩余可提现2元", ShadowToast.getTextOfLatestToast());
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("10元  审核中"));
        assertEquals("250", profile(login).getBeanbalance());
    }

    @Test
    public void theWithdrawButtonBindsWeChatOnTheServer() throws Exception {
        LoginInfo login = MineAccount.signIn(server, "13900139005");
        server.mine.credit(login.getUserId(), "观众丁", "跑车", 300);
        // Approves the account directly through the API, so the income screen shows 提现 instead of
        // 去认证.
        SourceFactory.create().authenticate(login.getToken(), "李四", "11010119900101123X").toBlocking().first();
        Map<String, String> weChat = new HashMap<>();
        weChat.put("openid", "wx-openid-9005");
        weChat.put("unionid", "wx-union-9005");
        // Gives the share SDK a WeChat account with these ids, so the bind step has an openid and
        // a unionid to send; the @After method clears it again.
        UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, weChat);

        // openTab(3) brings up the tab whose views carry the frag_mine ids used below.
        MainTabAct main = openTab(3);
        TextView approved = main.findViewById(R.id.frag_mine_user_authentication_btn);
        assertTrue(idleUntil(() -> "已认证".equals(approved.getText().toString()), 5000));
        main.findViewById(R.id.frag_mine_profit).performClick();
        IncomeActivity income = Robolectric.buildActivity(IncomeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView limit = income.findViewById(R.id.income_tv_withdraw_limit);
        // 300 credited gives a withdrawal limit of 3, under the same 100-to-1 reckoning.
        assertTrue(idleUntil(() -> "3".equals(limit.getText().toString()), 5000));
        TextView withdraw = income.findViewById(R.id.income_btn_withdrawal);
        assertEquals("提现", withdraw.getText().toString());

        withdraw.performClick();
        assertTrue(idleUntil(() -> "绑定成功，请前往示例公众号提现".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // After a successful bind the button reads 领取红包, and the server stores the unionid, which
        // the next line reads back.
        assertEquals("领取红包", withdraw.getText().toString());
        assertEquals("wx-union-9005", profile(login).getWxunionid());
    }

    @Test
    public void theProfileEditReachesTheServerAndTheBillListsReceivedGifts() throws Exception {
        LoginInfo login = MineAccount.signIn(server, "13900139004");
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class,
                EditProfileActivity.createIntent(RuntimeEnvironment.getApplication(), profile(login))).setup().get();
        assertEquals("用户9004", ((EditText) edit.findViewById(R.id.edit_profile_nickname)).getText().toString());
        type(edit, R.id.edit_profile_nickname, "夜猫子");
        type(edit, R.id.edit_profile_signature, "只看体育");
        edit.findViewById(R.id.edit_profile_save).performClick();
        assertTrue(idleUntil(edit::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("夜猫子", profile(login).getNickname());
        // A second instance opened from a freshly fetched profile shows the saved signature, which
        // shows the edit reached the server and did not live only in the first screen.
        EditProfileActivity again = Robolectric.buildActivity(EditProfileActivity.class,
                EditProfileActivity.createIntent(RuntimeEnvironment.getApplication(), profile(login))).setup().get();
        assertEquals("只看体育", ((EditText) again.findViewById(R.id.edit_profile_signature)).getText().toString());

        server.mine.credit(login.getUserId(), "观众丙", "鲜花", 10);
        // With plain HTTP sent to a closed port, the bill can only load through the HTTPS tunnel
        // port, which still points at the server.
        System.setProperty("http.proxyPort", closedPort()); // the bill goes over TLS: no plain HTTP reaches the stand-in
        IndexHotListActivity bill = Robolectric.buildActivity(IndexHotListActivity.class,
                IndexHotListActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        // The bill opens on the charge tab; received gifts appear only after switching to the recv
        // tab.
        assertTrue(bill.findViewById(R.id.index_hot_tab_charge).isSelected());
        bill.findViewById(R.id.index_hot_tab_recv).performClick();
        assertTrue(idleUntil(() -> {
            RecyclerView rows = bill.findViewById(R.id.index_hot_area);
            return rows != null && rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1;
        }, 5000));
        RecyclerView rows = bill.findViewById(R.id.index_hot_area);
        // Creates and binds the first row directly, so its texts can be read without depending on
        // the RecyclerView having laid out its children.
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(row, 0);
        assertEquals("鲜花", ((TextView) row.itemView.findViewById(R.id.index_recy_title)).getText().toString());
        assertEquals("赠送人：观众丙", ((TextView) row.itemView.findViewById(R.id.index_recy_send)).getText().toString());
    }

    @Test
    public void aBillThatCannotLoadSaysSoAndStopsItsSpinner() throws Exception {
        MineAccount.signIn(server, "13900139006");
        // Closing the HTTPS port makes the bill request fail; the screen must then show the
        // network toast and stop the pull-to-refresh spinner.
        System.setProperty("https.proxyPort", closedPort());
        IndexHotListActivity bill = Robolectric.buildActivity(IndexHotListActivity.class,
                IndexHotListActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertTrue(idleUntil(() -> "网络异常，请检查网络".equals(ShadowToast.getTextOfLatestToast()), 5000));
        PtrFrameLayout ptr = bill.findViewById(R.id.hot_anchor_ptr);
        assertTrue(idleUntil(() -> !ptr.isRefreshing(), 5000));
    }
}
