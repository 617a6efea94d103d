/*
 * Covers sign-in from the LoginAct chooser, the phone-code LoginActivity, third-party platforms
 * through accounts set on UMShareAPI, and the splash presenter's automatic and tourist sign-in,
 * plus refusal of the profile for a token the server never issued. Activities run under
 * Robolectric and results travel as they do in the app: the phone screen finishes with a result,
 * the test hands it back to the chooser, and the chooser finishes with its own. Screen records
 * what SplashPresenter and MePresenter report. The server object exposes issued codes and stored
 * users, so each outcome is checked on both the app's side and the server's.
 */
package com.garnetix.tvbee.android.ui.act.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ServerTest;
import com.garnetix.tvbee.android.common.GlobalVariable;
import com.garnetix.tvbee.android.tools.PreferenceTools;
import com.garnetix.tvbee.android.ui.act.SplashPresenter;
import com.garnetix.tvbee.android.ui.act.SplashUiInterface;
import com.garnetix.tvbee.android.ui.act.domain.LocalDataManager;
import com.garnetix.tvbee.android.ui.act.domain.LoginManager;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.LoginInfo;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.me.PlayBackInfo;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.me.UserInfo;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.repository.SourceFactory;
import com.garnetix.tvbee.android.ui.frag.tab.IMe;
import com.garnetix.tvbee.android.ui.frag.tab.LoginActivity;
import com.garnetix.tvbee.android.ui.frag.tab.MePresenter;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Phone, third-party and splash sign-in, and the user's profile, against the server stand-in. */
public class AccountsTest extends ServerTest {

    @After
    public void forgetPlatformAccounts() {
        // Platform accounts set through UMShareAPI.setAccount outlast a test, so every platform is
        // cleared afterwards. Without this, the cancelled QQ test could find an account left by
        // another test.
        for (SHARE_MEDIA m : SHARE_MEDIA.values()) UMShareAPI.setAccount(m, null);
    }

    @Test
    public void phoneSignInWithTheIssuedCodeReturnsTheLoginToTheCaller() throws Exception {
        String number = "13800138000";
        LoginAct chooser = Robolectric.buildActivity(LoginAct.class).setup().get();
        // Choosing phone sign-in starts LoginActivity for a result. Its intent is reused to build
        // that activity, so the result can later be routed back to the chooser.
        chooser.findViewById(R.id.act_login_phone).performClick();
        ShadowActivity.IntentForResult started = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());

        LoginActivity phone = Robolectric.buildActivity(LoginActivity.class, started.intent).setup().get();
        ((EditText) phone.findViewById(R.id.login_name)).setText(number);
        phone.findViewById(R.id.login_btn).performClick(); // no code typed: nothing is sent
        assertEquals("你还没填写验证码", ShadowToast.getTextOfLatestToast());

        TextView getCode = phone.findViewById(R.id.login_captcha_countdown);
        getCode.performClick();
        // The code is only issued by the server, so the test reads it from the server's record for
        // this number once the request has arrived.
        assertTrue(idleUntil(() -> server.accounts.lastCode(number) != null, 5000));
        // Once a code is sent, the button turns into a countdown of seconds.
        assertTrue(getCode.getText().toString().matches("\\d+秒后重新获取"));

        ((EditText) phone.findViewById(R.id.login_captcha)).setText(server.accounts.lastCode(number));
        Thread.sleep(60); // taps on the same button within 50 ms of the last are dropped
        phone.findViewById(R.id.login_btn).performClick();
        assertTrue(idleUntil(phone::isFinishing, 5000));
        // LoginActivity finishes with LOGIN_PHONE_CODE and extra 1003 set to true, and the login
        // is stored locally. The nickname is built from the number's last four digits: 13800138000
        // gives 用户8000.
        assertEquals(LoginAct.LOGIN_PHONE_CODE, shadowOf(phone).getResultCode());
        Intent result = shadowOf(phone).getResultIntent();
        assertTrue(result.getBooleanExtra("1003", false));
        LoginInfo login = LocalDataManager.getInstance().getLoginInfoNoTourist();
        assertEquals("用户8000", login.getNickname());

        // Handing the phone result back makes the chooser finish with 1002 and pass the 1003 flag
        // on to its own caller.
        shadowOf(chooser).receiveResult(started.intent, LoginAct.LOGIN_PHONE_CODE, result);
        assertTrue(chooser.isFinishing());
        assertEquals(1002, shadowOf(chooser).getResultCode());
        assertTrue(shadowOf(chooser).getResultIntent().getBooleanExtra("1003", false));
    }

    @Test
    public void aCodeThatDoesNotMatchShowsTheServersMessage() throws Exception {
        String number = "13900139000";
        // Built directly from createIntent, without the chooser, since only the code check is
        // under test.
        LoginActivity phone = Robolectric.buildActivity(LoginActivity.class, LoginActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        ((EditText) phone.findViewById(R.id.login_name)).setText(number);
        phone.findViewById(R.id.login_captcha_countdown).performClick();
        assertTrue(idleUntil(() -> server.accounts.lastCode(number) != null, 5000));

        ((EditText) phone.findViewById(R.id.login_captcha)).setText("000000".equals(server.accounts.lastCode(number)) ? "111111" : "000000");
        phone.findViewById(R.id.login_btn).performClick();
        assertTrue(idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(phone.isFinishing());
        // A rejected code leaves no login stored, not even a tourist one.
        assertNull(LocalDataManager.getInstance().getLoginInfo());
    }

    @Test
    public void weChatSignInStoresTheAccountAndBindsTheDeviceUser() throws Exception {
        // the device user id the command API gives the app at its start
        assertTrue(idleUntil(() -> !"0".equals(PreferenceTools.getInstance().readPreferences("ass_uid", "0")), 5000));
        // Read after registration has finished. The WeChat sign-in must attach this id to the new
        // account as third_party_id.
        String deviceUser = PreferenceTools.getInstance().readPreferences("ass_uid", "0");
        Map<String, String> account = new HashMap<>();
        account.put("openid", "wx-openid-7");
        account.put("unionid", "wx-union-7");
        account.put("screen_name", "看球的人");
        // Supplies the account the WeChat authorisation returns. screen_name becomes the nickname
        // and unionid is stored on the server as wxunionid.
        UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, account);

        LoginAct chooser = Robolectric.buildActivity(LoginAct.class).setup().get();
        chooser.findViewById(R.id.act_login_wx).performClick();
        assertTrue(idleUntil(chooser::isFinishing, 5000));
        assertEquals(1002, shadowOf(chooser).getResultCode());
        assertTrue(shadowOf(chooser).getResultIntent().getBooleanExtra("1003", false));

        LoginInfo login = LocalDataManager.getInstance().getLoginInfoNoTourist();
        assertEquals("看球的人", login.getNickname());
        assertNotNull(login.getToken());
        // Binding the device user can finish after the chooser does, so the test waits until the
        // stored user's third_party_id equals the device id.
        assertTrue(idleUntil(() -> deviceUser.equals(server.accounts.user(login.getUserId()).getString("third_party_id")), 5000));
        assertEquals("wx-union-7", server.accounts.user(login.getUserId()).getString("wxunionid"));
    }

    @Test
    public void aCancelledThirdPartySignInGivesTheFailedResult() throws Exception {
        LoginAct chooser = Robolectric.buildActivity(LoginAct.class).setup().get();
        chooser.findViewById(R.id.act_login_qq).performClick(); // no QQ account on the device: the user cancels
        assertTrue(idleUntil(chooser::isFinishing, 5000));
        assertEquals(1002, shadowOf(chooser).getResultCode());
        // The default is true, so only an explicit false from the chooser lets this assertion
        // pass.
        assertFalse(shadowOf(chooser).getResultIntent().getBooleanExtra("1003", true));
        assertNull(LocalDataManager.getInstance().getLoginInfo());
    }

    @Test
    public void splashSignInKeepsTheTouristApartAndPrefersTheDeviceAccount() throws Exception {
        Screen ui = new Screen();
        SplashPresenter presenter = new SplashPresenter(ui);
        presenter.autoLogin(); // as WelcomeAct calls them
        presenter.loginByTourist();
        // With no account for the device, both calls together start the main screen once and
        // record the refusal. The stored login is a tourist, which getLoginInfoNoTourist hides.
        assertTrue(idleUntil(() -> ui.mains == 1 && ui.refused != null, 5000));
        assertEquals("设备未注册", ui.refused);
        assertTrue(LocalDataManager.getInstance().getLoginInfo().isTourist());
        assertNull(LocalDataManager.getInstance().getLoginInfoNoTourist());

        String device = GlobalVariable.getInstance().getDeviceCode();
        // Registers the device code through LoginManager and blocks until it is done, so the next
        // autoLogin finds an account.
        String registered = new LoginManager().register(device, "secret1").toBlocking().first().getData().getUserId();
        presenter.autoLogin();
        presenter.loginByTourist();
        // mains reaches 3 when both calls start the main screen again, one each. The stored
        // non-tourist login is then the registered device account.
        assertTrue(idleUntil(() -> ui.mains == 3, 5000));
        assertEquals(registered, LocalDataManager.getInstance().getLoginInfoNoTourist().getUserId());
    }

    @Test
    public void theProfileIsRefusedForATokenTheServerNeverIssued() throws Exception {
        // Signs in over the API to get a real user id, then replaces the token with one the server
        // never issued.
        SourceFactory.LiveSource api = SourceFactory.create();
        api.sendCaptcha("13700137000").toBlocking().first();
        LoginInfo login = api.loginByCaptcha("13700137000", server.accounts.lastCode("13700137000")).toBlocking().first().getData();
        Screen ui = new Screen();
        login.setToken("no-such-token");
        LocalDataManager.getInstance().saveLoginInfo(login);
        // loadUserInfo sends the stored bad token, so the server refuses it and the presenter
        // passes its message to showDataException.
        new MePresenter(ui).loadUserInfo(Integer.parseInt(login.getUserId()));
        assertTrue(idleUntil(() -> ui.refused != null, 5000));
        assertEquals("登录已失效，请重新登录", ui.refused);
    }

    /** The splash screen and the mine page as the presenters see them. */
    private static class Screen implements SplashUiInterface, IMe {
        /**
         * Counts startMainActivity calls. The splash test expects 1 after the first pair of
         * presenter calls and 3 after the second.
         */
        int mains;
        /**
         * Holds the last message given to showDataException; it stays null until a refusal
         * arrives.
         */
        String refused;

        @Override public void startMainActivity() { mains++; }
        @Override public void showDataException(String error) { refused = error; }
        @Override public void showInfo(UserInfo userInfo) { }
        @Override public void startLoginSelectActivity() { }
        @Override public void getPlayLists(List<PlayBackInfo> list) { }
        @Override public void getPlayUrl(String url) { }
        @Override public void getHitCode(int code) { }
        @Override public void getRemoveHitCode(int code) { }
        @Override public void getStartCode(int code) { }
        @Override public void getRemoveStartCode(int code) { }
        @Override public void showNetworkException() { }
        @Override public void showUnknownException() { }
        @Override public void showError(String error) { }
        @Override public Dialog showLoadingDialog() { return null; }
        @Override public void dismissLoadingDialog() { }
        @Override public void showLoadingComplete() { }
    }
}
