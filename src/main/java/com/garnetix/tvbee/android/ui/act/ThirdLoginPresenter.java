/*
 * Signs the user in through a social platform, then binds a stored third-party id to the new
 * session. thirdLogin sends the platform's openid, keyword and raw result map. On success it saves
 * the login info, starts the bind request and navigates away at once. Both requests use the async
 * schedulers, and their subscriptions are passed to addSubscription.
 */
package com.garnetix.tvbee.android.ui.act;

import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.garnetix.tvbee.android.tools.PreferenceTools;
import com.garnetix.tvbee.android.ui.act.domain.LocalDataManager;
import com.garnetix.tvbee.android.ui.act.domain.LoginManager;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.BaseResponse;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.LoginInfo;

import java.util.Map;

import rx.Subscription;

public class ThirdLoginPresenter extends BasePresenter<LoginUiInterface> {
    private LoginManager loginManager;

    public ThirdLoginPresenter(LoginUiInterface uiInterface) {
        super(uiInterface);
        loginManager = new LoginManager();
    }

    public void thirdLogin(SHARE_MEDIA platform, Map<String, String> res) {

        // The openid key comes from the platform's result map; the platform keyword identifies
        // which social network was used.
        Subscription subscription = loginManager.thirdLogin(res.get("openid"), platform.toSnsPlatform().mKeyword, res)
                .compose(applyAsySchedulers())
                .subscribe(new BaseObserver<BaseResponse<LoginInfo>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<LoginInfo> response) {
                        LocalDataManager.getInstance().saveLoginInfo(response.getData());
                        // If the "ass_uid" preference is not set, "0" is sent as the id.
                        String ass_uid = PreferenceTools.getInstance().readPreferences("ass_uid", "0");
                        bindChaoYu(LocalDataManager.getInstance().getLoginInfo().getToken(), ass_uid);
                        // Navigation happens right after the bind request starts, without waiting
                        // for bindChaoYu to succeed or fail.
                        getUiInterface().startActivityAndFinishOthers();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        Log.i("mrl", throwable.toString());
                    }
                });

        addSubscription(subscription);
    }

    //绑定平台
    public void bindChaoYu(String token, String third_party_id) {

        // The token is read back from LocalDataManager after saveLoginInfo, so it is the one just
        // received from the login call.
        Subscription subscription = loginManager.bindThirdPartyId(token, third_party_id)
                .compose(applyAsySchedulers())
                .subscribe(new BaseObserver<BaseResponse<Object>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        Log.i("mrl", "绑定成功了么");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);

                    }
                });

        addSubscription(subscription);
    }
}
