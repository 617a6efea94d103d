/*
 * Holds one hot anchor entry for the search page as a plain Serializable bean, with a getter and
 * setter per field, so it can be filled field by field and passed between components whole. Every
 * value is kept as a String, counts and ids included, so callers parse numbers themselves.
 */
package com.garnetix.tvbee.android.logic.api.beans.live;

import java.io.Serializable;

/**
 * 搜索页热门主播
 */
public class HotAnchorBean implements Serializable {

    private String id;
    private String nickname;
    private String curroomnum;
    /**
     * 直播截图(相对路径)
     */
    private String snap;
    private String city;
    /**
     * The viewer count is text, so convert it before comparing or sorting; as strings, "9" sorts
     * after "10".
     */
    private String onlinenum;
    private String channel_name;
    private String channel_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCurroomnum() {
        return curroomnum;
    }

    public void setCurroomnum(String curroomnum) {
        this.curroomnum = curroomnum;
    }

    public String getSnap() {
        return snap;
    }

    public void setSnap(String snap) {
        this.snap = snap;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getOnlinenum() {
        return onlinenum;
    }

    public void setOnlinenum(String onlinenum) {
        this.onlinenum = onlinenum;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }
}
