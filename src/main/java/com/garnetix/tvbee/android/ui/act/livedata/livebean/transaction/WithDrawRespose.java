/*
 * Data of the User/withdraw answer that TransactionManager.withDraw requests; both amounts are
 * kept as text.
 */
package com.garnetix.tvbee.android.ui.act.livedata.livebean.transaction;

/**
 * 提现申请的结果：本次金额 rmb 及剩余可提现金额 balance (元)
 */
public class WithDrawRespose {
    private String rmb;
    private String balance;

    public String getRmb() {
        return rmb;
    }

    public String getBalance() {
        return balance;
    }
}
