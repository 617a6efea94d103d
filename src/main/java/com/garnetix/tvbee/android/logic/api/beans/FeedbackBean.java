/*
 * Plain holder of one feedback message: its text and a numeric type telling which side wrote it.
 */
package com.garnetix.tvbee.android.logic.api.beans;

/**
 * 意见反馈记录，type 1 为用户发送，2 为回复
 */
public class FeedbackBean {

    private int type;
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
