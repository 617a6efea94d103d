/*
 * Singleton list of live screens: each screen registers on create and unregisters on destroy, and
 * AppExit finishes every screen still registered, then empties the list.
 */
package com.garnetix.tvbee.android.ui;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity 栈管理，用于退出应用时关闭所有界面
 */
public class AppManager {

    private static AppManager mAppManager;

    private final Stack<Activity> mActivityStack = new Stack<>();

    public static AppManager getInstance() {
        if (mAppManager == null) {
            mAppManager = new AppManager();
        }
        return mAppManager;
    }

    private AppManager() {
    }

    public void addActivity(Activity activity) {
        mActivityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivityStack.remove(activity);
    }

    /**
     * 退出应用：关闭所有界面
     */
    public void AppExit(Context context) {
        // Loops over a copy so that a removeActivity call during the loop cannot change the list
        // being iterated.
        for (Activity activity : new ArrayList<>(mActivityStack)) {
            activity.finish();
        }
        mActivityStack.clear();
    }
}
