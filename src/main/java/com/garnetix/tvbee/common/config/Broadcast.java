/*
 * Registry of in-app broadcast events. Each entry holds a delivery location, a single-bit state
 * flag and an action string made of the shared prefix plus a name. CustomBroadcastUtils builds
 * intent filters and observers by matching location and by testing (state & mask) == state against
 * a receiver's mask. Every entry shown uses the local-broadcast location.
 */
package com.garnetix.tvbee.common.config;

/**
 * App广播信息统一管理
 */
public enum Broadcast {

    /**
     * 用户登录
     */
    user_login(Broadcast.LOCATION_LOCAL_BROCAST, 0x01, Broadcast.APP_PREFIX_ACTION
            + "user_login"),

    /**
     * 用户登出
     */
    user_logout(Broadcast.LOCATION_LOCAL_BROCAST, 0x01 << 1, Broadcast.APP_PREFIX_ACTION
            + "user_logout"),

    /**
     * 用户信息变更
     */
    user_update(Broadcast.LOCATION_LOCAL_BROCAST, 0x01 << 2, Broadcast.APP_PREFIX_ACTION
            + "user_update"),

    /**
     * 首个导航界面切换
     */
    skin_home_navi(Broadcast.LOCATION_LOCAL_BROCAST, 0x01 << 5, Broadcast.APP_PREFIX_ACTION
            + "skin_home_navi"),

    /**
     * Bits are assigned out of declaration order (this one is bit 3, skin_home_navi is bit 5).
     * Each state must remain a distinct single bit, because a shared bit would make receivers
     * match both events, and a state of 0 would pass every mask test.
     */
    click_home_cate(Broadcast.LOCATION_LOCAL_BROCAST, 0x01 << 3, Broadcast.APP_PREFIX_ACTION
            + "clickHOmeVodCate"),

    forward_vod_fragment(Broadcast.LOCATION_LOCAL_BROCAST, 0x01 << 4, Broadcast.APP_PREFIX_ACTION
            + "forwardVodCate");

    /**
     * A compile-time constant, so the qualified reference in the constant initialisers above is
     * allowed even though it is declared after them.
     */
    private static final String APP_PREFIX_ACTION = "com.bjb.bjo2o.action.";

    private static final String PACKAGE_NAME = "com.bjb.bjo2o";
    /**
     * 广播的位置
     */
    private int location = LOCATION_LOCAL_BROCAST;
    /**
     * 接收器标识
     */
    private int state = 0x00000000;
    /**
     * 广播事件
     */
    private String action;

    /**
     * Location codes compared against getLocation() to choose the delivery channel: system
     * broadcast, LocalBroadcastManager, or content observer.
     */
    public static final int LOCATION_SYSTEM_BROCAST = 1001;

    public static final int LOCATION_LOCAL_BROCAST = 1002;

    public static final int LOCATION_DB_RECEIVER = 1003;

    /**
     * 接收器的默认状态
     */
    public static final int RECEVIER_SATE_NONE = 0x00000000;

    private Broadcast(int location, int state, String action) {
        this.location = location;
        this.state = state;
        this.action = action;
    }

    public int getLocation() {
        return location;
    }

    public int getState() {
        return state;
    }

    public String getAction() {
        return action;
    }

    public static Broadcast decodeState(int state) {
        return null;
    }
}
