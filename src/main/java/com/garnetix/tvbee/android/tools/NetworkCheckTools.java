/*
 * Sorts the current connection into one of three codes and reports whether any location provider
 * is on. getInstance lazily creates one shared instance. The two check methods keep no state, so
 * every call queries the system services afresh.
 */
package com.garnetix.tvbee.android.tools;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.garnetix.tvbee.android.util.Logger;

public class NetworkCheckTools {

    private static NetworkCheckTools mNetworkCheckTools;

    /**
     * 获取网络状态检测实例
     */
    public static NetworkCheckTools getInstance() {
        if (mNetworkCheckTools == null) {
            mNetworkCheckTools = new NetworkCheckTools();
        }
        return mNetworkCheckTools;
    }


    /**
     * Codes returned by getNetworkState.
     */
    public static final int TYPE_NOT_CONNECTED = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_OTHER = 2;


    //网络连接状态
    public int getNetworkState(Context mContext) {
        int stateCode = 0;// 状态码

        ConnectivityManager mConnectivity = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager mTelephony = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);

        NetworkInfo info = mConnectivity.getActiveNetworkInfo();

        // With no active network, or with background data turned off, stateCode stays
        // TYPE_NOT_CONNECTED.
        if (info != null && mConnectivity.getBackgroundDataSetting()) {
            int netType = info.getType();
            int netSubtype = info.getSubtype();

            // Wi-Fi and non-roaming UMTS report TYPE_NOT_CONNECTED unless connected. Every other
            // active type, such as LTE or roaming UMTS, falls to the else branch and reports
            // TYPE_OTHER without checking isConnected.
            if (netType == ConnectivityManager.TYPE_WIFI) {
                Logger.i("- *******NetworkCheckTools********_ " + "wifi");
                // Wi-Fi that is present but not yet connected gives TYPE_NOT_CONNECTED, and
                // connected Wi-Fi gives TYPE_WIFI.
                stateCode = info.isConnected() ? TYPE_WIFI : TYPE_NOT_CONNECTED;

            } else if (netType == ConnectivityManager.TYPE_MOBILE
                    && netSubtype == TelephonyManager.NETWORK_TYPE_UMTS
                    && !mTelephony.isNetworkRoaming()) {
                Logger.i("- *******NetworkCheckTools********_ " + "其它");
                // 当前使用移动网络
                stateCode = info.isConnected() ? TYPE_OTHER : TYPE_NOT_CONNECTED;
            } else {
                stateCode = TYPE_OTHER;
            }

        } else {
            Logger.i("- *******NetworkCheckTools********_ " + "网络未连接");
        }
        return stateCode;

    }

    /**
     * 判断GPS是否已经开启
     */
    public boolean isLocationEnabled(Activity activity) {
        boolean ok = false;
        //定位功能
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        //GPS定位
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        //WiFI定位
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either provider being enabled counts.
        if (gps || network) {
            ok = true;
        }
        return ok;
    }

}
