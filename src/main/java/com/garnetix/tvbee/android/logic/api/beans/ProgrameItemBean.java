/*
 * Holds one programme entry as strings plus a reservation state, and converts its play and end
 * times to milliseconds when asked. The string fields are filled through setters.
 * getPg_playtime_Long and getPg_endtime_Long parse pg_playtime and pg_endtime as seconds, multiply
 * by 1000 and keep the result in startTime and endTime, so later calls skip the parse. The state
 * starts as ReserveState.none in the constructor and changes only through setState. No field is
 * transient, so the cached times and the state are serialized along with the raw strings.
 */
package com.garnetix.tvbee.android.logic.api.beans;

import com.garnetix.tvbee.android.common.ReserveState;

import java.io.Serializable;
import java.util.List;

public class ProgrameItemBean implements Serializable{

    private String channel_id;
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
    /**
     * Team entries for this programme; toString prints them through the list's own toString, which
     * uses ProgrameItemExtraBean.toString for each element.
     */
    private List<ProgrameItemExtraBean> pg_extend;
    private String channel_name;
    private String pre_type;
    /**
     * The constructor sets this to ReserveState.none, so it is non-null unless setState is given
     * null.
     */
    private ReserveState state;

    /**
     * Millisecond caches for the two time getters; -1 means not parsed yet, and a failed parse
     * leaves it at -1 so the next call tries again.
     */
    private long startTime = -1;
    private long endTime = -1;

    public String getPre_type() {
        return pre_type;
    }

    public void setPre_type(String pre_type) {
        this.pre_type = pre_type;
    }

    public ProgrameItemBean() {
        state = ReserveState.none;
    }

    /**
     * Returns pg_playtime in milliseconds, e.g. "1500000000" gives 1500000000000; a null or
     * non-numeric value returns 0 and caches nothing.
     */
    public long getPg_playtime_Long(){
        if (startTime != -1){
            return startTime;
        }
        long result = 0;
        try{
            // setPg_playtime does not clear startTime, so once a parse has succeeded, later
            // changes to pg_playtime are not seen here.
            startTime = Long.parseLong(pg_playtime) * 1000;
            result = startTime;
        }catch (Exception e){

        }
        return result;
    }
    /**
     * Works like the play-time getter on pg_endtime, e.g. "1500003600" gives 1500003600000; on
     * failure it returns 0 and leaves endTime at -1.
     */
    public long getPg_endtime_Long(){
        if (endTime != -1){
            return endTime;
        }
        long result = 0;
        try{
            endTime = Long.parseLong(pg_endtime) * 1000;
            result = endTime;
        }catch (Exception E){

        }
        return result;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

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

    public List<ProgrameItemExtraBean> getPg_extend() {
        return pg_extend;
    }

    public void setPg_extend(List<ProgrameItemExtraBean> pg_extend) {
        this.pg_extend = pg_extend;
    }

    /**
     * The cached startTime and endTime print as -1 until the matching getter has parsed
     * successfully.
     */
    @Override
    public String toString() {
        return "ProgrameItemBean{" +
                "channel_id='" + channel_id + '\'' +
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
                ", pg_extend=" + pg_extend +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", state=" + state +
                '}';
    }
}
