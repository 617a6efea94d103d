/*
 * Each constant pairs a delivery location code, a single-bit state flag and an action string.
 * Because every flag is a distinct power of two (1 << 0 through 1 << 5), several states can be
 * OR-ed into one mask and tested with AND. Declaration order does not follow bit order:
 * skin_home_navi holds bit 5 but is declared before bits 3 and 4. Ordinal values therefore do not
 * match the bits.
 */
package com.garnetix.tvbee.android.common.config;

/**
 * @flag 所有的action都在这
 */
public enum Broadcast {

    user_login(Broadcast.LOCATION_LOCAL_BROCAST, 1 << 0, "com.bjb.bjo2o.action.user_login"),//登录成功
    user_logout(Broadcast.LOCATION_LOCAL_BROCAST, 1 << 1, "com.bjb.bjo2o.action.user_logout"),//登出成功
    user_update(Broadcast.LOCATION_LOCAL_BROCAST, 1 << 2, "com.bjb.bjo2o.action.user_update"),//更新用户信息
    skin_home_navi(Broadcast.LOCATION_LOCAL_BROCAST, 1 << 5, "com.bjb.bjo2o.action.skin_home_navi"),//主页皮肤-导航栏点击监听

    click_home_cate(Broadcast.LOCATION_LOCAL_BROCAST, 1 << 3, "com.bjb.bjo2o.action.clickHOmeVodCate"),//首页-影视栏目点击监听
    forward_vod_fragment(Broadcast.LOCATION_LOCAL_BROCAST, 1 << 4, "com.bjb.bjo2o.action.forwardVodCate"),//首页-影视栏目点击监听


    /**
     * The constant list ends here. A new entry goes above this line and needs a bit no other entry
     * uses.
     */
    ;

    private static final String APP_PREFIX_ACTION = "com.bjb.bjo2o.action.";
    private static final String PACKAGE_NAME = "com.bjb.bjo2o";
    public static final int LOCATION_SYSTEM_BROCAST = 1001;
    public static final int LOCATION_LOCAL_BROCAST = 1002;
    public static final int LOCATION_DB_RECEIVER = 1003;


    public static final int RECEVIER_SATE_NONE = 0;

    /**
     * This default is always replaced in the constructor.
     */
    private int location = LOCATION_LOCAL_BROCAST;// 是自定义什么监听;还是本地监听;还是数据库监听
    private int state = 0;
    private String action;

    Broadcast(int location, int state, String action) {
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
