/*
 * Row-type codes for home-page list entries, 0 through 7. TYPE_COUNT, which is 8, gives the number
 * of distinct codes. The type and bean are stored by AbsItem.
 */
package com.garnetix.tvbee.android.ui.adapter.domain;

import java.io.Serializable;

/**
 * 首页
 */
public class HomeItem<BEAN> extends AbsItem implements Serializable {
    public static final int TYPE_BANNER = 0;
    public static final int TYPE_VOD_BIGPIC = 1;
    public static final int TYPE_VOD_GRIDVIEW = 2;
    public static final int TYPE_DRIVER = 3;
    public static final int TYPE_TITLE = 4;
    public static final int TYPE_MYORDER_GRIDVIEW = 5;
    public static final int TYPE_TV_SEE = 6;
    public static final int TYPE_RECOMMEND_TV = 7;
    /**
     * Eight codes, 0 through 7, so an adapter returning this from getViewTypeCount can use each
     * code as a row type.
     */
    public static final int TYPE_COUNT = 8;

    public HomeItem(int type, Object bean) {
        super(type, bean);
    }
}
