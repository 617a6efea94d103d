/*
 * Describes one channel as nine string properties: identifiers, name, order, category id, extra
 * data, picture and tag image URLs, a live flag and a live picture URL. Every value,
 * numeric-looking or not, is kept as the text received, and toString prints all nine for logging.
 */
package com.garnetix.tvbee.android.logic.api.beans;

import java.io.Serializable;

public class ChannelItemBean implements Serializable{
    private String live_picurl;
    /**
     * Refers to a category by id only; no category object is held here.
     */
    private String cat_id;
    private String channel_extra;
    private String channel_id;
    private String channel_name;
    /**
     * Kept as a String, so sorting channels on it directly compares text: "10" sorts before "9".
     * Parse it to a number first when numeric order is wanted.
     */
    private String channel_order;
    private String channel_picurl;
    private String channel_tagimg;
    /**
     * Also a String rather than a boolean; any check on it must compare against the text the
     * server sends.
     */
    private String live;

    public void setLive_picurl(String live_picurl) {
        this.live_picurl = live_picurl;
    }

    public void setLive(String live) {
        this.live = live;
    }

    public String getLive_picurl() {
        return live_picurl;
    }

    public String getLive() {
        return live;
    }

    public String getCat_id() {
        return cat_id;
    }
    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }
    public String getChannel_extra() {
        return channel_extra;
    }
    public void setChannel_extra(String channel_extra) {
        this.channel_extra = channel_extra;
    }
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
    public String getChannel_order() {
        return channel_order;
    }
    public void setChannel_order(String channel_order) {
        this.channel_order = channel_order;
    }
    public String getChannel_picurl() {
        return channel_picurl;
    }
    public void setChannel_picurl(String channel_picurl) {
        this.channel_picurl = channel_picurl;
    }
    public String getChannel_tagimg() {
        return channel_tagimg;
    }
    public void setChannel_tagimg(String channel_tagimg) {
        this.channel_tagimg = channel_tagimg;
    }

    @Override
    public String toString() {
        return "ChannelItemBean{" +
                "live_picurl='" + live_picurl + '\'' +
                ", live='" + live + '\'' +
                ", cat_id='" + cat_id + '\'' +
                ", channel_extra='" + channel_extra + '\'' +
                ", channel_id='" + channel_id + '\'' +
                ", channel_name='" + channel_name + '\'' +
                ", channel_order='" + channel_order + '\'' +
                ", channel_picurl='" + channel_picurl + '\'' +
                ", channel_tagimg='" + channel_tagimg + '\'' +
                '}';
    }
}
