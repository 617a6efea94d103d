/*
 * Four refresh states: initial, cache refresh, actual refresh and load more.
 */
package com.android.refresh;

public enum MODE {
    /**
     * 初始状态
     */
    INIT,
    /**
     * 缓存刷新状态
     */
    CACHE_REFRESH,
    /**
     * 实际刷新状态
     */
    REFRESH,
    /**
     * 加载更多状态
     */
    LOAD_MORE;
}
