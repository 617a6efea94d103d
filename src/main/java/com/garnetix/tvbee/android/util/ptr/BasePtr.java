/*
 * Gives a PtrFrameLayout the library's classic header.
 */
package com.garnetix.tvbee.android.util.ptr;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉刷新控件的统一样式
 */
public class BasePtr {

    /**
     * 分页列表样式：默认头部，刷新时保持头部
     */
    public static void setPagedPtrStyle(PtrFrameLayout ptrFrameLayout) {
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(ptrFrameLayout.getContext());
        ptrFrameLayout.setHeaderView(header);
        // Registering the header as a UI handler lets it receive the pull and refresh state
        // changes. Set only as the header view, it would not follow them.
        ptrFrameLayout.addPtrUIHandler(header);
        // Keeps the header in view for the whole refresh instead of letting it scroll back.
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
    }
}
