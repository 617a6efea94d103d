/*
 * Serializable holder that pairs one payload of any type with an int type tag, set either by the
 * constructor or by the setters.
 */
package com.garnetix.tvbee.android.logic.api.beans.tvtab;

import java.io.Serializable;

public class TvTabBean<Bean> implements Serializable{
    private Bean bean;
    /**
     * Protected, so subclasses can read the tag directly; it stays 0 after the no-arg constructor.
     */
    protected int type;

    public TvTabBean(){}

    public TvTabBean(Bean bean, int type) {
        this.bean = bean;
        this.type = type;
    }

    public void setBean(Bean bean) {
        this.bean = bean;
    }

    public Bean getBean() {
        return bean;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
