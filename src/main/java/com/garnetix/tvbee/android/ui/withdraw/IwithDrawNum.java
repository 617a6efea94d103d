/*
 * UI callback contract for a withdrawal screen, which is handed the WithDrawRespose through
 * commitSuccess after data is submitted.
 */
package com.garnetix.tvbee.android.ui.withdraw;

import com.garnetix.tvbee.android.ui.act.BaseUiInterface;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.transaction.WithDrawRespose;

public interface IwithDrawNum extends BaseUiInterface {
    public void commitSuccess(WithDrawRespose redata);//提交数据
}
