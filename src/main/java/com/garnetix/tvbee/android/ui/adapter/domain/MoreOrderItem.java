/*
 * Entry for MoreOrderAdapter. Its type code, 0 to 3, picks the row view, and its bean carries that
 * row's data. Both are stored through AbsItem.
 */
package com.garnetix.tvbee.android.ui.adapter.domain;

import java.io.Serializable;

/**
 * 更多预约
 */
public class MoreOrderItem<BEAN> extends AbsItem<BEAN> implements Serializable {
    public static final int TYPE_BANNER = 0;//轮播图banner
    public static final int TYPE_MYORDER_SPORTS = 1;//订阅体育赛事
    public static final int TYPE_MYORDER_OTHER = 2;//其他订阅
    public static final int TYPE_DATE = 3;//日期
    /**
     * MoreOrderAdapter returns this as its view-type count, so every entry type must be below 4.
     */
    public static final int TYPE_COUNT = 4;
    private int type;
    private BEAN bean;

    public MoreOrderItem(int type, BEAN bean) {
        super(type, bean);
    }
}
