/*
 * Contract for a gift animation player that is bound to an IAnimController and reports whether it
 * is available. It either starts a new animation for an action or joins an action into its running
 * animation.
 */
package com.garnetix.tvbee.android.ui.act.liveroom.gift;

import android.support.annotation.NonNull;

import com.garnetix.tvbee.android.ui.act.livedata.livebean.gift.SendGiftAction;

public interface IGiftAnimPlayer {

    void bindAnimController(IAnimController animController);

    boolean available();

    boolean canJoin(@NonNull SendGiftAction action);

    void startAnim(@NonNull SendGiftAction action);

    void joinAnim(@NonNull SendGiftAction action);

    void cancelAnim();
}
