/*
 * Fetches profile data through SourceFactory and hands it to an IMe view. Both loaders send
 * token() together with a user id and switch threads with applyAsySchedulers. On success they pass
 * the response data to the matching IMe callback, and failures are handled by BaseObserver. Each
 * subscription is registered so the owning screen can cancel it, as PlayBackListActivity does in
 * onDestroy.
 */
package com.garnetix.tvbee.android.ui.frag.tab;

import com.garnetix.tvbee.android.ui.act.BaseObserver;
import com.garnetix.tvbee.android.ui.act.BasePresenter;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.BaseResponse;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.me.PlayBackInfo;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.me.UserInfo;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.repository.SourceFactory;

import java.util.List;

import rx.Subscription;

/**
 * Loads the profile shown on the 【我】 page; the request carries the stored login's token.
 */
public class MePresenter extends BasePresenter<IMe> {

    public MePresenter(IMe uiInterface) {
        super(uiInterface);
    }

    public void loadUserInfo(int userId) {
        // The numeric id is sent as text, so 42 goes out as "42".
        Subscription subscription = SourceFactory.create().loadUserInfo(token(), String.valueOf(userId))
                .compose(this.<BaseResponse<UserInfo>>applyAsySchedulers())
                .subscribe(new BaseObserver<BaseResponse<UserInfo>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<UserInfo> response) {
                        getUiInterface().showInfo(response.getData());
                    }
                });
        addSubscription(subscription);
    }

    public void loadPlayLists(String userId) {
        // Here the id is already a String and is passed through unchanged.
        addSubscription(SourceFactory.create().loadPlayBackList(token(), userId)
                .compose(this.<BaseResponse<List<PlayBackInfo>>>applyAsySchedulers())
                .subscribe(new BaseObserver<BaseResponse<List<PlayBackInfo>>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<List<PlayBackInfo>> response) {
                        getUiInterface().getPlayLists(response.getData());
                    }
                }));
    }
}
