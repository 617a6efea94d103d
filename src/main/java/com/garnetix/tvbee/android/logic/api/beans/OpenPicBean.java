/*
 * Describes one slide as nine string properties: id, title, type, link, picture URL, creation and
 * show times, order and extra data. Every value is kept as the text received and nothing is parsed
 * here, so callers convert times, order or type themselves; toString prints all nine fields.
 */
package com.garnetix.tvbee.android.logic.api.beans;

import java.io.Serializable;

public class OpenPicBean implements Serializable {

    private String slide_createtime;
    private String slide_extra;
    private String slide_id;
    private String slide_link;
    /**
     * Being a String, sorting slides on it directly is textual: "10" comes before "2".
     */
    private String slide_order;
    private String slide_picture;
    /**
     * Not converted to a number or time here; a caller that uses it as a duration or timestamp
     * must parse it and handle null or malformed text.
     */
    private String slide_showtime;
    private String slide_title;
    /**
     * Compared as text; this class defines no constants for its values.
     */
    private String slide_type;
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

    public String getSlide_showtime() {
        return slide_showtime;
    }

    public void setSlide_showtime(String slide_showtime) {
        this.slide_showtime = slide_showtime;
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
        return "OpenPicBean{" +
                "slide_createtime='" + slide_createtime + '\'' +
                ", slide_extra='" + slide_extra + '\'' +
                ", slide_id='" + slide_id + '\'' +
                ", slide_link='" + slide_link + '\'' +
                ", slide_order='" + slide_order + '\'' +
                ", slide_picture='" + slide_picture + '\'' +
                ", slide_showtime='" + slide_showtime + '\'' +
                ", slide_title='" + slide_title + '\'' +
                ", slide_type='" + slide_type + '\'' +
                '}';
    }
}
