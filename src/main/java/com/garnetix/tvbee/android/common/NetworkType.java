/*
 * Integer codes for network connection types. An instance only wraps one code, and only code in
 * this package can create one.
 */
package com.garnetix.tvbee.android.common;

/**
 * @flag 网络类型
 */
public class NetworkType {
    public static final int TYPE_NONE = 0;


    public static final int TYPE_OTHER = 0;
    public static final int TYPE_CMCC_2G = 1;
    public static final int TYPE_CMCC_3G = 2;
    public static final int TYPE_CMCC_4G = 3;
    public static final int TYPE_WIFI = 4;

    private int code;

    NetworkType(int netWorkCode) {
        code = netWorkCode;
    }

    public int getCode() {
        return code;
    }
}
