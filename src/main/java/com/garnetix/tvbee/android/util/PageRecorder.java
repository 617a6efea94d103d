/*
 * Tracks a 1-based page number for paged loading. getFirstPage resets it to 1, and getNextPage
 * increments before returning, so the calls after a reset return 2, 3 and so on.
 */
package com.garnetix.tvbee.android.util;

/**
 * 分页页码记录
 */
public class PageRecorder {

    private static final int FIRST_PAGE = 1;

    private int currentPage = FIRST_PAGE;

    /**
     * 回到第一页
     */
    public int getFirstPage() {
        currentPage = FIRST_PAGE;
        return currentPage;
    }

    /**
     * 下一页
     */
    public int getNextPage() {
        return ++currentPage;
    }
}
