/*
 * Builds the income, withdrawal-record and withdrawal requests by pairing SourceFactory's
 * endpoints with the token of the saved login. Each method returns an Observable, and the request
 * runs when it is subscribed.
 */
package com.garnetix.tvbee.android.ui.act.domain;

import com.garnetix.tvbee.android.ui.act.livedata.livebean.BaseResponse;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.IncomeBean;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.repository.SourceFactory;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.transaction.PresentRecordItem;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.transaction.WithDrawRespose;

import java.util.List;

import rx.Observable;

/**
 * 收益与提现的请求，都带当前登录的 token；调用方自己选择线程
 */
public class TransactionManager {

    /**
     * Read on every call, so a later saveLoginInfo is picked up. A saved login is required, since
     * getLoginInfo returns null when none is stored.
     */
    private String token() {
        return LocalDataManager.getInstance().getLoginInfo().getToken();
    }

    public Observable<BaseResponse<IncomeBean>> getIncomeBean() {
        return SourceFactory.create().loadIncome(token());
    }

    public Observable<BaseResponse<List<PresentRecordItem>>> getPresentRecords(int page) {
        return SourceFactory.create().loadPresentRecords(token(), page);
    }

    public Observable<BaseResponse<WithDrawRespose>> withDraw(String rmb) {
        return SourceFactory.create().withDraw(token(), rmb);
    }
}
