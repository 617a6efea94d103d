package com.garnetix.tvbee.android.ui.act.livedata.livebean.gift;

/**
 * 一次送礼动作，交给礼物动画队列播放。
 */
public class SendGiftAction {
}
