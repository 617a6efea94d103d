package com.garnetix.tvbee.android.ui.act.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ServerTest;
import com.garnetix.tvbee.android.tools.PreferenceTools;
import com.garnetix.tvbee.android.ui.act.domain.LocalDataManager;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.LoginInfo;
import com.garnetix.tvbee.android.ui.frag.tab.LoginActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Phone and third-party sign-in from the login chooser, against the server stand-in. */
public class SignInTest extends ServerTest {
    private static final String PHONE = "13800138000";

    @After
    public void forgetPlatformAccounts() {
        for (SHARE_MEDIA m : SHARE_MEDIA.values()) UMShareAPI.setAccount(m, null);
    }

    @Test
    public void phoneSignInWithTheIssuedCodeReturnsTheLoginToTheCaller() throws Exception {
        LoginAct chooser = Robolectric.buildActivity(LoginAct.class).setup().get();
        chooser.findViewById(R.id.act_login_phone).performClick();
        ShadowActivity.IntentForResult started = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());

        LoginActivity phone = Robolectric.buildActivity(LoginActivity.class, started.intent).setup().get();
        ((EditText) phone.findViewById(R.id.login_name)).setText(PHONE);
        phone.findViewById(R.id.login_btn).performClick(); // no code typed: nothing is sent
        assertEquals("你还没填写验证码", ShadowToast.getTextOfLatestToast());

        TextView getCode = phone.findViewById(R.id.login_captcha_countdown);
        getCode.performClick();
        assertTrue(idleUntil(() -> server.accounts.lastCode(PHONE) != null, 5000));
        assertTrue(getCode.getText().toString().matches("\\d+秒后重新获取"));

        ((EditText) phone.findViewById(R.id.login_captcha)).setText(server.accounts.lastCode(PHONE));
        phone.findViewById(R.id.login_btn).performClick();
        assertTrue(idleUntil(phone::isFinishing, 5000));
        assertEquals(LoginAct.LOGIN_PHONE_CODE, shadowOf(phone).getResultCode());
        Intent result = shadowOf(phone).getResultIntent();
        assertTrue(result.getBooleanExtra("1003", false));
        LoginInfo login = LocalDataManager.getInstance().getLoginInfoNoTourist();
        assertEquals("用户8000", login.getNickname());

        shadowOf(chooser).receiveResult(started.intent, LoginAct.LOGIN_PHONE_CODE, result);
        assertTrue(chooser.isFinishing());
        assertEquals(1002, shadowOf(chooser).getResultCode());
        assertTrue(shadowOf(chooser).getResultIntent().getBooleanExtra("1003", false));
    }

    @Test
    public void aCodeThatDoesNotMatchShowsTheServersMessage() throws Exception {
        LoginActivity phone = Robolectric.buildActivity(LoginActivity.class, LoginActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        ((EditText) phone.findViewById(R.id.login_name)).setText(PHONE);
        phone.findViewById(R.id.login_captcha_countdown).performClick();
        assertTrue(idleUntil(() -> server.accounts.lastCode(PHONE) != null, 5000));

        ((EditText) phone.findViewById(R.id.login_captcha)).setText("000000".equals(server.accounts.lastCode(PHONE)) ? "111111" : "000000");
        phone.findViewById(R.id.login_btn).performClick();
        assertTrue(idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(phone.isFinishing());
        assertNull(LocalDataManager.getInstance().getLoginInfo());
    }

    @Test
    public void weChatSignInStoresTheAccountAndBindsTheDeviceUser() throws Exception {
        PreferenceTools.getInstance().writePreferences("ass_uid", "10001"); // the device user id the command API gave
        Map<String, String> account = new HashMap<>();
        account.put("openid", "wx-openid-7");
        account.put("unionid", "wx-union-7");
        account.put("screen_name", "看球的人");
        UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, account);

        LoginAct chooser = Robolectric.buildActivity(LoginAct.class).setup().get();
        chooser.findViewById(R.id.act_login_wx).performClick();
        assertTrue(idleUntil(chooser::isFinishing, 5000));
        assertEquals(1002, shadowOf(chooser).getResultCode());
        assertTrue(shadowOf(chooser).getResultIntent().getBooleanExtra("1003", false));

        LoginInfo login = LocalDataManager.getInstance().getLoginInfoNoTourist();
        assertEquals("看球的人", login.getNickname());
        assertNotNull(login.getToken());
        assertTrue(idleUntil(() -> "10001".equals(server.accounts.user(login.getUserId()).getString("third_party_id")), 5000));
        assertEquals("wx-union-7", server.accounts.user(login.getUserId()).getString("wxunionid"));
    }

    @Test
    public void aCancelledThirdPartySignInGivesTheFailedResult() throws Exception {
        LoginAct chooser = Robolectric.buildActivity(LoginAct.class).setup().get();
        chooser.findViewById(R.id.act_login_qq).performClick(); // no QQ account on the device: the user cancels
        assertTrue(idleUntil(chooser::isFinishing, 5000));
        assertEquals(1002, shadowOf(chooser).getResultCode());
        assertFalse(shadowOf(chooser).getResultIntent().getBooleanExtra("1003", true));
        assertNull(LocalDataManager.getInstance().getLoginInfo());
    }
}
