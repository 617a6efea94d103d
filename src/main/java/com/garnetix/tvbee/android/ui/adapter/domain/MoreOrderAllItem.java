/*
 * Row-type codes 0 to 3 for the more-reservations list, matching MoreOrderItem. The constructor
 * passes the type and bean to AbsItem, which holds them.
 */
package com.garnetix.tvbee.android.ui.adapter.domain;

import java.io.Serializable;

/**
 * 更多预约
 */
public class MoreOrderAllItem<BEAN> extends AbsItem<BEAN> implements Serializable {
    public static final int TYPE_BANNER = 0;//轮播图banner
    public static final int TYPE_MYORDER_SPORTS = 1;//订阅体育赛事
    public static final int TYPE_MYORDER_OTHER = 2;//其他订阅
    public static final int TYPE_DATE = 3;//日期
    public static final int TYPE_COUNT = 4;
    private int type;
    private BEAN bean;

    public MoreOrderAllItem(int type, BEAN bean) {
        super(type, bean);
    }
}
