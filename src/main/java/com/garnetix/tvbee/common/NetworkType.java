/*
 * Network kinds, each with a numeric code that is sent to the server as netId; codes repeat (for
 * example, NETWORKTYPE_WIFI, NETWORKTYPE_2G and TYPE_CMCC_4G all carry 2), so a code does not map
 * back to a single constant.
 */
package com.garnetix.tvbee.common;

public enum NetworkType {
    NETWORKTYPE_INVALID(0),
    NETWORKTYPE_WIFI(2),
    NETWORKTYPE_2G(2),
    NETWORKTYPE_3G(3),
    NETWORKTYPE_4G(4),
    TYPE_NONE(0),
    TYPE_WIFI(1),
    TYPE_CMCC_4G(2),
    TYPE_CMCC_2G(3),
    TYPE_OTHER(4);


    private int code = 0;

    NetworkType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
