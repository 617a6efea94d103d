/*
 * Sets up app-wide services once, when the process starts. onCreate registers the crash handler
 * first, so it is in place before any later setup runs. initConfigTools then sets up screen
 * sizing, the global and preference singletons, the Fresco image pipeline and xUtils.
 * initLogicService follows with sharing, the Baidu map SDK, JPush and the user info service.
 * finalize shuts Fresco down and exits through AppManager.
 */
package com.garnetix.tvbee.android;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.garnetix.tvbee.android.common.GlobalVariable;
import com.garnetix.tvbee.android.common.config.ImagePipConfig;
import com.garnetix.tvbee.android.excption.CrashHandler;
import com.garnetix.tvbee.android.logic.service.UserInfoService;
import com.garnetix.tvbee.android.tools.PreferenceTools;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.AppManager;
import com.garnetix.tvbee.android.util.Logger;
import com.garnetix.umengshare.ShareUtil;

import org.xutils.x;


public class BaseApplication extends Application {

    public static final String CALLBACK_RECEIVER_ACTION = "callback_receiver_action";


	@Override
	public void onCreate() {
		super.onCreate();
		// 异常处理
        // 注册crashHandler
        CrashHandler.getInstance().init(this);
		initConfigTools();
        initLogicService();
	}

	private void initConfigTools() {
        // UITools receives the screen width and height in pixels, taken from the current display
        // metrics.
        UITools.init(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
		GlobalVariable.getInstance().init(this);
		PreferenceTools.getInstance().init(this);
        initImageLoader();
        x.Ext.init(this);
        x.Ext.setDebug(true);  // 是否输出debug日志
	}

    private void initLogicService(){
        ShareUtil.register();
        SDKInitializer.initialize(getApplicationContext());

        // 设置开启日志,发布时请关闭日志
		JPushInterface.setDebugMode(false);
		// The device id is logged before JPushInterface.init runs.
		Logger.i("--->UN 获取设备的极光uuid:" + JPushInterface.getUdid(this));
        // 初始化 JPush
        JPushInterface.init(this);
		// The user info service is set up last, after JPush has been initialised.
		UserInfoService.getInstance().init(this);
    }



	private void initImageLoader() {
        Fresco.initialize(this, ImagePipConfig.getImagePipelineConfig(this));
	}

	/**
	 * The runtime decides when, if ever, finalize runs, so this teardown has no fixed point in the
	 * app's life.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		Fresco.shutDown();
		AppManager.getInstance().AppExit(this);
	}

}
