/*
 * Presenter for the viewing page. Each public method builds one API call from SourceFactory,
 * passes it through the shared request helper, and delivers the response payload or code to a
 * PlayerUiInterface callback. request applies the presenter's async schedulers and registers the
 * subscription with addSubscription. Failures are left to BaseObserver, which is given the UI
 * interface.
 */
package com.garnetix.tvbee.android.ui.act.liveroom.player;

import com.garnetix.tvbee.android.ui.act.BaseObserver;
import com.garnetix.tvbee.android.ui.act.BasePresenter;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.BaseResponse;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.gift.Gift;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.me.UserInfo;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.repository.SourceFactory;

import java.util.List;

import rx.Observable;

/**
 * 观看直播：播放地址、主播资料、关注、礼物
 */
public class PlayerPresenter extends BasePresenter<PlayerUiInterface> {

    public PlayerPresenter(PlayerUiInterface uiInterface) {
        super(uiInterface);
    }

    /**
     * All calls share this helper so they get the same threading and subscription bookkeeping. A
     * new call that bypasses it would not be registered through addSubscription.
     */
    private <T> void request(Observable<BaseResponse<T>> call, BaseObserver<BaseResponse<T>> observer) {
        addSubscription(call.compose(this.<BaseResponse<T>>applyAsySchedulers()).subscribe(observer));
    }

    public void loadPlaybackUrl(String roomNum) {
        // Uses the presenter's own token(), as do loadUserInfo, loadGiftList and sendGift.
        // starUser, unStarUser and sendHongBaoGift instead take the token from the caller.
        request(SourceFactory.create().loadPlaybackUrl(token(), roomNum), new BaseObserver<BaseResponse<String>>(getUiInterface()) {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                // Only the response data string reaches the view; a null payload is passed on as
                // is.
                getUiInterface().onPlaybackReady(response.getData());
            }
        });
    }

    public void loadUserInfo(String anchorId) {
        request(SourceFactory.create().loadAnchorInfo(token(), anchorId), new BaseObserver<BaseResponse<UserInfo>>(getUiInterface()) {
            @Override
            public void onSuccess(BaseResponse<UserInfo> response) {
                getUiInterface().showUserInfo(response.getData());
            }
        });
    }

    public void loadGiftList() {
        request(SourceFactory.create().loadGiftList(token()), new BaseObserver<BaseResponse<List<Gift>>>(getUiInterface()) {
            @Override
            public void onSuccess(BaseResponse<List<Gift>> response) {
                getUiInterface().showGiftList(response.getData());
            }
        });
    }

    public void starUser(String token, String anchorId, String roomNum) {
        request(SourceFactory.create().starUser(token, anchorId, roomNum), new BaseObserver<BaseResponse<Object>>(getUiInterface()) {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                // Reports only the response code and ignores the data; the interface treats 0 as
                // success. unStarUser does the same through getRemoveStartCode.
                getUiInterface().getStartCode(response.getCode());
            }
        });
    }

    public void unStarUser(String token, String anchorId, String roomNum) {
        request(SourceFactory.create().unStarUser(token, anchorId, roomNum), new BaseObserver<BaseResponse<Object>>(getUiInterface()) {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                getUiInterface().getRemoveStartCode(response.getCode());
            }
        });
    }

    /**
     * 普通礼物，count 为连击数；余额已在页面上扣除，服务端按同样的价格扣除并记下
     */
    public void sendGift(String anchorId, String giftId, int count) {
        // Nothing more happens on success and the Long payload is ignored, while errors still go
        // to BaseObserver.
        request(SourceFactory.create().sendGift(token(), anchorId, giftId, count), new BaseObserver<BaseResponse<Long>>(getUiInterface()) {
            @Override
            public void onSuccess(BaseResponse<Long> response) {
            }
        });
    }

    /**
     * 红包礼物
     */
    public void sendHongBaoGift(String token, String anchorId, String giftId) {
        // A red-packet gift goes to the same sendGift endpoint as a normal gift, with the count
        // fixed at 1.
        request(SourceFactory.create().sendGift(token, anchorId, giftId, 1), new BaseObserver<BaseResponse<Long>>(getUiInterface()) {
            @Override
            public void onSuccess(BaseResponse<Long> response) {
            }
        });
    }
}
