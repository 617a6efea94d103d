/*
 * Entry for the my-reservations list. Unlike the sibling item classes, it stores its own type and
 * bean, and setters let either be replaced after construction. The type constants name a time row,
 * sports and other subscriptions, and EPG programmes.
 */
package com.garnetix.tvbee.android.ui.adapter.domain;

import java.io.Serializable;

/**
 * 我的预约
 */
public class ReserveItem<BEAN> implements Serializable {
    public static final int TYPE_TIME = 0;//时间
    public static final int TYPE_MYORDER_SPORTS = 1;//订阅体育赛事
    public static final int TYPE_MYORDER_OTHER = 2;//其他订阅
    public static final int TYPE_MYORDER_EPG = 3;//EPG节目
    public static final int TYPE_COUNT = 5;
    private int type;
    private BEAN bean;

    /**
     * The bean is not checked, so its class must suit whatever row the type code stands for.
     */
    public ReserveItem(int type, BEAN bean) {
        this.type = type;
        this.bean = bean;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public BEAN getBean() {
        return bean;
    }

    public void setBean(BEAN bean) {
        this.bean = bean;
    }
}
