/*
 * One row of the User/withdrawRecord list, fetched per page by
 * TransactionManager.getPresentRecords; Gson fills the fields by name.
 */
package com.garnetix.tvbee.android.ui.act.livedata.livebean.transaction;

/**
 * 一条提现记录：金额 rmb (元)，申请时间 time (秒)，状态 status 的说明文字
 */
public class PresentRecordItem {
    private String rmb;
    private long time;
    private String status;

    public String getRmb() {
        return rmb;
    }

    public long getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }
}
