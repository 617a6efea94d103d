/*
 * Holds one entry of the home list under predate_list: channel and programme identifiers,
 * pg_-prefixed text, picture and time strings, and a mutable ReserveState. Its two *_Long methods
 * mirror those in HomeRecommendItemBean under the same names but read pg_playtime and pg_endtime.
 * The first successful parse caches the millisecond result in startTime or endTime, and the
 * setters leave that cache untouched, so the time strings should be set before either method is
 * first called.
 */
package com.garnetix.tvbee.android.logic.api.beans.home;

import com.garnetix.tvbee.android.common.ReserveState;

import java.io.Serializable;

public class OrderBean implements Serializable {

    private String channel_id;
    private String channel_name;
    private String epg_id;
    private String pg_addtype;
    private String pg_desc;
    private String pg_endtime;
    private String pg_extra;
    private String pg_id;
    private String pg_name;
    private String pg_picurl;
    private String pg_playtime;
    private String pg_subtitle;
    private String pg_temp;
    /**
     * -1 is the unparsed marker; any successful result is a multiple of 1000 and never collides
     * with it. These caches are not transient and are serialized along with the strings.
     */
    private long startTime = -1;
    private long endTime = -1;
    /**
     * Defaults to ReserveState.none, so getState returns a non-null value unless setState is given
     * null.
     */
    private ReserveState state = ReserveState.none;

    public ReserveState getState() {
        return state;
    }

    public void setState(ReserveState state) {
        this.state = state;
    }

    /**
     * 开始时间毫秒
     */
    public long getPr_playtime_Long() {
        // Returns the cached value at once; a later setPg_playtime call does not change what is
        // returned.
        if (startTime != -1) {
            return startTime;
        }
        try {
            // pg_playtime holds seconds, so "1600000000" yields 1600000000000 ms. Null or
            // non-numeric text makes parseLong throw, which is caught: 0 is returned and startTime
            // stays -1, so the next call parses again.
            startTime = Long.parseLong(pg_playtime) * 1000;
        } catch (Exception e) {
            return 0;
        }
        return startTime;
    }

    /**
     * 结束时间
     */
    public long getPr_endtime_Long() {
        if (endTime != -1) {
            return endTime;
        }
        try {
            // Same rules for pg_endtime: success caches the millisecond value, and failure returns
            // 0 without caching.
            endTime = Long.parseLong(pg_endtime) * 1000;
        } catch (Exception e) {
            return 0;
        }
        return endTime;
    }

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

    public String getEpg_id() {
        return epg_id;
    }

    public void setEpg_id(String epg_id) {
        this.epg_id = epg_id;
    }

    public String getPg_addtype() {
        return pg_addtype;
    }

    public void setPg_addtype(String pg_addtype) {
        this.pg_addtype = pg_addtype;
    }

    public String getPg_desc() {
        return pg_desc;
    }

    public void setPg_desc(String pg_desc) {
        this.pg_desc = pg_desc;
    }

    public String getPg_endtime() {
        return pg_endtime;
    }

    public void setPg_endtime(String pg_endtime) {
        this.pg_endtime = pg_endtime;
    }

    public String getPg_extra() {
        return pg_extra;
    }

    public void setPg_extra(String pg_extra) {
        this.pg_extra = pg_extra;
    }

    public String getPg_id() {
        return pg_id;
    }

    public void setPg_id(String pg_id) {
        this.pg_id = pg_id;
    }

    public String getPg_name() {
        return pg_name;
    }

    public void setPg_name(String pg_name) {
        this.pg_name = pg_name;
    }

    public String getPg_picurl() {
        return pg_picurl;
    }

    public void setPg_picurl(String pg_picurl) {
        this.pg_picurl = pg_picurl;
    }

    public String getPg_playtime() {
        return pg_playtime;
    }

    public void setPg_playtime(String pg_playtime) {
        this.pg_playtime = pg_playtime;
    }

    public String getPg_subtitle() {
        return pg_subtitle;
    }

    public void setPg_subtitle(String pg_subtitle) {
        this.pg_subtitle = pg_subtitle;
    }

    public String getPg_temp() {
        return pg_temp;
    }

    public void setPg_temp(String pg_temp) {
        this.pg_temp = pg_temp;
    }

    @Override
    public String toString() {
        // Covers all thirteen string fields but not the cached times or state.
        return "OrderBean{" +
                "channel_id='" + channel_id + '\'' +
                ", channel_name='" + channel_name + '\'' +
                ", epg_id='" + epg_id + '\'' +
                ", pg_addtype='" + pg_addtype + '\'' +
                ", pg_desc='" + pg_desc + '\'' +
                ", pg_endtime='" + pg_endtime + '\'' +
                ", pg_extra='" + pg_extra + '\'' +
                ", pg_id='" + pg_id + '\'' +
                ", pg_name='" + pg_name + '\'' +
                ", pg_picurl='" + pg_picurl + '\'' +
                ", pg_playtime='" + pg_playtime + '\'' +
                ", pg_subtitle='" + pg_subtitle + '\'' +
                ", pg_temp='" + pg_temp + '\'' +
                '}';
    }
}
