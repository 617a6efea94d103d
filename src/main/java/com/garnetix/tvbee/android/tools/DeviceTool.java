/*
 * Reads device and app facts for the rest of the app: package version, current network class,
 * model name, hardware addresses, phone identifiers, screen size and meta-data values. Most
 * getters catch failures or check for null and return a fixed fallback instead of throwing.
 * getSingleCode and getLivePlayerUuid both derive an identifier by hashing device properties. The
 * first passes a comma-joined string through generateMD5; the second uses name-based UUIDs, with a
 * random UUID as the last resort.
 */
package com.garnetix.tvbee.android.tools;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.garnetix.tvbee.android.common.NetworkType;

import java.util.UUID;

import org.xutils.common.util.MD5;

public class DeviceTool {

    /**
     * 获取版本号的versionCode
     */
    public static int getVersionCode(Context context) {
        // Stays 0 when the package lookup fails, so callers see 0 rather than an exception.
        int versionCode = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取版本名称
     */
    public static String getVersionName(Context context) {
        // The literal "exception" is returned in place of a name when the package lookup fails.
        String versionName = "exception";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static int getMobileNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager)
                context.getSystemService(context.CONNECTIVITY_SERVICE);
        // No active network, or an active one that is neither Wi-Fi nor mobile, maps to TYPE_NONE;
        // a mobile connection is refined by its radio technology.
        if (manager.getActiveNetworkInfo() != null) {
            if (manager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
                return NetworkType.TYPE_WIFI;
            } else if (manager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_MOBILE) {
                return getMobileNetType(context);
            }
        }
        return NetworkType.TYPE_NONE;
    }

    /**
     * 得到连接的类型2G、3G、4G的类型值
     */
    private static int getMobileNetType(Context context) {
        TelephonyManager manager = (TelephonyManager)
                context.getSystemService(context.TELEPHONY_SERVICE);
        // Groups radio technologies into generations: EDGE gives TYPE_CMCC_2G, HSPAP gives
        // TYPE_CMCC_3G and LTE gives TYPE_CMCC_4G. Any value not listed, including unknown types,
        // falls through to TYPE_NONE.
        switch (manager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                //2g网络
                return NetworkType.TYPE_CMCC_2G;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                //3g网络
                return NetworkType.TYPE_CMCC_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                //4g网络
                return NetworkType.TYPE_CMCC_4G;
        }
        //网络未链接
        return NetworkType.TYPE_NONE;
    }

    public static String getDeviceName() {
        String deviceName = Build.MODEL;
        // Falls back to "unknow" when the model string is null or empty.
        if (deviceName == null || (deviceName.length() == 0)) {
            deviceName = "unknow";
        }
        return deviceName;
    }


    public static String getSingleCode(Context mContext) {
        // These placeholders stay in the hashed string when the device has no Bluetooth adapter,
        // or no Wi-Fi service or connection info.
        String blueAddress = "123456789";
        String mac = "987654321";
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            blueAddress = bluetoothAdapter.getAddress();
        }
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null)
                mac = info.getMacAddress();
        }

        // Five fields joined by commas, in the form bt,mac,model,maker,release, are hashed into
        // one code, so the code changes whenever any of them changes, including an OS release
        // update.
        String build = blueAddress + "," + mac + "," + Build.MODEL + "," + Build.MANUFACTURER + "," + Build.VERSION.RELEASE;
        return generateMD5(build);
    }


    public static String getDisplayMetric() {
        // Formats the size as width*height, for example 1080*1920, from the values held in
        // UITools.
        return UITools.SCREEN_WIDTH + "*" + UITools.SCREEN_HEIGHT;
    }

    private static final String DEF_MAC = "";
    private static final String DEF_TEL_NUMBER = "";
    private static final String DEF_IMEI_NUMNER = "";

    /**
     * TelephonyManager 的句柄
     *
     * @param context 上下文
     * @return TelephonyManager
     */
    public static TelephonyManager getTelephonyManager(Context context) {
        // getTelNumber and getIMEI both accept a null manager and then return their default.
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 获取手机号码 需（权限）：android.permission.READ_PHONE_STATE
     *
     * @param telephonyManager TelephonyManager 的句柄
     * @return 手机号码
     */
    public static String getTelNumber(TelephonyManager telephonyManager) {
        String tel_number = DEF_TEL_NUMBER;
        if (telephonyManager == null) {
            return tel_number;
        }
        // A null from getLine1Number is replaced by DEF_TEL_NUMBER, so callers never receive null.
        tel_number = telephonyManager.getLine1Number();
        if (tel_number == null) {
            tel_number = DEF_TEL_NUMBER;
        }
        return tel_number;
    }

    /**
     * 获取本机Mac地址
     *
     * @param context 上下文
     * @return macAddress
     */
    public static String getLocalMacAddress(Context context) {
        String macAddress = DEF_MAC;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return macAddress;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Only a non-null MAC replaces the default, so the result is never null.
        if (wifiInfo != null && wifiInfo.getMacAddress() != null) {
            macAddress = wifiInfo.getMacAddress();
        }
        return macAddress;
    }


    public static String getIMEI(TelephonyManager telephonyManager) {
        String imeiNumber = DEF_IMEI_NUMNER;
        if (telephonyManager == null) {
            return imeiNumber;
        }
        // A null device ID is replaced by DEF_IMEI_NUMNER, the same way getTelNumber handles a
        // null number.
        imeiNumber = telephonyManager.getDeviceId();
        if (imeiNumber == null) {
            imeiNumber = DEF_IMEI_NUMNER;
        }
        return imeiNumber;
    }

    /***
     * MD5加码
     */
    private static String generateMD5(String... code) {
        // Concatenates all arguments with no separator before hashing, so ("ab","c") and
        // ("a","bc") give the same digest; a single-argument call hashes its string unchanged.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < code.length; i++) {
            buffer.append(code[i]);
        }
        //对现在的字符串进行MD5加密返回回来
        return MD5.md5(buffer.toString());
    }

    /**
     * 生成播放器的uuid
     */
    public static String getLivePlayerUuid(Context context) {
        String uuid = null;
        try {
            // The ID is hashed into a name-based UUID unless it equals the one fixed value
            // compared here, in which case the device ID is hashed instead. Dashes are stripped,
            // leaving 32 hex characters.
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!"9774d56d682e549c".equals(androidId)) {
                uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString().replace("-", "");
            } else {
                TelephonyManager tm = DeviceTool.getTelephonyManager(context);
                String deviceId = tm.getDeviceId();
                // Without a device ID a random UUID is used, which differs on every call.
                uuid = (deviceId != null ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")) : UUID.randomUUID()).toString().replace("-", "");
            }
        } catch (Exception e) {
            // Any exception on either path, such as from a missing service or from encoding, also
            // yields a random UUID.
            uuid = UUID.randomUUID().toString().replace("-", "");
        }
        return uuid;
    }

    public static String getMeteData4Application(Context appContext, String meta_name, String defaultValue) {
        String appid = defaultValue;
        try {
            ApplicationInfo appInfo = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            // defaultValue is kept only when the lookup throws; otherwise the meta-data value for
            // meta_name is returned as read.
            appid = appInfo.metaData.getString(meta_name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appid;
    }

}
