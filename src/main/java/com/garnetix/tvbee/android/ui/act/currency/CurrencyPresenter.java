/*
 * Fetches one page of an anchor's rank list and hands it to the screen. loadRank asks
 * SourceFactory's room/rank endpoint for PAGE_SIZE rows and registers the request through
 * addSubscription. On success it routes page 1 to showRefreshData and any other page to showData,
 * so the screen knows whether to replace or append. BaseObserver also receives the same ICurrency
 * given at construction.
 */
package com.garnetix.tvbee.android.ui.act.currency;

import com.garnetix.tvbee.android.ui.act.BaseObserver;
import com.garnetix.tvbee.android.ui.act.BasePresenter;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.BaseResponse;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.CurrencyRankItem;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.PageBean;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.repository.SourceFactory;

/**
 * 主播贡献榜，分页加载
 */
public class CurrencyPresenter extends BasePresenter<ICurrency> {
    /**
     * Rows per page, sent as the size form field.
     */
    public static final int PAGE_SIZE = 20;

    public CurrencyPresenter(ICurrency uiInterface) {
        super(uiInterface);
    }

    /**
     * 第 1 页交给 showRefreshData，之后的页交给 showData
     */
    public void loadRank(String anchorId, final int page) {
        // page is final because the anonymous observer reads it when the answer arrives. The
        // requested number, not the one in the response, picks the callback: a load-more for page
        // 3 goes to showData even if its list is empty.
        addSubscription(SourceFactory.create().loadRank(anchorId, page, PAGE_SIZE)
                .compose(this.<BaseResponse<PageBean<CurrencyRankItem>>>applyAsySchedulers())
                .subscribe(new BaseObserver<BaseResponse<PageBean<CurrencyRankItem>>>(getUiInterface()) {
                    @Override
                    public void onSuccess(BaseResponse<PageBean<CurrencyRankItem>> response) {
                        if (page == 1) {
                            getUiInterface().showRefreshData(response.getData());
                        } else {
                            getUiInterface().showData(response.getData());
                        }
                    }
                }));
    }
}
