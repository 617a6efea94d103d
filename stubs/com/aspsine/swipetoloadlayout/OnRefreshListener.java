// Stand-in for the SwipeToLoadLayout library (com.aspsine.swipetoloadlayout): the pull-down refresh callback.
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
