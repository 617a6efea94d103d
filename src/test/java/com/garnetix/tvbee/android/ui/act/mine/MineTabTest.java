package com.garnetix.tvbee.android.ui.act.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ServerTest;
import com.garnetix.tvbee.android.ui.act.AbsBaseActivity;
import com.garnetix.tvbee.android.ui.act.domain.LocalDataManager;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.LoginInfo;
import com.garnetix.tvbee.android.ui.act.transaction.IncomeActivity;
import com.garnetix.tvbee.android.ui.frag.tab.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The Mine tab: the sign-in panel when signed out, the server's profile when signed in, and where each entry leads. */
public class MineTabTest extends ServerTest {

    /** Hosts the tab as the main screen does: an AbsBaseActivity whose content is the fragment. */
    public static class Host extends AbsBaseActivity {
        @Override
        public void setContentView() {
        }

        @Override
        public void initView() {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        }
    }

    @Test
    public void signedOutTheTabOffersSignInAndGatedEntriesAskForIt() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        assertEquals(View.VISIBLE, host.findViewById(R.id.frag_mine_login_error).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.frag_mine_login_success).getVisibility());

        host.findViewById(R.id.frag_mine_profit).performClick();
        ShadowActivity.IntentForResult login = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(LoginAct.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(MineFragment.LOGIN_REQUEST_CODE, login.requestCode);

        host.findViewById(R.id.frag_mine_history).performClick();
        assertEquals(MyHistoryAct.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInTheTabShowsTheProfileAndOpensTheIncomeScreen() throws Exception {
        LoginInfo login = MineAccount.signIn(server, "13900139001");
        server.mine.credit(login.getUserId(), "观众甲", "鲜花", 1500);

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        TextView name = host.findViewById(R.id.frag_mine_user_name);
        assertTrue(idleUntil(() -> "用户9001".equals(name.getText().toString()), 5000));
        assertEquals(View.VISIBLE, host.findViewById(R.id.frag_mine_login_success).getVisibility());
        assertTrue(((TextView) host.findViewById(R.id.frag_mine_user_id)).getText().toString().endsWith(" : " + login.getUserId()));
        assertEquals("1500", ((TextView) host.findViewById(R.id.frag_mine_profit_right)).getText().toString());
        assertEquals("未认证", ((TextView) host.findViewById(R.id.frag_mine_user_authentication_btn)).getText().toString());
        assertEquals(login.getCurrentRoomNum(), LocalDataManager.getInstance().getLoginInfo().getCurrentRoomNum());

        host.findViewById(R.id.frag_mine_profit).performClick();
        Intent income = shadowOf(host).getNextStartedActivity();
        assertEquals(IncomeActivity.class.getName(), income.getComponent().getClassName());
        assertEquals("未认证", income.getStringExtra("authenticatio"));
    }
}
