/*
 * Callbacks a presenter uses to hand finished results to the 【我】 screens. MePresenter delivers
 * profile data through showInfo and the broadcast list through getPlayLists, and the code methods
 * report how a single request ended.
 */
package com.garnetix.tvbee.android.ui.frag.tab;

import com.garnetix.tvbee.android.ui.act.BaseUiInterface;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.me.PlayBackInfo;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.me.UserInfo;

import java.util.List;

/**
 * 【我】页面中跟UI相关的方法: the profile, the user's recorded broadcasts and the answers to
 * hit/follow requests (code 0 = done).
 */
public interface IMe extends BaseUiInterface {

    void showInfo(UserInfo userInfo);

    void getPlayLists(List<PlayBackInfo> playBackInfoList);

    void getPlayUrl(String playUrl);

    void getHitCode(int code);

    void getRemoveHitCode(int code);

    void getStartCode(int code);

    void getRemoveStartCode(int code);
}
