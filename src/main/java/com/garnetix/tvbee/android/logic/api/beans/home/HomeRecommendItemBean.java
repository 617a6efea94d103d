/*
 * Carries one recommended programme: channel and programme identifiers, text and picture fields,
 * start and end times as numeric strings, a route list and a mutable ReserveState. The two *_Long
 * methods turn the time strings into milliseconds and keep the result in startTime and endTime, so
 * later calls skip parsing. The setters never clear those caches, so the strings should be set
 * before either method is first called.
 */
package com.garnetix.tvbee.android.logic.api.beans.home;

import com.garnetix.tvbee.android.common.ReserveState;
import com.garnetix.tvbee.android.logic.api.beans.RouteItemBean;

import java.io.Serializable;
import java.util.List;

public class HomeRecommendItemBean implements Serializable {

    private String channel_id;
    private String epg_id;
    private String pg_id;
    private String channel_name;
    private String pr_type;
    private String pr_desc;
    private String pr_endtime;
    private String pr_extra;
    private String pr_name;
    private String pr_picurl;
    private String pr_playtime;
    private String pr_subtitle;
    /**
     * -1 marks a time that has not been parsed yet; a parsed value is always a multiple of 1000,
     * so it can never equal -1 and be mistaken for the marker. These fields are not transient, so
     * the cached value is serialized with the object.
     */
    private long startTime = -1;
    private long endTime = -1;
    /**
     * Starts as ReserveState.none, so callers get a non-null state until setState replaces it.
     */
    private ReserveState state = ReserveState.none;

    private List<RouteItemBean> route;

    public ReserveState getState() {
        return state;
    }

    public void setState(ReserveState state) {
        this.state = state;
    }

    public String getPr_type() {
        return pr_type;
    }

    public void setPr_type(String pr_type) {
        this.pr_type = pr_type;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getEpg_id() {
        return epg_id;
    }

    public void setEpg_id(String epg_id) {
        this.epg_id = epg_id;
    }

    public String getPg_id() {
        return pg_id;
    }

    public void setPg_id(String pg_id) {
        this.pg_id = pg_id;
    }

    public List<RouteItemBean> getRoute() {
        return route;
    }

    public void setRoute(List<RouteItemBean> route) {
        this.route = route;
    }

    public String getPr_desc() {
        return pr_desc;
    }

    public void setPr_desc(String pr_desc) {
        this.pr_desc = pr_desc;
    }

    public String getPr_endtime() {
        return pr_endtime;
    }

    public void setPr_endtime(String pr_endtime) {
        this.pr_endtime = pr_endtime;
    }

    public String getPr_extra() {
        return pr_extra;
    }

    public void setPr_extra(String pr_extra) {
        this.pr_extra = pr_extra;
    }

    public String getPr_name() {
        return pr_name;
    }

    public void setPr_name(String pr_name) {
        this.pr_name = pr_name;
    }

    public String getPr_picurl() {
        return pr_picurl;
    }

    public void setPr_picurl(String pr_picurl) {
        this.pr_picurl = pr_picurl;
    }

    public String getPr_playtime() {
        return pr_playtime;
    }

    public void setPr_playtime(String pr_playtime) {
        this.pr_playtime = pr_playtime;
    }

    public String getPr_subtitle() {
        return pr_subtitle;
    }

    public void setPr_subtitle(String pr_subtitle) {
        this.pr_subtitle = pr_subtitle;
    }

    /**
     * 开始时间毫秒
     */
    public long getPr_playtime_Long() {
        // Returns the cached value; setPr_playtime does not reset startTime, so a later change to
        // the string has no effect here.
        if (startTime != -1) {
            return startTime;
        }
        try {
            // Converts seconds to milliseconds: "1500000000" gives 1500000000000. A null, empty or
            // non-numeric string makes parseLong throw, and the method returns 0 without caching,
            // so the parse is retried on the next call.
            startTime = Long.parseLong(pr_playtime) * 1000;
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
            // Same conversion as the start time; a failure returns 0 and leaves endTime at -1.
            endTime = Long.parseLong(pr_endtime) * 1000;
        } catch (Exception e) {
            return 0;
        }
        return endTime;
    }

    @Override
    public String toString() {
        // Prints only the ten string fields listed; channel_name, pr_type, the cached times, route
        // and state are not included.
        return "HomeRecommendItemBean{" +
                "channel_id='" + channel_id + '\'' +
                ", epg_id='" + epg_id + '\'' +
                ", pg_id='" + pg_id + '\'' +
                ", pr_desc='" + pr_desc + '\'' +
                ", pr_endtime='" + pr_endtime + '\'' +
                ", pr_extra='" + pr_extra + '\'' +
                ", pr_name='" + pr_name + '\'' +
                ", pr_picurl='" + pr_picurl + '\'' +
                ", pr_playtime='" + pr_playtime + '\'' +
                ", pr_subtitle='" + pr_subtitle + '\'' +
                '}';
    }
}
