/*
 * Serializable holder of one recommended anchor or search hit: identity, nickname, room number,
 * snapshot, avatar, city, online count, sex, age and start time. Several number-like values,
 * namely onlinenum, age and starttime, are stored as strings, so readers parse them before
 * comparing or counting.
 */
package com.garnetix.tvbee.android.logic.api.beans.live;

import java.io.Serializable;

/**
 * 推荐主播/搜索结果
 */
public class RecommendAnchorBean implements Serializable {

    private String id;
    private String nickname;
    private String curroomnum;
    private String snap;
    /**
     * 头像(相对路径)
     */
    private String avatar;
    private String city;
    private String onlinenum;
    /**
     * 0 男
     */
    private int sex;
    /**
     * Age kept as a string, not a number.
     */
    private String age;
    /**
     * 开播时间(秒)
     */
    private String starttime;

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    /**
     * Only 0 has a meaning stated in this class; any other value is returned exactly as it was
     * set.
     */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    /**
     * Returns the raw string; being seconds, it must be parsed and multiplied by 1000 before
     * comparing with millisecond clocks, e.g. "60" is 60000 ms.
     */
    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }
}
