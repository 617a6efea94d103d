/*
 * Callbacks that PlayerPresenter uses to deliver the gift list, the playback URL and the follow
 * and unfollow results to the viewing page, added on top of the interfaces it extends.
 */
package com.garnetix.tvbee.android.ui.act.liveroom.player;

import android.widget.RelativeLayout;

import com.garnetix.tvbee.android.ui.act.livedata.livebean.gift.Gift;
import com.garnetix.tvbee.android.ui.act.liveroom.publish.PublishFragmentUiInterface;
import com.garnetix.tvbee.android.util.roomanim.GitfSpecialsStop;

import java.util.List;

/**
 * 观看直播页面的 view 接口，由 PlayerPresenter 回调
 */
public interface PlayerUiInterface extends PublishFragmentUiInterface, GitfSpecialsStop {
    /**
     * Receives the response data exactly as returned, so it may be null.
     */
    void showGiftList(List<Gift> giftList);

    /** 拿到房间的播放地址 */
    void onPlaybackReady(String url);

    /** 关注结果，0 成功 */
    void getStartCode(int code);

    /** 取消关注结果，0 成功 */
    void getRemoveStartCode(int code);

    void stopViedo();

    /** 是否横屏 */
    boolean isLandscape();

    RelativeLayout getFriendLayout();
}
