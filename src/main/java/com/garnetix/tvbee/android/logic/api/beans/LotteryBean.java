/*
 * Holds an issue, an order id, a vote count as text and a time in seconds as text; getTime_Long
 * converts the time to milliseconds and caches it in long_time.
 */
package com.garnetix.tvbee.android.logic.api.beans;

import java.io.Serializable;

public class LotteryBean implements Serializable {
    public long getTime_Long() {
        // "5" yields 5000. Null or non-numeric text returns 0 without filling the cache, so the
        // parse is tried again on the next call.
        if (long_time != -1)
            return long_time;
        long value = 0;
        try {
            long_time = Long.parseLong(time) * 1000;
            value = long_time;
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * -1 means not yet parsed; once filled, setTime no longer affects getTime_Long.
     */
    private long long_time = -1;

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getVoteNums() {
        return voteNums;
    }

    public void setVoteNums(String voteNums) {
        this.voteNums = voteNums;
    }

    private String issue;
    private String order_id;
    private String time;
    private String voteNums;

    @Override
    public String toString() {
        return "LotteryBean{" +
                "issue='" + issue + '\'' +
                ", order_id='" + order_id + '\'' +
                ", time='" + time + '\'' +
                ", voteNums='" + voteNums + '\'' +
                '}';
    }
}
