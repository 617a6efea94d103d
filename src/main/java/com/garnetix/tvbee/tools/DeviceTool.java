/*
 * Static helpers that read app and device facts from Android system services: package version,
 * active network class, device model, telephone and Wi-Fi identifiers, and two derived IDs.
 * getSingleCode joins the Bluetooth MAC, Wi-Fi MAC, model, manufacturer and OS release with commas
 * and hashes the result through generateMD5. getLivePlayerUuid builds a dash-free name-based UUID
 * from the Android ID or the IMEI, falling back to a random UUID. The telephone, IMEI and MAC
 * getters return fixed defaults instead of null when a service or value is missing.
 */
package com.garnetix.tvbee.tools;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.garnetix.tvbee.common.NetworkType;

import java.util.UUID;

import org.xutils.common.util.MD5;

public class DeviceTool {

    /**
     * Fallbacks returned by getLocalMacAddress, getIMEI and getTelNumber, so these methods never
     * return null.
     */
    private static final String DEF_MAC = "";
    private static final String DEF_IMEI_NUMNER = "";
    private static final String DEF_TEL_NUMBER = "";

    /**
     * 获取Android版本号
     *
     * @param context
     * @return 本地版本号，异常则为0
     */
    public static int getVersionCode(Context context) {
        // Stays 0 when the app's own package lookup fails.
        int versionCode = 0;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo packInfo = manager.getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取Android版本名称
     *
     * @param context
     * @return 本地版本名称 ，异常则为exception
     */
    public static String getVersionName(Context context) {
        // The text "exception" marks a failed lookup, so callers can tell it apart from a real
        // version name.
        String versionName = "exception";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo packInfo = manager.getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Check Mobile Network Type
     *
     * @param context
     * @return
     */
    public static NetworkType getMobileNetworkType(Context context) {
        // With no active network the result is TYPE_NONE; an active network that is neither Wi-Fi
        // nor mobile, such as Ethernet, also falls through to TYPE_NONE.
        ConnectivityManager mCon = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mCon.getActiveNetworkInfo() != null) {
            if (mCon.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
                return NetworkType.TYPE_WIFI;
            } else if (mCon.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_MOBILE) {
                // A mobile connection is refined by its radio technology.
                return getMobileNetType(context);
            }
        }
        return NetworkType.TYPE_NONE;
    }

    private static NetworkType getMobileNetType(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Only the 2G types (EDGE, GPRS, CDMA, 1xRTT, iDEN) map to TYPE_CMCC_2G and only LTE to
        // TYPE_CMCC_4G; every other listed or unlisted type gives TYPE_OTHER.
        switch (telephonyManager.getNetworkType()) {
            // An unknown radio type counts as no network, the same result as having no active
            // connection.
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return NetworkType.TYPE_NONE;
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                // 2G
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
                return NetworkType.TYPE_OTHER;
            case TelephonyManager.NETWORK_TYPE_LTE:
                // 4G
                return NetworkType.TYPE_CMCC_4G;
            default:
                return NetworkType.TYPE_OTHER;
        }
    }

    /**
     * Check Device Name
     *
     * @return
     */
    public static String getDeviceName() {
        // A null or empty model is replaced by the literal "unknow".
        String model = android.os.Build.MODEL;
        if (model == null || model.length() == 0) {
            model = "unknow";
        }
        return model;
    }

    /**
     * 获取单一串码;
     * 0=蓝牙MAC地址,1=WIFI MAC,2=手机型号,3=手机生产厂商,4=手机系统版本号
     */
    public static String getSingleCode(Context context) {
        BluetoothAdapter bta = BluetoothAdapter.getDefaultAdapter();
        String bluetoothMac = "";
        if (bta != null) {
            // If getAddress returns null, the concatenation below inserts the text "null" rather
            // than an empty field.
            bluetoothMac = bta.getAddress();
        }
        WifiManager mgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = null;
        if (mgr != null) {
            wifiInfo = mgr.getConnectionInfo();
        }
        // With no Wi-Fi service or connection info, this field is empty, so the input reads as
        // "<bt mac>,,<model>,<maker>,<release>".
        String WMac = wifiInfo != null ? wifiInfo.getMacAddress() : "";

        // The same five inputs always give the same digest, so the code stays stable across calls
        // while the adapters report the same addresses.
        return generateMD5(bluetoothMac + "," + WMac + "," + Build.MODEL + "," + Build.MANUFACTURER + ","
                + Build.VERSION.RELEASE);
    }

    public static String getDisplayMetric() {
        // Formats the screen size from UITools' static fields; 1920 and 1080 give "1920*1080".
        return UITools.SCREEN_WIDTH + "*" + UITools.SCREEN_HEIGHT;
    }

    public static TelephonyManager getTelephonyManager(Context context) {
        // The result may be null; getTelNumber and getIMEI both accept a null manager.
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getTelNumber(TelephonyManager tm) {
        if (tm == null) {
            return DEF_TEL_NUMBER;
        }
        String tel = tm.getLine1Number();
        if (tel != null) {
            return tel;
        }

        return DEF_TEL_NUMBER;
    }

    public static String getLocalMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);//获取手机所有链接管理对象（包括对wi-fi,net等连接的管理）
        if (wifi == null) {
            return DEF_MAC;
        } else {
            WifiInfo info = wifi.getConnectionInfo();
            // getMacAddress is called twice: once for the null check, then for the value.
            if (info != null && info.getMacAddress() != null) {
                return info.getMacAddress();
            } else
                return DEF_MAC;
        }
    }

    public static String getIMEI(TelephonyManager tm) {
        if (tm == null) {
            return DEF_IMEI_NUMNER;
        }
        // No try block here, so any exception from getDeviceId reaches the caller, unlike in
        // getLivePlayerUuid.
        String imeiNumber = tm.getDeviceId();
        if (imeiNumber != null)
            return imeiNumber;
        return DEF_IMEI_NUMNER;
    }

    /*** 生成MD5摘要码 */
    private static String generateMD5(String... param) {
        // Parameters are joined with no separator; getSingleCode passes one already comma-joined
        // string, so the digest covers it as is.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < param.length; i++) {
            sb.append(param[i]);
        }
        // 计算md5
        return MD5.md5(sb.toString());
    }

    /**
     * 由android_Id生成uuid；android_Id为"9774d56d682e549c"时改用imei，
     * imei为null或出现异常时使用随机uuid
     */
    public static String getLivePlayerUuid(Context context) {
        String uuid;
        try {
            String android_Id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            // A null Android ID passes this test, then getBytes throws NullPointerException, and
            // the catch below returns a random UUID.
            if (!"9774d56d682e549c".equals(android_Id)) {
                // A name-based UUID is deterministic: the same Android ID always gives the same 32
                // hex characters once the dashes are removed.
                uuid = UUID.nameUUIDFromBytes(android_Id.getBytes("utf8")).toString().replace("-", "");
            } else {
                TelephonyManager telephonyManager = getTelephonyManager(context);
                // If the telephony service is null, this call throws and the catch below supplies
                // a random UUID.
                String imei = telephonyManager.getDeviceId();
                UUID uuid1;
                if (imei != null) {
                    uuid1 = UUID.nameUUIDFromBytes(imei.getBytes("utf8"));
                } else {
                    // A random UUID differs on every call, so devices in this branch get no stable
                    // ID.
                    uuid1 = UUID.randomUUID();
                }
                uuid = uuid1.toString().replace("-", "");
            }
        } catch (Exception e) {
            // Any failure, whether a null input, a missing service or an encoding error, yields a
            // fresh random UUID.
            uuid = UUID.randomUUID().toString().replace("-", "");
        }
        return uuid;
    }

}
