/*
 * Backs the recharge screen. loadRechargeList shows the balance stored locally in the login info
 * right away, then fetches the recharge items from the server. recharge places a WeChat Pay order
 * for one item and turns the returned status string into a success or failure callback. Both
 * requests use the async schedulers and are registered with addSubscription.
 */
package com.garnetix.tvbee.android.ui.act.transaction;

import com.garnetix.tvbee.android.ui.act.BaseObserver;
import com.garnetix.tvbee.android.ui.act.BasePresenter;
import com.garnetix.tvbee.android.ui.act.domain.LocalDataManager;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.BaseResponse;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.transaction.RechargeMapItem;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.repository.SourceFactory;
import com.garnetix.tvbee.android.util.Const;

import java.util.List;

/**
 * 充值：充值项列表、余额、下单支付
 */
public class RechargePresenter extends BasePresenter<RechargeInterface> {

    public RechargePresenter(RechargeInterface uiInterface) {
        super(uiInterface);
    }

    public void loadRechargeList() {
        // Read synchronously from local login data, so the balance appears before the list request
        // returns and is not refreshed by it. getLoginInfo() must be non-null.
        getUiInterface().showBalance(LocalDataManager.getInstance().getLoginInfo().getTotalBalance());
        addSubscription(SourceFactory.create().loadRechargeList(token())
                .compose(this.<BaseResponse<List<RechargeMapItem>>>applyAsySchedulers())
                .subscribe(new BaseObserver<BaseResponse<List<RechargeMapItem>>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<List<RechargeMapItem>> response) {
                        getUiInterface().showRechargeList(response.getData());
                    }
                }));
    }

    /**
     * 微信支付下单，data 为支付结果状态
     */
    public void recharge(RechargeMapItem item) {
        addSubscription(SourceFactory.create().recharge(token(), item.getId(), Const.PAY_TYPE_WEIXIN)
                .compose(this.<BaseResponse<String>>applyAsySchedulers())
                .subscribe(new BaseObserver<BaseResponse<String>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        // Putting the constant first means a null status falls to the failure
                        // branch instead of throwing. Any status other than the success constant
                        // is reported as a failure together with the response message.
                        if (Const.PAY_RESULT_STATUS_SUCCESS.equals(response.getData())) {
                            getUiInterface().showRechargeSuccess();
                        } else {
                            getUiInterface().showRechargeFailed(response.getData(), response.getMsg());
                        }
                    }
                }));
    }
}
