/*
 * Application entry point that runs once per process start: it installs the crash handler first,
 * then sets up screen metrics, storage paths, device info and preferences, then the xUtils
 * framework, and finally registers sharing. The order matters to later code, because GlobalApiTask
 * reads the version name and network type from GlobalVariable and sends its requests through
 * x.http(), so both must be initialised before any API call.
 */
package com.garnetix.tvbee;

import android.app.Application;

import com.garnetix.tvbee.common.GlobalVariable;
import com.garnetix.tvbee.exception.CrashHandler;
import com.garnetix.tvbee.tools.PreferenceTools;
import com.garnetix.tvbee.tools.UITools;
import com.garnetix.tvbee.util.Logger;
import com.garnetix.umengshare.ShareUtil;

import org.xutils.x;

/**
 * 应用入口
 */
public class BaseApplication extends Application {

    public static final String CALLBACK_RECEIVER_ACTION = "callback_receiver_action";

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.i("--->UN 程序启动！");
        //加错误捕捉器
        CrashHandler.getInstance().init(this);
        initConfigTools();//加载基础配置
        initLogicService();
    }

    /**
     * 初始化基础配置文件。
     */
    private void initConfigTools() {
        // Passes the screen size in physical pixels, as reported by the display metrics.
        UITools.init(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);//初始化UI配置
        GlobalVariable.getInstance().init(this);//全局目录设置
        PreferenceTools.getInstance().init(this);//用户参数初始化
        initImageLoader();

        // Must run before any x.http() request, such as those made by GlobalApiTask.
        x.Ext.init(this);
        x.Ext.setDebug(false); // 是否输出debug日志
    }

    /**
     * 初始化业务逻辑服务
     */
    private void initLogicService() {
        ShareUtil.register();
    }

    /**
     * 初始化图片加载器
     */
    private void initImageLoader() {

    }


    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
