package com.garnetix.tvbee.android.util.roomanim;

/**
 * 礼物特效动画结束监听
 */
public interface GitfSpecialsStop {
    /**
     * 动画结束时回调
     */
    void animend();
}
