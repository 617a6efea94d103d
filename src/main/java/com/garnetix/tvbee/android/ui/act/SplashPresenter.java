/*
 * Each method builds its request through LoginManager, moves it off the main thread with
 * applyAsySchedulers, handles the reply in a BaseObserver and registers the Subscription so
 * unsubscribeTasks can cancel it. On success the reply's LoginInfo may be saved through
 * LocalDataManager before the UI interface is told to open the main screen. Errors take
 * BaseObserver's route to the same UI interface.
 */
package com.garnetix.tvbee.android.ui.act;

import com.garnetix.tvbee.android.common.GlobalVariable;
import com.garnetix.tvbee.android.ui.act.domain.LocalDataManager;
import com.garnetix.tvbee.android.ui.act.domain.LoginManager;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.BaseResponse;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.LoginInfo;

import rx.Subscription;

/**
 * Sign-in at start: autoLogin signs in the account registered for this device, loginByTourist gets
 * a tourist session for watching. Both run at once; a tourist session never replaces a stored
 * account login, whichever answer comes first.
 */
public class SplashPresenter extends BasePresenter<SplashUiInterface> {
    /**
     * Made once per presenter and shared by both sign-in requests.
     */
    private LoginManager loginManager;

    public SplashPresenter(SplashUiInterface uiInterface) {
        super(uiInterface);
        loginManager = new LoginManager();
    }

    public void autoLogin() {
        // The server refuses a device that never registered; the refusal goes to the UI interface.
        Subscription subscription = loginManager.autoLogin(GlobalVariable.getInstance().getDeviceCode())
                .compose(this.<BaseResponse<LoginInfo>>applyAsySchedulers())
                .subscribe(new BaseObserver<BaseResponse<LoginInfo>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<LoginInfo> response) {
                        // Saved unconditionally and before startMainActivity, so the main screen
                        // and BasePresenter.token see this login, even if a tourist session was
                        // stored first.
                        LocalDataManager.getInstance().saveLoginInfo(response.getData());
                        getUiInterface().startMainActivity();
                    }
                });
        addSubscription(subscription);
    }

    public void loginByTourist() {
        Subscription subscription = loginManager.loginByTourist()
                .compose(this.<BaseResponse<LoginInfo>>applyAsySchedulers())
                .subscribe(new BaseObserver<BaseResponse<LoginInfo>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<LoginInfo> response) {
                        // A tourist reply is stored only when no non-tourist login is stored; e.g.
                        // if autoLogin saved an account first, the tourist session is dropped.
                        if (LocalDataManager.getInstance().getLoginInfoNoTourist() == null) {
                            LocalDataManager.getInstance().saveLoginInfo(response.getData());
                        }
                        // Called whether or not the session was saved, so when both requests
                        // succeed startMainActivity runs twice.
                        getUiInterface().startMainActivity();
                    }
                });
        addSubscription(subscription);
    }
}
