/*
 * Gson fills the fields by their JSON names; a row sets only the fields of its kind and the rest
 * stay null. Every value, including coin, rmb and time, is kept as text.
 */
package com.garnetix.tvbee.android.ui.act.livedata.livebean;

/**
 * 记账明细的一行：充值 (coin, rmb, time) 或 礼物收发 (giftname, icon, nickname, time)
 */
public class HotAreaBean {
    private String giftname;
    private String icon;
    private String nickname;
    private String time;
    private String coin;
    private String rmb;

    public String getGiftname() {
        return giftname;
    }

    public String getIcon() {
        return icon;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTime() {
        return time;
    }

    public String getCoin() {
        return coin;
    }

    public String getRmb() {
        return rmb;
    }
}
