/*
 * CurrencyActivity keeps page as the last page shown and leaves load-more on while page <
 * pageCount; the list rows either extend or replace the shown ones.
 */
package com.garnetix.tvbee.android.ui.act.livedata.livebean;

import java.util.List;

/**
 * 分页数据：第 page 页（从 1 开始），共 pageCount 页
 */
public class PageBean<T> {
    private int page;
    private int pageCount;
    private List<T> list;

    public int getPage() {
        return page;
    }

    public int getPageCount() {
        return pageCount;
    }

    public List<T> getList() {
        return list;
    }
}
