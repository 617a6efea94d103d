/*
 * Base for the app's screens: onCreate registers the screen with AppManager and then calls
 * setContentView and initView in that order, and onDestroy unregisters it. All jump methods funnel
 * into jump2Act4Result, which builds the Intent, starts the screen with or without a result, and
 * plays the slide-left transition.
 */
package com.garnetix.tvbee.android.ui.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.AppManager;

/**
 * 界面基类：onCreate 中依次调用 setContentView() 和 initView()，并提供界面跳转方法
 */
public abstract class AbsBaseActivity extends AbsBaseReceiverActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        setContentView();
        initView();
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 设置界面布局
     */
    public abstract void setContentView();

    /**
     * 初始化界面，在 setContentView() 之后调用
     */
    public abstract void initView();

    public Context getContext() {
        return this;
    }

    /**
     * 跳转界面
     */
    public void jump2Act(Context context, Class<? extends Context> clazz) {
        jump2Act(clazz, null);
    }

    /**
     * 跳转界面，带上 params 的 flags、action 和 extras
     */
    public void jump2Act(Class<? extends Context> clazz, Intent params) {
        jump2Act4Result(clazz, params, 0);
    }

    /**
     * 跳转界面且可返回数据，requestCode 为 0 时不要求返回
     */
    public void jump2Act4Result(Class<? extends Context> clazz, Intent params, int requestCode) {
        Intent target = new Intent(this, clazz);
        if (params != null) {
            // Copies only the flags, action and extras of params; its component, data and
            // categories are not carried over.
            target.setFlags(params.getFlags());
            target.setAction(params.getAction());
            if (params.getExtras() != null)
                target.putExtras(params.getExtras());
        }
        // A requestCode of 0 means a plain startActivity, so 0 cannot serve as a real request code
        // here.
        if (requestCode != 0) {
            startActivityForResult(target, requestCode);
        } else {
            startActivity(target);
        }
        // Applied after both start paths, so every jump uses the same pair of slide animations.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    public void showToast(String text) {
        UITools.showToast(this, text);
    }
}
