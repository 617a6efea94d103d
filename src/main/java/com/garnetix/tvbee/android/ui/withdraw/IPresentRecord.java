/*
 * UI callback contract for a present-record screen: the implementer receives a list of
 * PresentRecordItem entries to display.
 */
package com.garnetix.tvbee.android.ui.withdraw;

import com.garnetix.tvbee.android.ui.act.BaseUiInterface;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.transaction.PresentRecordItem;

import java.util.List;

public interface IPresentRecord extends BaseUiInterface {
    public void showList(List<PresentRecordItem> subList);
}
