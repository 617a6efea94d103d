package com.garnetix.tvbee.android.util;

/**
 * 页码生成参考类
 */
public interface PageNumGenerator {
    /**
     * 返回第一页的起始页码
     *
     * @return
     */
    int getFirstPage();

    /**
     * 根据当前页，返回下一页的页码
     *
     * @param currentPage
     * @return
     */
    int getNextPage(int currentPage);
}
