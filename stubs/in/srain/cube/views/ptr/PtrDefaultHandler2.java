// Stand-in for PtrDefaultHandler2 of the load-more fork of ultra-ptr; the served ultra-ptr 1.0.11 lacks it. It adds
// the load-more half to PtrDefaultHandler. The 1.0.11 PtrFrameLayout only refreshes, so it never calls
// checkCanDoLoadMore or onLoadMoreBegin.
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class PtrDefaultHandler2 extends PtrDefaultHandler {

    /** Load-more may start when the content cannot scroll further down. */
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return !content.canScrollVertically(1);
    }

    public abstract void onLoadMoreBegin(PtrFrameLayout frame);
}
