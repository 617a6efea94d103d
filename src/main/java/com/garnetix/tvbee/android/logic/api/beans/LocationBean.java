/*
 * Holds a channel's id, name and picture URL together with a user id and GPS x and y coordinates
 * stored as text. The two double getters parse those coordinates on every call without caching,
 * and fall back to 0 on any failure.
 */
package com.garnetix.tvbee.android.logic.api.beans;

import java.io.Serializable;

public class LocationBean implements Serializable{

    private String channel_id;
    private String channel_name;
    private String channel_picurl;
    private String user_gps_x;
    private String user_gps_y;
    private String user_id;
    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getChannel_picurl() {
        return channel_picurl;
    }

    public void setChannel_picurl(String channel_picurl) {
        this.channel_picurl = channel_picurl;
    }

    public String getUser_gps_x() {
        return user_gps_x;
    }
    public double getUser_gps_x_double() {
        double value=0;
        try {
            // Double.parseDouble throws NullPointerException for null and NumberFormatException
            // for text like "abc"; both are caught, so the result is 0. "120.5" returns 120.5.
            value=Double.parseDouble(user_gps_x);
        }catch (Exception e){}
        return value;
    }
    public void setUser_gps_x(String user_gps_x) {
        this.user_gps_x = user_gps_x;
    }

    public String getUser_gps_y() {
        return user_gps_y;
    }
    public double getUser_gps_y_double() {
        double value=0;
        try {
            // Parsed the same way as x, so a real coordinate of 0 and an unparseable value both
            // return 0.
            value=Double.parseDouble(user_gps_y);
        }catch (Exception e){}
        return value;
    }
    public void setUser_gps_y(String user_gps_y) {
        this.user_gps_y = user_gps_y;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        return "LocationBean{" +
                "channel_id='" + channel_id + '\'' +
                ", channel_name='" + channel_name + '\'' +
                ", channel_picurl='" + channel_picurl + '\'' +
                ", user_gps_x='" + user_gps_x + '\'' +
                ", user_gps_y='" + user_gps_y + '\'' +
                ", user_id='" + user_id + '\'' +
                '}';
    }
}
