/*
 * Holds a user id and an integer flag compared against the two constants, NORMAL_USER_STATE (0)
 * and DEF_USER_STATE (-1).
 */
package com.garnetix.tvbee.android.logic.api.beans;

import java.io.Serializable;

public class LoginBean implements Serializable {
    public static final int NORMAL_USER_STATE = 0;
    public static final int DEF_USER_STATE = -1;

    /**
     * Starts at NORMAL_USER_STATE, so a flag missing from the data reads as 0; setIsDefaultUser
     * accepts any int, not just the two constants.
     */
    private int isDefaultUser = NORMAL_USER_STATE;

    public int getIsDefaultUser() {
        return isDefaultUser;
    }

    public void setIsDefaultUser(int isDefaultUser) {
        this.isDefaultUser = isDefaultUser;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private String userId;

    @Override
    public String toString() {
        return "LoginBean{" +
                "isDefaultUser=" + isDefaultUser +
                ", userId='" + userId + '\'' +
                '}';
    }
}
