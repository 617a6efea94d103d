/*
 * Serializable data holder for one followed broadcaster entry on the TV tab, with identity, room,
 * picture, location, online counter and channel fields, each exposed through a plain getter and
 * setter pair.
 */
package com.garnetix.tvbee.android.logic.api.beans.tvtab;

import java.io.Serializable;

public class TvTabFollowBean implements Serializable {

    private String id;
    /**
     * Room number is kept as a String here, while TvTabHotBean stores the same field as a long.
     */
    private String curroomnum;
    private String avatar;
    private String snap;
    private String city;
    private String nickname;
    /**
     * The three int fields stay 0 until set, so an unset value cannot be told apart from a real 0.
     */
    private int online;
    private int sex;
    private int onlinenum;
    /**
     * Underscored names carry over into the getters and setters, matching the spelling in the
     * sibling tvtab beans.
     */
    private String channel_name;
    private String channel_id;

    public void setOnline(int online) {
        this.online = online;
    }

    public int getOnline() {
        return online;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getSex() {
        return sex;
    }

    public void setOnlinenum(int onlinenum) {
        this.onlinenum = onlinenum;
    }

    public int getOnlinenum() {
        return onlinenum;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCurroomnum() {
        return curroomnum;
    }

    public void setCurroomnum(String curroomnum) {
        this.curroomnum = curroomnum;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public String toString() {
        // The text covers seven String fields only; online, sex, onlinenum and channel_name do not
        // appear, and null fields print as null inside the quotes.
        return "TvTabFollowBean{" +
                "id='" + id + '\'' +
                ", curroomnum='" + curroomnum + '\'' +
                ", avatar='" + avatar + '\'' +
                ", snap='" + snap + '\'' +
                ", city='" + city + '\'' +
                ", nickname='" + nickname + '\'' +
                ", channel_id='" + channel_id + '\'' +
                '}';
    }
}
