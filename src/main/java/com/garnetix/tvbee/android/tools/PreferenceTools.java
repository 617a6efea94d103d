/*
 * Shared singleton around one private SharedPreferences file holding string and boolean values.
 * init must be called with a Context before any read or write, because mPreferences is null until
 * then. Writes use apply, so the value is visible to reads at once and reaches disk in the
 * background.
 */
package com.garnetix.tvbee.android.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写工具，使用前须先 init
 */
public class PreferenceTools {

    private static final String PREFERENCE_NAME = "tvbee_preferences";

    private static PreferenceTools mPreferenceTools;

    private SharedPreferences mPreferences;

    public static PreferenceTools getInstance() {
        if (mPreferenceTools == null) {
            mPreferenceTools = new PreferenceTools();
        }
        return mPreferenceTools;
    }

    private PreferenceTools() {
    }

    public void init(Context context) {
        // Uses the application context, so the long-lived singleton does not keep the calling
        // screen alive.
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public String readPreferences(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public boolean readPreferences(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void writePreferences(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public void writePreferences(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }
}
