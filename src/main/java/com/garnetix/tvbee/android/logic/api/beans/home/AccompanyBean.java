/*
 * Serializable holder of one companion anchor shown on the home page: identity, nickname, room
 * number, live snapshot, city, entry count, picture and the channel linked to it. Each field maps
 * one to one to a getter and setter with no other logic.
 */
package com.garnetix.tvbee.android.logic.api.beans.home;

import java.io.Serializable;

/**
 * 首页陪看主播
 */
public class AccompanyBean implements Serializable {

    private String id;
    private String nickname;
    private String curroomnum;
    /**
     * 直播截图(完整URL)
     */
    private String snap;
    private String city;
    /**
     * Kept as an int here, while HotAnchorBean and RecommendAnchorBean keep their online counts as
     * strings.
     */
    private int entercount;
    private String live_picurl;
    private String channel_name;
    /**
     * Channel this anchor is linked to, held by both name and id as strings.
     */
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

    public int getEntercount() {
        return entercount;
    }

    public void setEntercount(int entercount) {
        this.entercount = entercount;
    }

    public String getLive_picurl() {
        return live_picurl;
    }

    public void setLive_picurl(String live_picurl) {
        this.live_picurl = live_picurl;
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
