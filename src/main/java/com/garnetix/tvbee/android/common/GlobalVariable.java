/*
 * Keeps process-wide storage paths and device details in one lazily created singleton. init must
 * run once with a Context before the getters return anything but null. Log, temp, api and config
 * folders are always private app directories from getDir. Picture, video and page folders use
 * external storage when it is mounted and fall back to a private directory otherwise. tempCache
 * has no fallback. After the paths are set, init prunes the API cache and then reads version,
 * network, channel and device identifiers through DeviceTool.
 */
package com.garnetix.tvbee.android.common;

import android.content.Context;
import android.os.Environment;

import com.garnetix.tvbee.android.tools.DeviceTool;
import com.garnetix.tvbee.android.tools.IOTools;
import com.garnetix.tvbee.android.util.Logger;

import java.io.File;

/**
 * @flag 全局变量设置
 */
public class GlobalVariable {

    private static final String TAG = "GlobalEnv";


    public static final String ROOT_DIR_NAME = "TV_CY";


    private String logPath;
    private String tempPath;
    private String tempCache;

    private String picCachePath;
    private String pageCache;
    private String videoCachePath;
    private String apiCachePath;
    private String configPath;

    private int appVersionCode;
    private String appVersionName;
    private int appNetworkType;
    private String channelName;
    private String deviceCode;

    private Context appContext = null;


    /**
     * Created on the first getInstance call and reused for the rest of the process.
     */
    private static GlobalVariable globalEnv = null;

    private GlobalVariable() {
        // Until init runs, the network type reads as TYPE_NONE.
        appNetworkType = NetworkType.TYPE_NONE;
    }

    public static GlobalVariable getInstance() {
        if (globalEnv == null) {
            globalEnv = new GlobalVariable();
        }
        return globalEnv;
    }


    /**
     * Always returns 0. Each path getter stays null until this has run.
     */
    public int init(Context context) {
        appContext = context;

        logPath = buildPrivateDataDir(appContext, "log");
        Logger.i(TAG, "logPath:" + logPath);
        tempPath = buildPrivateDataDir(appContext, "tmp");
        Logger.i(TAG, "tempPath:" + tempPath);
        picCachePath = autoBuildCostomPath(appContext, "pic");
        Logger.i(TAG, "picCachePath:" + picCachePath);

        videoCachePath = autoBuildCostomPath(appContext, "video");
        Logger.i(TAG, "videoCachePath:" + videoCachePath);
        pageCache = autoBuildCostomPath(appContext, "page");
        Logger.i(TAG, "videoCachePath:" + pageCache);

        apiCachePath = buildPrivateDataDir(appContext, "api");
        Logger.i(TAG, "apiCachePath:" + apiCachePath);
        configPath = buildPrivateDataDir(appContext, "config");
        Logger.i(TAG, "configPath:" + configPath);

        // Stays an empty string when external storage is not mounted, because buildSdcardPath is
        // called here without the private-directory fallback.
        tempCache = buildSdcardPath("cache");
        Logger.i(TAG, "configPath:" + tempCache);


        // Must come after apiCachePath is assigned, because the cleanup reads that field.
        clearApiOldCache();
        clearPicOldCache();


        appVersionCode = DeviceTool.getVersionCode(appContext);
        appVersionName = DeviceTool.getVersionName(appContext);
        appNetworkType = DeviceTool.getMobileNetworkType(appContext);
        channelName = DeviceTool.getMeteData4Application(appContext, "UMENG_CHANNEL", "channel_mine");
        deviceCode = DeviceTool.getSingleCode(appContext);

        Logger.i(TAG, "设备信息； appCode:" + appVersionCode + ", appName :" + appVersionName
                + ", channel :" + channelName + ", netWorkType:" + appNetworkType + ", deviceCode:" + deviceCode);

        return 0;
    }

    /**
     * @flag 清除api缓存(时间太长)
     */
    public void clearApiOldCache() {
        //删除1小时前缓存
        IOTools.deletePathFilesOldFile(apiCachePath, System.currentTimeMillis() - 60 * 60 * 1000);
    }

    /**
     * @flag 清除图片缓存
     */
    public void clearPicOldCache() {

    }

    public String getLogPath() {
        return logPath;
    }

    public String getTempPath() {
        return tempPath;
    }

    public String getPicCachePath() {
        return picCachePath;
    }

    public String getPageCache() {
        return pageCache;
    }

    public String getVideoCachePath() {
        return videoCachePath;
    }

    public String getApiCachePath() {
        return apiCachePath;
    }

    public String getConfigPath() {
        return configPath;
    }

    public String getTempCache() {
        return tempCache;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public int getAppNetworkType() {
        return appNetworkType;
    }


    public String getChannelName() {
        return channelName;
    }

    /**
     * Returns the external-storage root, then ROOT_DIR_NAME, then storeName, ending with a
     * separator (for example ".../TV_CY/pic/"), and creates the folders if they are missing.
     * Returns an empty string when the storage state is anything but MEDIA_MOUNTED.
     */
    private String buildSdcardPath(String storeName) {
        String result = "";
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            result = Environment.getExternalStorageDirectory().toString() + File.separator + ROOT_DIR_NAME + File.separator + storeName + File.separator;
            // 确保指定的目录结构存在
            File fdir = new File(result);
            if (!fdir.exists()) {
                // The mkdirs result is not checked, so the path is returned even if the folders
                // could not be created.
                fdir.mkdirs();
            }
        }
        return result;
    }


    /**
     * Prefers external storage and uses the private app directory only when buildSdcardPath gives
     * back an empty string.
     */
    private String autoBuildCostomPath(Context context, String storeName) {
        String result = buildSdcardPath(storeName);
        if (result == null || result.length() == 0) {
            result = buildPrivateDataDir(context, storeName);
        }
        return result;
    }


    private String buildPrivateDataDir(Context context, String storeName) {
        // getDir returns the private directory for this name and creates it if needed. The
        // trailing separator lets callers append file names directly.
        return context.getDir(storeName, Context.MODE_PRIVATE).toString() + File.separator;
    }

}
