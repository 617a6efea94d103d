/*
 * Serializable data holder for one entry in the TV tab newest list, with broadcaster identity,
 * room, city, intro, avatar, level, snapshot, privacy, channel and counter fields behind plain
 * accessors. It shares most field names with TvTabHotBean and TvTabFollowBean, and adds
 * broadcasting, intro, avatartime and emceelevel.
 */
package com.garnetix.tvbee.android.logic.api.beans.tvtab;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TvTabNewestBean implements Serializable {

    private String id;
    private String nickname;
    /**
     * Room number is a String, matching TvTabFollowBean but not the long used in TvTabHotBean.
     */
    private String curroomnum;
    private String city;
    /**
     * Held as a String rather than a boolean, so any reading of its value is left to the caller.
     */
    private String broadcasting;
    private int sex;
    private String intro;
    /**
     * Kept as text exactly as received; this class does no conversion to a timestamp.
     */
    private String avatartime;
    private String channel_id;
    private String avatar;
    /**
     * Gson binds the JSON key private, a reserved word in Java, to privateX; an absent key leaves
     * it false.
     */
    @SerializedName("private")
    private boolean privateX;
    /**
     * The level stays a String, so a numeric comparison needs the reader to parse it first.
     */
    private String emceelevel;
    private String snap;
    /**
     * is_attention and onlinenum default to 0 when absent, the same as the matching fields in the
     * hot bean.
     */
    private int is_attention;
    private int onlinenum;
    private String channel_name;

    private int online;

    public void setOnline(int online) {
        this.online = online;
    }

    public int getOnline() {
        return online;
    }

    public int getOnlinenum() {
        return onlinenum;
    }

    public void setOnlinenum(int onlinenum) {
        this.onlinenum = onlinenum;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getChannel_name() {
        return channel_name;
    }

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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getBroadcasting() {
        return broadcasting;
    }

    public void setBroadcasting(String broadcasting) {
        this.broadcasting = broadcasting;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getAvatartime() {
        return avatartime;
    }

    public void setAvatartime(String avatartime) {
        this.avatartime = avatartime;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isPrivateX() {
        return privateX;
    }

    public void setPrivateX(boolean privateX) {
        this.privateX = privateX;
    }

    public String getEmceelevel() {
        return emceelevel;
    }

    public void setEmceelevel(String emceelevel) {
        this.emceelevel = emceelevel;
    }

    public String getSnap() {
        return snap;
    }

    public void setSnap(String snap) {
        this.snap = snap;
    }

    public int getIs_attention() {
        return is_attention;
    }

    public void setIs_attention(int is_attention) {
        this.is_attention = is_attention;
    }

}
