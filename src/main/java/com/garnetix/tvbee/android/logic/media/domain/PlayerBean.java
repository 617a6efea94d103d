/*
 * Plain holder for one stream address; url stays null until setUrl is called.
 */
package com.garnetix.tvbee.android.logic.media.domain;

/**
 * What MediaPlayerProvider.play needs to play one stream: its address.
 */
public class PlayerBean {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
