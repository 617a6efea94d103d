/*
 * Describes one program guide entry: ids, name, picture URL, channel, start and end times given as
 * text, and a ReserveState that starts at none. The two Long getters turn the time text into
 * milliseconds and cache the result in startDate and endDate, which use -1 to mean not yet parsed.
 */
package com.garnetix.tvbee.android.logic.api.beans;

import com.garnetix.tvbee.android.common.ReserveState;

import java.io.Serializable;

public class EpgItemBean implements Serializable {
    private String channel_name;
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

    public String getEpg_name() {
        return epg_name;
    }

    public void setEpg_name(String epg_name) {
        this.epg_name = epg_name;
    }

    public String getEpg_picurl() {
        return epg_picurl;
    }

    public void setEpg_picurl(String epg_picurl) {
        this.epg_picurl = epg_picurl;
    }

    public String getEpg_playtime() {
        return epg_playtime;
    }
    public void setEpg_playtime(String epg_playtime) {
        this.epg_playtime = epg_playtime;
    }

    private String pg_id;

    /**
     * Treats epg_playtime as seconds: "90" yields 90 * 1000 = 90000. A null or non-numeric value
     * returns 0 without caching, so the parse is retried on the next call.
     */
    public long getEpg_playtime_Long() {
        if (startDate != -1)
            return startDate;
        long value = 0;
        try {
            // Once stored, the cached value is returned even if setEpg_playtime later changes the
            // text.
            startDate = Long.parseLong(epg_playtime) * 1000;
            value = startDate;
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * -1 marks an empty cache; a parsed value is a multiple of 1000, which is always even, so it
     * can never equal -1.
     */
    private long startDate = -1;
    private long endDate = -1;

    /**
     * Same scheme for epg_endtime, with the same retry on failure and no reset when the text is
     * changed.
     */
    public long getEpg_endtime_Long() {
        if (endDate != -1)
            return endDate;
        long value = 0;
        try {
            endDate = Long.parseLong(epg_endtime)*1000;
            value = endDate;
        } catch (Exception e) {
        }
        return value;
    }

    public String getEpg_endtime() {
        return epg_endtime;
    }

    public void setEpg_endtime(String epg_endtime) {
        this.epg_endtime = epg_endtime;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getPg_id() {
        return pg_id;
    }

    public void setPg_id(String pg_id) {
        this.pg_id = pg_id;
    }

    private String epg_id;
    private String epg_name;
    private String epg_picurl;
    private String epg_playtime;
    private String epg_endtime;
    private String channel_id;

    /**
     * Starts at ReserveState.none rather than null, so callers can read it before any state is
     * set.
     */
    private ReserveState state = ReserveState.none;

    public ReserveState getState() {
        return state;
    }

    public void setState(ReserveState state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "EpgItemBean{" +
                "pg_id='" + pg_id + '\'' +
                ", epg_id='" + epg_id + '\'' +
                ", epg_name='" + epg_name + '\'' +
                ", epg_picurl='" + epg_picurl + '\'' +
                ", epg_playtime='" + epg_playtime + '\'' +
                ", epg_endtime='" + epg_endtime + '\'' +
                ", channel_id='" + channel_id + '\'' +
                ", channel_name='" + channel_name + '\'' +
                '}';
    }
}
