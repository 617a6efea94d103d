/*
 * Declares the view contract for a currency ranking screen: it gets CurrencyRankItem pages for a
 * normal or a refresh display, plus the BaseUiInterface callbacks.
 */
package com.garnetix.tvbee.android.ui.act.currency;

import com.garnetix.tvbee.android.ui.act.BaseUiInterface;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.CurrencyRankItem;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.PageBean;

public interface ICurrency extends BaseUiInterface {
    void showData(PageBean<CurrencyRankItem> bean);
    void showRefreshData(PageBean<CurrencyRankItem> bean);
}
