/*
 * Groups one channel's ChannelItemBean with its share title, text and URL and a list of
 * RouteItemBean entries, all filled through setters and read back through getters.
 */
package com.garnetix.tvbee.android.logic.api.beans;

import java.io.Serializable;
import java.util.List;

public class ChannelDetailBean implements Serializable{
    private String share_content;
    private String share_title;
    private String share_url;
    private ChannelItemBean channel;

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_content() {
        return share_content;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public ChannelItemBean getChannel() {
        return channel;
    }

    public void setChannel(ChannelItemBean channel) {
        this.channel = channel;
    }

    /**
     * Declared after the accessors but still an ordinary property; it stays null, not empty, when
     * no route value is set.
     */
    private List<RouteItemBean> route;

    public List<RouteItemBean> getRoute() {
        return route;
    }

    public void setRoute(List<RouteItemBean> route) {
        this.route = route;
    }

    @Override
    public String toString() {
        // Nested values print through their own toString, so the output includes the full channel
        // and every route entry.
        return "ChannelDetailBean{" +
                "share_content='" + share_content + '\'' +
                ", share_title='" + share_title + '\'' +
                ", share_url='" + share_url + '\'' +
                ", channel=" + channel +
                ", route=" + route +
                '}';
    }
}
