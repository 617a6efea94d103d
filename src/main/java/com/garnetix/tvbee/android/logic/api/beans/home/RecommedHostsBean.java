/*
 * Describes one recommended host as plain strings: id, nickname, city, intro, two image fields, an
 * entry count and curroomnum. Nothing is parsed or validated. Even entercount is kept and returned
 * as the raw string, so any numeric use needs the caller to parse it. Every field stays null until
 * set.
 */
package com.garnetix.tvbee.android.logic.api.beans.home;

import java.io.Serializable;

public class RecommedHostsBean implements Serializable {

    private String bgimg;
    private String city;
    private String entercount;
    private String id;
    private String intro;
    private String nickname;
    private String snap;

    /**
     * Declared apart from the other fields and left out of toString, so logged output never shows
     * it.
     */
    private String curroomnum;

    public void setCurroomnum(String curroomnum) {
        this.curroomnum = curroomnum;
    }

    public String getCurroomnum() {
        return curroomnum;
    }

    public String getBgimg() {
        return bgimg;
    }

    public void setBgimg(String bgimg) {
        this.bgimg = bgimg;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getEntercount() {
        return entercount;
    }

    public void setEntercount(String entercount) {
        this.entercount = entercount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSnap() {
        return snap;
    }

    public void setSnap(String snap) {
        this.snap = snap;
    }

    @Override
    public String toString() {
        // Lists the seven fields declared above curroomnum.
        return "RecommedHostsBean{" +
                "bgimg='" + bgimg + '\'' +
                ", city='" + city + '\'' +
                ", entercount='" + entercount + '\'' +
                ", id='" + id + '\'' +
                ", intro='" + intro + '\'' +
                ", nickname='" + nickname + '\'' +
                ", snap='" + snap + '\'' +
                '}';
    }
}
