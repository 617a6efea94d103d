/*
 * One entry of the pay/rechargeList answer; its id is what goes into item_id of pay/recharge.
 */
package com.garnetix.tvbee.android.ui.act.livedata.livebean.transaction;

/**
 * 充值项：花 rmb 元得 coin 个币，id 用于下单
 */
public class RechargeMapItem {
    private String id;
    private String rmb;
    private long coin;

    public String getId() {
        return id;
    }

    public String getRmb() {
        return rmb;
    }

    public long getCoin() {
        return coin;
    }
}
