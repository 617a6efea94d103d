// Stand-in for the SwipeToLoadLayout library (com.aspsine.swipetoloadlayout): the pull-up load-more callback.
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
