/*
 * Holds one feedback message as an int type plus its text, both fixed at construction and only
 * read back afterwards.
 */
package com.garnetix.tvbee.android.ui.adapter.domain;

/**
 * 意见反馈条目，type 0 为接收，1 为发送
 */
public class FeedItem {

    private int type;
    private String content;

    public FeedItem(int type, String content) {
        this.type = type;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
