/*
 * Reservation states for a live item, each carrying the Chinese label returned by getName.
 */
package com.garnetix.tvbee.android.common;

/**
 * @flag 预约状态
 */
public enum ReserveState {
    none("已结束"),
    playing("直播中"),
    reserve("已预约"),
    un_reserve("预约");

    private String name;

    ReserveState(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }


}
