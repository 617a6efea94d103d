/*
 * Bundles two configuration parts from one response: a MapBean with a proportion and scan picture
 * URL, and a ShareProfileBean. Either is null when its key is absent.
 */
package com.garnetix.tvbee.android.logic.api.beans;

import java.io.Serializable;

public class ConfigureBean implements Serializable {

    private MapBean map;
    private ShareProfileBean share_profile;

    public void setMap(MapBean map) {
        this.map = map;
    }

    public void setShare_profile(ShareProfileBean share_profile) {
        this.share_profile = share_profile;
    }


    public ShareProfileBean getShare_profile() {
        return share_profile;
    }

    public MapBean getMap() {
        return map;
    }

    @Override
    public String toString() {
        // Nested parts print through their own toString.
        return "ConfigureBean{" +
                "map=" + map +
                ", share_profile=" + share_profile +
                '}';
    }
}
