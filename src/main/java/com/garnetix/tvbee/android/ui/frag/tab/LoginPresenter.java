/*
 * Drives phone sign-in in two calls: sendCaptcha asks LoginManager to send a code, then
 * loginByCaptcha submits the number and that code. Each request goes through applyAsySchedulers
 * and reports failures to the UI through BaseObserver. Each one is also registered with
 * addSubscription so the base presenter can cancel it. When a login succeeds, the returned
 * LoginInfo is stored in LocalDataManager before the UI is told to move on.
 */
package com.garnetix.tvbee.android.ui.frag.tab;

import com.garnetix.tvbee.android.ui.act.BaseObserver;
import com.garnetix.tvbee.android.ui.act.BasePresenter;
import com.garnetix.tvbee.android.ui.act.LoginUiInterface;
import com.garnetix.tvbee.android.ui.act.domain.LocalDataManager;
import com.garnetix.tvbee.android.ui.act.domain.LoginManager;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.BaseResponse;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.LoginInfo;
import com.garnetix.tvbee.android.util.Logger;

import rx.Subscription;

/**
 * Phone sign-in: the server sends a code to the number, the number and that code sign in.
 */
public class LoginPresenter extends BasePresenter<LoginUiInterface> {
    /**
     * Created once per presenter and shared by both requests.
     */
    private LoginManager loginManager;

    public LoginPresenter(LoginUiInterface uiInterface) {
        super(uiInterface);
        loginManager = new LoginManager();
    }

    public void sendCaptcha(String mobile) {
        Subscription subscription = loginManager.sendCaptcha(mobile)
                .compose(this.<BaseResponse<String>>applyAsySchedulers())
                .subscribe(new BaseObserver<BaseResponse<String>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        // Success only logs the response data; nothing on screen changes.
                        Logger.i("登录", "验证码已发送 " + response.getData());
                    }
                });
        addSubscription(subscription);
    }

    public void loginByCaptcha(String mobile, String captcha) {
        Subscription subscription = loginManager.loginByCaptcha(mobile, captcha)
                .compose(this.<BaseResponse<LoginInfo>>applyAsySchedulers())
                .subscribe(new BaseObserver<BaseResponse<LoginInfo>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<LoginInfo> response) {
                        // Saving comes first because other screens read the token from
                        // LocalDataManager's LoginInfo, so it must be stored before the next
                        // screen starts.
                        LocalDataManager.getInstance().saveLoginInfo(response.getData());
                        getUiInterface().startActivityAndFinishOthers();
                    }
                });
        addSubscription(subscription);
    }
}
