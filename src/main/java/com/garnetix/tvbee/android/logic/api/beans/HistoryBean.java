/*
 * Serializable record of one played channel, holding its id, display name, image and when it was
 * played. Every field is plain, starting as null or 0 until its setter is called.
 */
package com.garnetix.tvbee.android.logic.api.beans;

import java.io.Serializable;

/**
 * 播放历史，time 为播放时间(毫秒)
 */
public class HistoryBean implements Serializable {

    private String channelId;
    private String name;
    private String image;
    private long time;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
