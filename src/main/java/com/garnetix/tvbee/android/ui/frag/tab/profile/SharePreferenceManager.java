/*
 * Writes cached values into the private JChat_configs preferences file. Each setter fetches the
 * SharedPreferences again and saves with apply, which writes in the background and reports no
 * failure to the caller.
 */
package com.garnetix.tvbee.android.ui.frag.tab.profile;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnetix.tvbee.android.application.BaseApplication;

/**
 * IM 登录信息的本地缓存 (JChat_configs)：退出登录时记下用户名和头像，再次登录时预填
 */
public class SharePreferenceManager {
    private static final String JCHAT_CONFIGS = "JChat_configs";
    private static final String KEY_CACHED_USERNAME = "jchat_cached_username";
    private static final String KEY_CACHED_AVATAR_PATH = "jchat_cached_avatar_path";

    /**
     * Uses the application context, so callers need no Context of their own.
     */
    private static SharedPreferences prefs() {
        return BaseApplication.getContextInstance().getSharedPreferences(JCHAT_CONFIGS, Context.MODE_PRIVATE);
    }

    public static void setCachedUsername(String username) {
        prefs().edit().putString(KEY_CACHED_USERNAME, username).apply();
    }

    public static void setCachedAvatarPath(String path) {
        prefs().edit().putString(KEY_CACHED_AVATAR_PATH, path).apply();
    }
}
