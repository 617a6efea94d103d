/*
 * Describes one route of a channel, with its id, name, URL and zoom kept as strings. The zoom can
 * be read as the raw string or as an int through getChannel_route_zoom_2_int, which parses it
 * again on every call.
 */
package com.garnetix.tvbee.android.logic.api.beans;

import java.io.Serializable;

public class RouteItemBean implements Serializable{

    private String channel_id;
    private String channel_route_id;
    private String channel_route_name;
    private String channel_route_url;
    private String channel_route_zoom;

    public void setChannel_route_id(String channel_route_id) {
        this.channel_route_id = channel_route_id;
    }

    public String getChannel_route_id() {
        return channel_route_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getChannel_route_zoom() {
        return channel_route_zoom;
    }

    public String getChannel_route_name() {
        return channel_route_name;
    }

    public void setChannel_route_name(String channel_route_name) {
        this.channel_route_name = channel_route_name;
    }

    /**
     * Parses channel_route_zoom with Integer.valueOf, e.g. "2" gives 2. Null, empty or non-integer
     * text such as "1.5" is caught and gives 0, so 0 also stands for a missing or bad value.
     * Nothing is cached, so a later setChannel_route_zoom takes effect at once.
     */
    public int getChannel_route_zoom_2_int(){
        int i = 0;
        try
        {
            i = Integer.valueOf(channel_route_zoom);
        }
        catch (Exception e)
        {
        }
        return i;
    }

    public void setChannel_route_zoom(String channel_route_zoom) {
        this.channel_route_zoom = channel_route_zoom;
    }

    public String getChannel_route_url() {
        return channel_route_url;
    }

    public void setChannel_route_url(String channel_route_url) {
        this.channel_route_url = channel_route_url;
    }
}
