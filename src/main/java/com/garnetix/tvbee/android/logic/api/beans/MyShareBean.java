/*
 * Wraps a single ShareProfileBean under the share_profile property, the same property name
 * ConfigureBean uses; it is null until set.
 */
package com.garnetix.tvbee.android.logic.api.beans;

import java.io.Serializable;

public class MyShareBean implements Serializable {

    private ShareProfileBean share_profile;

    public ShareProfileBean getShare_profile() {
        return share_profile;
    }

    public void setShare_profile(ShareProfileBean share_profile) {
        this.share_profile = share_profile;
    }

    @Override
    public String toString() {
        return "MyShareBean{" +
                "share_profile=" + share_profile +
                '}';
    }
}
