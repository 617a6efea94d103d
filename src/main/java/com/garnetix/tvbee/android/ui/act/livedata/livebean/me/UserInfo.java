/*
 * Carries one user's profile as the live API returns it, and is Serializable so it can travel in
 * an Intent, as EditProfileActivity.createIntent does. Balances and counters stay strings, while
 * sex and isAttention are ints whose unset default is 0, so a profile that lacks sex reads as
 * male.
 */
package com.garnetix.tvbee.android.ui.act.livedata.livebean.me;

import java.io.Serializable;

/**
 * A user's profile as the live API gives it (User/profile). Balances are decimal strings; sex 0 is
 * male; isAttention 1 means the asking user follows this one; broadcasting is "y" or "n".
 */
public class UserInfo implements Serializable {

    private String id;
    private String nickname;
    private String signature;
    private String avatar;
    private String snap;
    private String city;
    /**
     * Because this is a primitive, a profile without this value cannot be told apart from one that
     * says 0.
     */
    private int sex;
    private String aged;
    private String level;
    /**
     * Read as the approval state: the money tests expect the text 已认证 here once the user has been
     * verified.
     */
    private String approveid;
    private String currentRoomNum;
    private String beanbalance;
    private String coinBalance;
    private String anchorBalance;
    private String totalContribution;
    /**
     * The WeChat union id, which the server stores when the withdrawal button binds a WeChat
     * account.
     */
    private String wxunionid;
    private String broadcasting;
    /**
     * Like sex, this is a primitive: 0 stands both for not following and for an absent value.
     */
    private int isAttention;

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

    public String getSignature() {
        return signature;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public int getSex() {
        return sex;
    }

    public String getAged() {
        return aged;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getApproveid() {
        return approveid;
    }

    public String getCurrentRoomNum() {
        return currentRoomNum;
    }

    public String getBeanbalance() {
        return beanbalance;
    }

    public String getCoinBalance() {
        return coinBalance;
    }

    public String getAnchorBalance() {
        return anchorBalance;
    }

    public String getTotalContribution() {
        return totalContribution;
    }

    public String getWxunionid() {
        return wxunionid;
    }

    public String getBroadcasting() {
        return broadcasting;
    }

    public int getIsAttention() {
        return isAttention;
    }
}
