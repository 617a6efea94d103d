/*
 * Answer of User/income, fetched by TransactionManager.getIncomeBean; earnbean is a long while rmb
 * stays text.
 */
package com.garnetix.tvbee.android.ui.act.livedata.livebean;

/**
 * 我的收益：累计收益豆 earnbean 及可提现金额 rmb (元)
 */
public class IncomeBean {
    private long earnbean;
    private String rmb;

    public long getEarnbean() {
        return earnbean;
    }

    public String getRmb() {
        return rmb;
    }
}
