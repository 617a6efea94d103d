/*
 * Contract for a controller that takes gift-send actions to animate, is told when a player frees
 * up, and can drop everything.
 */
package com.garnetix.tvbee.android.ui.act.liveroom.gift;

import android.support.annotation.NonNull;

import com.garnetix.tvbee.android.ui.act.livedata.livebean.gift.SendGiftAction;

/**
 * Description: 动画控制器接口
 */
public interface IAnimController {

    void enqueue(@NonNull SendGiftAction action);

    void onPlayerAvailable();

    void removeAll();

}
