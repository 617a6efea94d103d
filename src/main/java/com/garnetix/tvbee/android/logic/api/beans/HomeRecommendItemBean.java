/*
 * Stores one recommended program as raw strings, plus a reservation state and a route list, and it
 * can be serialized. Two helpers turn the play and end times from second strings into
 * milliseconds. Each helper caches its result after the first successful parse.
 */
package com.garnetix.tvbee.android.logic.api.beans;

import com.garnetix.tvbee.android.common.ReserveState;

import java.io.Serializable;
import java.util.List;

public class HomeRecommendItemBean implements Serializable{

    private String channel_id;
    private String epg_id;
    private String pg_id;
    private String pr_desc;
    private String pr_endtime;
    private String pr_extra;
    private String pr_name;
    private String pr_picurl;
    private String pr_playtime;
    private String pr_subtitle;


    /**
     * -1 means "not parsed yet"; any other value is a cached time in milliseconds.
     */
    private long startTime = -1L;
    private long endTime = -1L;
    /**
     * Starts as ReserveState.none until a setter changes it.
     */
    private ReserveState state = ReserveState.none;
    private List<RouteItemBean> route;

    public ReserveState getState() {
        return state;
    }

    public void setState(ReserveState state) {
        this.state = state;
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

    public List<RouteItemBean> getRoute() {
        return route;
    }

    public void setRoute(List<RouteItemBean> route) {
        this.route = route;
    }

    // Cached in milliseconds; a failed parse returns 0 without caching
    public long getPr_playtime_Long() {
        // Example: pr_playtime "1500000000" is parsed once to 1500000000000, and later calls
        // return it straight from startTime.
        if (startTime != -1L)
            return startTime;
        long time = 0;
        try {
            // Seconds times 1000 gives milliseconds. A null or non-numeric string throws
            // NumberFormatException, which is swallowed here. startTime then stays -1, so the next
            // call tries the parse again.
            startTime = Long.parseLong(pr_playtime) * 1000;
            time = startTime;
        } catch (Exception e) {
        }
        return time;
    }

    /**
     * Works like getPr_playtime_Long but for pr_endtime, caching in endTime. Example: "60" becomes
     * 60000, while "abc" returns 0 and leaves endTime at -1.
     */
    public long getPr_endtime_Long() {
        if(endTime != -1L)
            return endTime;
        long time = 0;
        try {
            endTime = Long.parseLong(pr_endtime) * 1000;
            time = endTime;
        } catch (Exception e) {
        }

        return time;
    }

    /**
     * State, route and the cached millisecond times are left out of this text.
     */
    @Override
    public String toString() {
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
