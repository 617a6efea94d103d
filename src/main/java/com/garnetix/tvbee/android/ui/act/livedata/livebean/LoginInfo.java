/*
 * Parsed by Gson from the auth endpoints' answers and written to and read from storage by
 * LocalDataManager through fastjson. Both libraries match JSON keys to these field names, so
 * renaming a field drops that value on both paths. It is Serializable, so it can also go into an
 * Intent extra or Bundle.
 */
package com.garnetix.tvbee.android.ui.act.livedata.livebean;

import java.io.Serializable;

/**
 * 登录信息(账号或游客)，由 LocalDataManager 保存
 */
public class LoginInfo implements Serializable {

    /**
     * 用户ID(十进制数字)
     */
    private String userId;
    /**
     * Sent as the token form field of the authenticated API calls; TransactionManager reads it
     * through LocalDataManager on every request.
     */
    private String token;
    private String nickname;
    /**
     * 头像(相对路径)
     */
    private String avatar;
    /**
     * 直播间号
     */
    private String currentRoomNum;
    private String level;
    /**
     * 余额
     */
    private long totalBalance;
    /**
     * 是否游客登录
     */
    private boolean tourist;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCurrentRoomNum() {
        return currentRoomNum;
    }

    public void setCurrentRoomNum(String currentRoomNum) {
        this.currentRoomNum = currentRoomNum;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public long getTotalBalance() {
        return totalBalance;
    }

    public void setTotalBalance(long totalBalance) {
        this.totalBalance = totalBalance;
    }

    /**
     * getLoginInfoNoTourist returns null when this is true. It reads false when the key is absent
     * from the JSON.
     */
    public boolean isTourist() {
        return tourist;
    }

    public void setTourist(boolean tourist) {
        this.tourist = tourist;
    }
}
