/*
 * Application subclass that starts the app's SDKs and helper singletons once per process, when
 * Android creates the application. onCreate installs the crash handler first, then runs the config
 * tools step (screen size, globals, preferences, image pipeline, xUtils, share and streaming
 * SDKs), then the logic services step (map, push, messaging, user info). It also stores itself in
 * a static field so code without a Context can reach the application through getContextInstance.
 * Request codes, directory paths and key strings used elsewhere are kept here as static constants.
 */
package com.garnetix.tvbee.android.application;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.qiniu.pili.droid.streaming.StreamingEnv;
import com.garnetix.tvbee.android.common.GlobalVariable;
import com.garnetix.tvbee.android.common.config.ImagePipConfig;
import com.garnetix.tvbee.android.excption.CrashHandler;
import com.garnetix.tvbee.android.logic.service.UserInfoService;
import com.garnetix.tvbee.android.tools.PreferenceTools;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.AppManager;
import com.garnetix.tvbee.android.ui.act.livedata.sharedpreference.PrefsHelper;
import com.garnetix.tvbee.android.ui.service.LocationService;
import com.garnetix.tvbee.android.util.Logger;
import com.garnetix.umengshare.ShareUtil;

import org.xutils.x;

public class BaseApplication extends MultiDexApplication {


    public LocationService locationService;

    @Override
    public void onCreate() {
        super.onCreate();
        // Called before any other setup, so whatever it installs is in place while the SDKs below
        // initialise.
        CrashHandler.getInstance().init(this);
        initConfigTools();
        initLogicService();


    }

    private void initConfigTools() {
        // Width and height are read once here, in whatever orientation the process starts in.
        UITools.init(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        GlobalVariable.getInstance().init(this);
        PreferenceTools.getInstance().init(this);
        initImageLoader();
        x.Ext.init(this);
        x.Ext.setDebug(false);
        // Until this line runs, getContextInstance returns null, so it must not be relied on
        // before onCreate.
        applicationContext = this;
        PrefsHelper.init(this);
        ShareSDK.initSDK(this);
        ShareSDK.closeDebug();
        StreamingEnv.init(getApplicationContext());
    }

    private void initLogicService() {
        ShareUtil.register();
        SDKInitializer.initialize(getApplicationContext());
        JPushInterface.setDebugMode(false);
        // Logs the push SDK's device id for diagnostics only.
        Logger.i("--->UN 获取设备的极光uuid:" + JPushInterface.getUdid(this));
        JMessageClient.init(this);
        UserInfoService.getInstance().init(this);

    }

    private void initImageLoader() {
        Fresco.initialize(this, ImagePipConfig.getImagePipelineConfig(this));
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Fresco.shutDown();

        AppManager.getInstance().AppExit(this);
    }

    /**
     * Holds the Application itself, which lives as long as the process, so keeping it static does
     * not hold on to an Activity.
     */
    private static Context applicationContext;


    public static Context getContextInstance() {
        return applicationContext;
    }


    /**
     * 请求打开相册 或者相机进行图片的裁剪
     */
    public static final int REQUEST_CODE_CROP_PICTURE = 18;

    /**
     * 存储截图的文件路径
     */
    public static String PICTURE_DIR = "sdcard/xingmoxiu/pictures/";



    public static final String CALLBACK_RECEIVER_ACTION = "callback_receiver_action";


    public static final String DRAFT = "draft";
    public static final String TARGET_ID = "targetId";
    public static final String TARGET_APP_KEY = "targetAppKey";

    private static final String JCHAT_CONFIGS = "JChat_configs";


}
