/*
 * Serializable holder for one channel's id and name, plus a selection flag that callers set
 * locally.
 */
package com.garnetix.tvbee.android.logic.api.beans;

import java.io.Serializable;

/**
 * 频道(按分类分组的频道列表中的一项)
 * state 为本地选中状态，不来自服务端
 */
public class ChannelBean implements Serializable {

    private String channel_id;
    private String channel_name;
    /**
     * False in every new instance until setState is called, since it takes the boolean default.
     */
    private boolean state;

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public boolean getState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
