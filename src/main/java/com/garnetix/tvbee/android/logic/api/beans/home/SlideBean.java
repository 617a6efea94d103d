/*
 * Models one slide entry: programme and channel references, play and end time strings, and
 * slide_-prefixed display fields such as picture, title, link, order and type, all kept as raw
 * strings. Two fields sit outside that set: received, a boolean flag that defaults to false, and
 * share_url, whose getter never returns null or empty because it falls back to a fixed default
 * address. Unlike in OrderBean, the time strings here are never converted to milliseconds.
 */
package com.garnetix.tvbee.android.logic.api.beans.home;

import java.io.Serializable;

public class SlideBean implements Serializable {

    private String channel_id;
    private String pc_id;
    private String pg_endtime;
    private String pg_id;
    private String pg_playtime;
    private String slide_createtime;
    private String slide_extra;
    private String slide_id;
    private String slide_link;
    /**
     * slide_order is a string, so comparing values directly compares text: "10" sorts before "9"
     * unless the caller parses it.
     */
    private String slide_order;
    private String slide_picture;
    private String slide_title;
    private String slide_type;

    /**
     * Primitive boolean, so it reads false until setReceived(true) is called.
     */
    private boolean received;
    private String share_url;

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    /**
     * Null or "" yields the fixed default address; any other value, including whitespace-only
     * text, is returned as stored. Because the check is in the getter, setShare_url(null) is
     * accepted and later reads still get the default.
     */
    public String getShare_url() {
        return share_url!=null && !share_url.equals("")? share_url : "http://app.xiaomi.com/detail/414375";
    }

    public void setReceived(boolean received) {
        this.received = received;
    }

    public boolean isReceived() {
        return received;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getPc_id() {
        return pc_id;
    }

    public void setPc_id(String pc_id) {
        this.pc_id = pc_id;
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

    public String getPg_playtime() {
        return pg_playtime;
    }

    public void setPg_playtime(String pg_playtime) {
        this.pg_playtime = pg_playtime;
    }

    public String getSlide_createtime() {
        return slide_createtime;
    }

    public void setSlide_createtime(String slide_createtime) {
        this.slide_createtime = slide_createtime;
    }

    public String getSlide_extra() {
        return slide_extra;
    }

    public void setSlide_extra(String slide_extra) {
        this.slide_extra = slide_extra;
    }

    public String getSlide_id() {
        return slide_id;
    }

    public void setSlide_id(String slide_id) {
        this.slide_id = slide_id;
    }

    public String getSlide_link() {
        return slide_link;
    }

    public void setSlide_link(String slide_link) {
        this.slide_link = slide_link;
    }

    public String getSlide_order() {
        return slide_order;
    }

    public void setSlide_order(String slide_order) {
        this.slide_order = slide_order;
    }

    public String getSlide_picture() {
        return slide_picture;
    }

    public void setSlide_picture(String slide_picture) {
        this.slide_picture = slide_picture;
    }

    public String getSlide_title() {
        return slide_title;
    }

    public void setSlide_title(String slide_title) {
        this.slide_title = slide_title;
    }

    public String getSlide_type() {
        return slide_type;
    }

    public void setSlide_type(String slide_type) {
        this.slide_type = slide_type;
    }

    @Override
    public String toString() {
        // Prints the raw share_url field, not the getter's fallback, so a field that was never set
        // shows as null here; received prints as true or false.
        return "SlideBean{" +
                "hare_url='" + share_url + '\'' +
                ", received=" + received +
                ", channel_id='" + channel_id + '\'' +
                ", pc_id='" + pc_id + '\'' +
                ", pg_endtime='" + pg_endtime + '\'' +
                ", pg_id='" + pg_id + '\'' +
                ", pg_playtime='" + pg_playtime + '\'' +
                ", slide_createtime='" + slide_createtime + '\'' +
                ", slide_extra='" + slide_extra + '\'' +
                ", slide_id='" + slide_id + '\'' +
                ", slide_link='" + slide_link + '\'' +
                ", slide_order='" + slide_order + '\'' +
                ", slide_picture='" + slide_picture + '\'' +
                ", slide_title='" + slide_title + '\'' +
                ", slide_type='" + slide_type + '\'' +
                '}';
    }
}
