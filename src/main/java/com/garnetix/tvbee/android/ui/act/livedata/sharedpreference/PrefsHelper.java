/*
 * Static wrapper over one private SharedPreferences file. init takes it from the application
 * context, so no activity is held, and all other methods use that stored instance.
 */
package com.garnetix.tvbee.android.ui.act.livedata.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 直播模块的本地存储(登录信息等)，使用前须在 Application 中 init
 */
public class PrefsHelper {

    private static final String PREFS_NAME = "live_prefs";

    private static SharedPreferences sPrefs;

    public static void init(Context context) {
        sPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // null as default, so a missing key returns null rather than an empty string.
        return sPrefs.getString(key, null);
    }

    public static void putString(String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so an
        // immediate getString already sees the new value.
        sPrefs.edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        sPrefs.edit().remove(key).apply();
    }
}
