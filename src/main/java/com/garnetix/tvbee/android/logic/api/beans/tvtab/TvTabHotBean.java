/*
 * Serializable data holder for one entry in the TV tab hot list, carrying room, broadcaster,
 * location, start time, privacy, channel and follow fields. Gson binds JSON keys to fields by
 * name, except where an annotation renames one.
 */
package com.garnetix.tvbee.android.logic.api.beans.tvtab;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TvTabHotBean implements Serializable {

    private String id;
    /**
     * Stored as a long here but as a String in TvTabFollowBean and TvTabNewestBean, so code that
     * moves room numbers between them must convert; it is 0 when unset.
     */
    private long curroomnum;
    private int onlinenum;
    private String roomTitle;
    private String avatar;
    private String snap;
    private String province;
    private String city;
    private String nickname;
    private String sid;
    /**
     * Kept as raw text; nothing in this class parses it into a time value.
     */
    private String starttime;
    /**
     * The JSON key private is a Java keyword and cannot be a field name, so the annotation binds
     * it to privateX; a missing key leaves it false.
     */
    @SerializedName("private")
    private boolean privateX;
    private String channel_id;
    private String channel_name;
    /**
     * Int flag that defaults to 0; the class gives no meaning to other values and does not
     * restrict them.
     */
    private int is_attention;
    private int online;
    private int sex;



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

    public long getCurroomnum() {
        return curroomnum;
    }

    public void setCurroomnum(long curroomnum) {
        this.curroomnum = curroomnum;
    }

    public int getOnlinenum() {
        return onlinenum;
    }

    public void setOnlinenum(int onlinenum) {
        this.onlinenum = onlinenum;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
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

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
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

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getIs_attention() {
        return is_attention;
    }

    public void setIs_attention(int is_attention) {
        this.is_attention = is_attention;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    /**
     * The boolean getter uses the is prefix, so callers read privateX through isPrivateX rather
     * than getPrivateX.
     */
    public boolean isPrivateX() {
        return privateX;
    }

    public void setPrivateX(boolean privateX) {
        this.privateX = privateX;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

}
