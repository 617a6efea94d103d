/*
 * Row-type codes 0 to 3 for SearchAdapter: divider, title, hot grid and recommended anchor. The
 * type and bean are stored by AbsItem.
 */
package com.garnetix.tvbee.android.ui.adapter.domain;

import java.io.Serializable;

/**
 * 搜索
 */
public class SearchItem<BEAN> extends AbsItem implements Serializable {
    public static final int TYPE_DRIVER = 0;//分割线
    public static final int TYPE_TITLE = 1;//标题
    public static final int TYPE_HOT_GRIDVIEW = 2;//热门推荐
    public static final int TYPE_RECOMMEND = 3;//推荐主播
    /**
     * SearchAdapter reports this as its view-type count, so each entry type must be 0 to 3.
     */
    public static final int TYPE_COUNT = 4;

    public SearchItem(int type, Object bean) {
        super(type, bean);
    }
}
