/*
 * Drives a room's share panel. showShareLayout binds a click stream to each of the four platform
 * buttons, throttled so a burst of taps triggers a single share, and then makes the panel visible.
 * A click shares a title, a description, a room link and the anchor's avatar to that platform,
 * then hides the panel. All click subscriptions live in one CompositeSubscription.
 */
package com.garnetix.tvbee.android.ui.act.liveroom.player;

import android.app.Activity;
import android.view.View;

import com.jakewharton.rxbinding.view.RxView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.repository.SourceFactory;
import com.garnetix.tvbee.android.util.Const;
import com.garnetix.umengshare.ShareUtil;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 直播间的分享面板：微信、朋友圈、QQ、新浪
 */
public class RoomShareHelper {
    /**
     * These are parallel arrays: the button at index i shares to the platform at the same index,
     * so both arrays must keep the same length and order.
     */
    private static final int[] PLATFORM_IDS = {R.id.room_share_wx, R.id.room_share_circle, R.id.room_share_qq, R.id.room_share_sina};
    private static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA};

    private final View shareLayout;
    private final String roomNum, nickname, avatar;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public RoomShareHelper(View shareLayout, String roomNum, String nickname, String avatar) {
        this.shareLayout = shareLayout;
        this.roomNum = roomNum;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    public void showShareLayout(final Activity activity) {
        // Dropping the click subscriptions from an earlier showing means reopening the panel never
        // makes one tap share twice.
        subscriptions.clear();
        for (int i = 0; i < PLATFORM_IDS.length; i++) {
            // Copied into a final local so that the anonymous action captures this iteration's
            // platform.
            final SHARE_MEDIA platform = PLATFORMS[i];
            subscriptions.add(RxView.clicks(shareLayout.findViewById(PLATFORM_IDS[i]))
                    .throttleFirst(Const.VIEW_THROTTLE_TIME, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            share(activity, platform);
                        }
                    }));
        }
        shareLayout.setVisibility(View.VISIBLE);
    }

    private void share(Activity activity, SHARE_MEDIA platform) {
        // The shared link is a fixed share address with roomNum appended as the value of
        // current_room.
        String url = "http://api.streamhost.example/app/share?current_room=" + roomNum;
        ShareUtil.share(activity, platform, activity.getString(R.string.live_room_share_title, nickname),
                activity.getString(R.string.live_room_share_content, nickname), url,
                new UMImage(activity, SourceFactory.wrapPathToUri(avatar).toString()));
        // The panel is hidden as soon as the share request has been handed to ShareUtil.
        hideShareLayout();
    }

    public void hideShareLayout() {
        shareLayout.setVisibility(View.GONE);
    }

    public void unsubscribeAll() {
        // Unlike clear(), unsubscribe() leaves the CompositeSubscription permanently unsubscribed,
        // so any later add is cancelled at once and a later showShareLayout would bind no clicks.
        // Call it only at teardown.
        subscriptions.unsubscribe();
    }
}
