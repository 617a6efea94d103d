/*
 * Serializable pair of title and body text used for sharing.
 */
package com.garnetix.tvbee.android.logic.api.beans;

import java.io.Serializable;

/**
 * 分享文案配置
 */
public class ShareProfileBean implements Serializable {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Lists both fields for logs, e.g. ShareProfileBean{title=null, content=null} for a fresh
        // instance.
        return "ShareProfileBean{" + "title=" + title + ", " + "content=" + content + "}";
    }
}
