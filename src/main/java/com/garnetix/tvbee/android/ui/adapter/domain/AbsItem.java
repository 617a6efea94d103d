/*
 * Pairs an int view type with a data bean of any type; subclasses fix the bean type, and both
 * values are set once by the constructor.
 */
package com.garnetix.tvbee.android.ui.adapter.domain;

import java.io.Serializable;

/**
 * 列表条目基类：条目类型(即 adapter 的 view type)和数据，会被序列化缓存
 */
public abstract class AbsItem<BEAN> implements Serializable {

    private int type;
    private BEAN bean;

    public AbsItem(int type, BEAN bean) {
        this.type = type;
        this.bean = bean;
    }

    public int getType() {
        return type;
    }

    public BEAN getBean() {
        return bean;
    }
}
