/*
 * Keeps the current login as one JSON string in PrefsHelper under a single key, read and written
 * with fastjson. Nothing is cached: every getLoginInfo parses the stored text again, so
 * saveLoginInfo and clearLoginInfo take effect on the next read. PrefsHelper must be initialised
 * first.
 */
package com.garnetix.tvbee.android.ui.act.domain;

import com.alibaba.fastjson.JSON;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.LoginInfo;
import com.garnetix.tvbee.android.ui.act.livedata.sharedpreference.PrefsHelper;

/**
 * 本地登录信息管理，LoginInfo 以 JSON 保存在 PrefsHelper 中
 */
public class LocalDataManager {

    private static final String KEY_LOGIN_INFO = "login_info";

    private static LocalDataManager sInstance;

    /**
     * Lazy creation with no locking; the object holds no state of its own, since all data lives in
     * PrefsHelper.
     */
    public static LocalDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new LocalDataManager();
        }
        return sInstance;
    }

    private LocalDataManager() {
    }

    /**
     * 当前登录信息(含游客)，未登录返回 null。每次返回新读取的对象，修改后须 saveLoginInfo
     */
    public LoginInfo getLoginInfo() {
        String json = PrefsHelper.getString(KEY_LOGIN_INFO);
        // A missing key gives null from PrefsHelper, and that null is how "not logged in" is told
        // apart.
        return json == null ? null : JSON.parseObject(json, LoginInfo.class);
    }

    /**
     * 非游客的登录信息，未登录或游客返回 null
     */
    public LoginInfo getLoginInfoNoTourist() {
        LoginInfo info = getLoginInfo();
        // Example: a saved tourist login gives null here but a non-null object from getLoginInfo.
        return info == null || info.isTourist() ? null : info;
    }

    public void saveLoginInfo(LoginInfo info) {
        PrefsHelper.putString(KEY_LOGIN_INFO, JSON.toJSONString(info));
    }

    public void clearLoginInfo() {
        PrefsHelper.remove(KEY_LOGIN_INFO);
    }
}
