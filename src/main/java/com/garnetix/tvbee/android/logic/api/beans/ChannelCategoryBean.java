/*
 * Serializable holder for a channel category's id and display name, together with a local sort
 * number.
 */
package com.garnetix.tvbee.android.logic.api.beans;

import java.io.Serializable;

/**
 * 频道分类
 * order 为本地排序序号，不来自服务端
 */
public class ChannelCategoryBean implements Serializable {

    private String cat_id;
    private String cat_name;
    /**
     * Every new instance starts at 0, so all categories share order 0 until setOrder is called.
     */
    private int order;

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
