/*
 * Lazily created singleton that holds the app's working directories, version, network type and
 * device code. init must be called once with a Context, which BaseApplication does at startup,
 * before any getter is used; until then, paths return null and numbers return 0. init builds the
 * private and external directories, clears old API cache files, then reads device info through
 * DeviceTool. Values are captured once and are not refreshed by the code here.
 */
package com.garnetix.tvbee.common;

import android.content.Context;
import android.os.Environment;

import com.garnetix.tvbee.tools.DeviceTool;
import com.garnetix.tvbee.tools.IOTools;
import com.garnetix.tvbee.util.Logger;

import java.io.File;

/**
 * 全局变量
 */
public class GlobalVariable {

    private static final String TAG = "GlobalEnv";
    public static final String ROOT_DIR_NAME = "TVBEE";
    private Context appContext = null;
    private String logPath;
    private String tempPath;
    private String picCachePath;
    private String videoCachePath;
    private String apiCachePath;
    private String configPath;
    private String tempCache;
    private int appVersionCode;
    private String appVersionName;
    private String deviceCode;
    /**
     * Stays TYPE_OTHER until init runs; GlobalApiTask sends its code as netId.
     */
    private NetworkType appNetworkType = NetworkType.TYPE_OTHER;
    private static GlobalVariable globalEnv;

    private GlobalVariable() {
    }

    /**
     * 获取实例
     *
     * @return 当前实例
     */
    public static GlobalVariable getInstance() {
        if (globalEnv == null) {
            globalEnv = new GlobalVariable();
        }
        return globalEnv;
    }

    /**
     * Always returns 0. The directories are assigned before the cache clearing so that
     * clearApiOldCache has apiCachePath set.
     */
    public int init(Context context) {
        appContext = context;
        logPath = buildPrivateDataDir(appContext, "log");//日志目录
        Logger.i(TAG, "logPath:" + logPath);
        tempPath = buildPrivateDataDir(appContext, "tmp");//临时目录
        Logger.i(TAG, "tempPath:" + tempPath);
        // Uses the external TVBEE/pic directory when storage is mounted, otherwise the app's
        // private "pic" directory.
        picCachePath = autoBuildCostomPath(appContext, "pic");//图片优先存储在 sd卡。
        Logger.i(TAG, "picCachePath:" + picCachePath);
        videoCachePath = autoBuildCostomPath(appContext, "video");//视频优先存储在 sd卡。
        Logger.i(TAG, "videoCachePath:" + videoCachePath);
        apiCachePath = buildPrivateDataDir(appContext, "api");//API缓存目录
        Logger.i(TAG, "apiCachePath:" + apiCachePath);
        configPath = buildPrivateDataDir(appContext, "config");//私有配置目录
        Logger.i(TAG, "configPath:" + configPath);
        // External storage only, with no private fallback, so this is the empty string when no SD
        // card is mounted.
        tempCache = buildSdcardPath("cache");
        Logger.i(TAG, "configPath:" + tempCache);

        // Must stay after the apiCachePath assignment above, or the cleanup would get a null path.
        clearApiOldCache();//清理过期的API缓存
        clearPicOldCache();
        appVersionCode = DeviceTool.getVersionCode(appContext);
        appVersionName = DeviceTool.getVersionName(appContext);
        appNetworkType = DeviceTool.getMobileNetworkType(appContext);
        deviceCode = DeviceTool.getSingleCode(appContext);
        Logger.i(TAG, "设备信息； appCode:" + appVersionCode + ", appName :" + appVersionName + ", netWorkType:" + appNetworkType + ", deviceCode:" + deviceCode);
        return 0;
    }

    /**
     * 清理API旧缓存
     */
    public void clearApiOldCache() {
        // The cutoff is one hour before now (3600 * 1000 = 3,600,000 ms); at time T, the limit
        // passed is T - 3,600,000.
        IOTools.deletePathFilesOldFile(apiCachePath, System.currentTimeMillis() - 3600 * 1000);//API存储1小时
    }

    /**
     * 清理图片旧缓存
     */
    public void clearPicOldCache() {//未实现删除规则

    }

    /**
     * 获取日志目录
     *
     * @return
     */
    public String getLogPath() {
        return logPath;
    }

    /**
     * 获取临时文件目录
     *
     * @return
     */
    public String getTempPath() {
        return tempPath;
    }

    /**
     * 图片缓存目录
     *
     * @return
     */
    public String getPicCachePath() {
        return picCachePath;
    }

    /**
     * 获取视频缓存目录
     *
     * @return
     */
    public String getVideoCachePath() {
        return videoCachePath;
    }

    /**
     * 获取API缓存目录
     *
     * @return
     */
    public String getApiCachePath() {
        return apiCachePath;
    }

    /**
     * 获取本地私有配置目录
     *
     * @return
     */
    public String getConfigPath() {
        return configPath;
    }

    /**
     * 临时文件夹
     *
     * @return
     */
    public String getTempCache() {
        return tempCache;
    }

    /**
     * 获取app的版本号
     *
     * @return
     */
    public int getAppVersionCode() {
        return appVersionCode;
    }

    /**
     * 获取Apk的版本号。
     *
     * @return
     */
    public String getAppVersionName() {
        return appVersionName;
    }

    /**
     * 获取当前设备标示码
     *
     * @return
     */
    public String getDeviceCode() {
        return deviceCode;
    }

    public NetworkType getAppNetworkType() {
        return appNetworkType;
    }

    /**
     * Returns "" when external storage is not mounted. Otherwise it returns <external
     * root>/TVBEE/<subDirs>/ with a trailing separator, creating missing parent directories first.
     */
    private String buildSdcardPath(String subDirs) {//创建SD卡createSDDir
        String baseDir = "";
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            baseDir = android.os.Environment.getExternalStorageDirectory().toString() + File.separator + ROOT_DIR_NAME + File.separator + subDirs + File.separator;
            File dir = new File(baseDir);
            if (!dir.exists()) {
                dir.mkdirs();//自动创建多级目录
            }
        }
        return baseDir;
    }

    /**
     * An empty result from buildSdcardPath is the signal that external storage is unavailable, and
     * triggers the private-directory fallback.
     */
    private String autoBuildCostomPath(Context aContext, String SubPath) {
        String baseDir = buildSdcardPath(SubPath);
        if (baseDir == null || baseDir.length() == 0) {//如果外部存储不可用，则强制存储在应用目录下。
            baseDir = buildPrivateDataDir(aContext, SubPath);
        }
        return baseDir;
    }

    private String buildPrivateDataDir(Context aContext, String name) {
        // getDir creates the directory if needed. A separator is appended so that callers can
        // concatenate file names directly, matching the format of buildSdcardPath.
        return aContext.getDir(name, Context.MODE_PRIVATE).toString() + File.separator;
    }
}
