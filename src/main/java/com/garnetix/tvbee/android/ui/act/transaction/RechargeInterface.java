package com.garnetix.tvbee.android.ui.act.transaction;

import com.garnetix.tvbee.android.ui.act.BaseUiInterface;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.transaction.RechargeMapItem;

import java.util.List;

/**
 * 支付
 */
public interface RechargeInterface extends BaseUiInterface {

    /**
     * 显示充值列表
     *
     * @param rechargeItems 充值项
     */
    void showRechargeList(List<RechargeMapItem> rechargeItems);

    /**
     * 显示余额
     *
     * @param balance 余额
     */
    void showBalance(long balance);


    /**
     * 支付成功回调
     */
    void showRechargeSuccess();

    /**
     * 支付失败回调
     */
    void showRechargeFailed(String errorCode, String errorDescription);

    /**
     * 支付取消回调
     */
    void showPayCancelled();

    /**
     * 支付待确认回调
     */
    void showRechargeProcessing();
}
