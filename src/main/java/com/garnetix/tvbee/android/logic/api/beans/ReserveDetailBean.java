/*
 * Holds the details of one reserved programme: strings, a count, share texts, and play and end
 * times converted to milliseconds on demand. getPg_playtime_Long and getPg_endtime_Long parse the
 * seconds strings, multiply by 1000 and cache the result in startTime and endTime. They return 0
 * when parsing fails. Unlike ProgrameItemBean, it has no reservation state, and pg_extend is an
 * untyped list whose element type depends on whoever fills it.
 */
package com.garnetix.tvbee.android.logic.api.beans;

import java.io.Serializable;
import java.util.List;

public class ReserveDetailBean implements Serializable {

    private String channel_name;
    /**
     * A primitive, so it reads 0 until setCount is called.
     */
    private int count;
    private String pg_addtype;
    private String pg_endtime;
    private String pg_id;
    private String pg_name;
    private String pg_picurl;
    private String pg_playtime;
    private String pg_subtitle;
    private String share_content;
    private String share_title;
    private String share_url;
    /**
     * Wildcard list: elements can only be read as Object here, so callers must cast them to
     * whatever type was stored.
     */
    private List<?> pg_extend;
    private String pre_type;

    /**
     * -1 marks "not parsed"; a failed parse keeps it there, so each later call parses again and
     * returns 0 again.
     */
    private long startTime = -1;
    private long endTime = -1;

    /**
     * Converts pg_playtime from seconds to milliseconds, e.g. "1600000000" becomes 1600000000000;
     * null or text that is not a whole number gives 0.
     */
    public long getPg_playtime_Long(){
        if (startTime != -1){
            return startTime;
        }
        long result = 0;
        try{
            // Setting pg_playtime afterwards does not reset startTime, so the first successful
            // parse stays in use.
            startTime = Long.parseLong(pg_playtime) * 1000;
            result = startTime;
        }catch (Exception e){

        }
        return result;
    }
    /**
     * Mirrors the play-time getter for pg_endtime, caching in endTime and returning 0 on failure.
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

    public String getPre_type() {
        return pre_type;
    }

    public void setPre_type(String pre_type) {
        this.pre_type = pre_type;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPg_addtype() {
        return pg_addtype;
    }

    public void setPg_addtype(String pg_addtype) {
        this.pg_addtype = pg_addtype;
    }

    public String getPg_endtime() {
        return pg_endtime;
    }

    public void setPg_endtime(String pg_endtime) {
        this.pg_endtime = pg_endtime;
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

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public List<?> getPg_extend() {
        return pg_extend;
    }

    public void setPg_extend(List<?> pg_extend) {
        this.pg_extend = pg_extend;
    }

    /**
     * Prints only the raw fields; pre_type and the cached millisecond times are left out.
     */
    @Override
    public String toString() {
        return "ReserveDetailBean{" +
                "channel_name='" + channel_name + '\'' +
                ", count=" + count +
                ", pg_addtype='" + pg_addtype + '\'' +
                ", pg_endtime='" + pg_endtime + '\'' +
                ", pg_id='" + pg_id + '\'' +
                ", pg_name='" + pg_name + '\'' +
                ", pg_picurl='" + pg_picurl + '\'' +
                ", pg_playtime='" + pg_playtime + '\'' +
                ", pg_subtitle='" + pg_subtitle + '\'' +
                ", share_content='" + share_content + '\'' +
                ", share_title='" + share_title + '\'' +
                ", share_url='" + share_url + '\'' +
                ", pg_extend=" + pg_extend +
                '}';
    }
}
