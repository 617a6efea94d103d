/*
 * Plain holder for the fields a push message carries: a type, a channel id, a link and a program
 * id, all kept as strings.
 */
package com.garnetix.tvbee.android.logic.api.beans;

/**
 * 推送消息携带的数据
 */
public class JpushBean {

    private String type;
    private String channelId;
    private String link_url;
    private String programe_id;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getPrograme_id() {
        return programe_id;
    }

    public void setPrograme_id(String programe_id) {
        this.programe_id = programe_id;
    }

    @Override
    public String toString() {
        // Builds a one-line form naming all four fields, for logging; null fields print as the
        // word null, e.g. JpushBean{type=2, channelId=null, link_url=null, programe_id=null}.
        return "JpushBean{" + "type=" + type + ", " + "channelId=" + channelId + ", " + "link_url=" + link_url + ", " + "programe_id=" + programe_id + "}";
    }
}
