/*
 * Serializable pairing of a category name with the channels listed under it.
 */
package com.garnetix.tvbee.android.logic.api.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 按分类分组的频道列表
 */
public class ChannelClassBean implements Serializable {

    private String cat_name;
    /**
     * Null until setChannel_list is called; the getter returns this same list, so changes made to
     * it show in the bean.
     */
    private List<ChannelBean> channel_list;

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public List<ChannelBean> getChannel_list() {
        return channel_list;
    }

    public void setChannel_list(List<ChannelBean> channel_list) {
        this.channel_list = channel_list;
    }
}
