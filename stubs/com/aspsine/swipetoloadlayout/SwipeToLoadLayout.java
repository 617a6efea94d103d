// Replacement for the SwipeToLoadLayout library (com.aspsine.swipetoloadlayout), written from the app's calls: a
// layout around its child R.id.swipe_target. Pulling the target down past the refresh header (child
// R.id.swipe_refresh_header, else a spinner added here) starts a refresh; pulling it up past the load-more footer
// (R.id.swipe_load_more_footer, else a spinner) starts load-more. setRefreshing/setLoadingMore(true) do the same
// from code, (false) put the target back.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.garnetix.tvbee.R;

public class SwipeToLoadLayout extends ViewGroup {
    private static final int IDLE = 0, REFRESHING = 1, LOADING_MORE = 2;
    private View header, target, footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true, loadMoreEnabled = true;
    private int status = IDLE;
    /** How far the target is moved: down (header shows) above 0, up (footer shows) below 0. */
    private int offset;
    private float downY;
    private boolean dragging, pullDown;
    private final int touchSlop;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        target = findViewById(R.id.swipe_target);
        header = findViewById(R.id.swipe_refresh_header);
        footer = findViewById(R.id.swipe_load_more_footer);
        if (header == null) addView(header = new ProgressBar(getContext()));
        if (footer == null) addView(footer = new ProgressBar(getContext()));
        header.setVisibility(INVISIBLE);
        footer.setVisibility(INVISIBLE);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /**
     * Here the target jumps to its rest offset and onRefresh runs inside this call. The library
     * instead scrolls there with an animation and calls the listener when the scroll ends.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing && status == IDLE && refreshEnabled) {
            status = REFRESHING;
            moveTo(restOffset());
            if (refreshListener != null) refreshListener.onRefresh();
        } else if (!refreshing && status == REFRESHING) {
            status = IDLE;
            moveTo(restOffset());
        }
    }

    /**
     * As with setRefreshing, the jump is immediate and onLoadMore runs inside this call rather
     * than after an animated scroll.
     */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore && status == IDLE && loadMoreEnabled) {
            status = LOADING_MORE;
            moveTo(restOffset());
            if (loadMoreListener != null) loadMoreListener.onLoadMore();
        } else if (!loadingMore && status == LOADING_MORE) {
            status = IDLE;
            moveTo(restOffset());
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        target.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        measureChild(header, widthSpec, heightSpec);
        measureChild(footer, widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!dragging) offset = restOffset();
        header.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        footer.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        int left = getPaddingLeft(), top = getPaddingTop() + offset;
        int w = target.getMeasuredWidth(), h = target.getMeasuredHeight();
        target.layout(left, top, left + w, top + h);
        layoutCentred(header, left, w, top - header.getMeasuredHeight());
        layoutCentred(footer, left, w, top + h);
    }

    private static void layoutCentred(View v, int left, int width, int top) {
        int x = left + (width - v.getMeasuredWidth()) / 2;
        v.layout(x, top, x + v.getMeasuredWidth(), top + v.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            startDrag(ev.getY());
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging || startDrag(ev.getY())) {
                    int d = (int) ((ev.getY() - downY) / 2);
                    moveTo(pullDown ? Math.max(0, d) : Math.min(0, d));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (offset > 0 && offset >= header.getMeasuredHeight()) setRefreshing(true);
                    else if (offset < 0 && -offset >= footer.getMeasuredHeight()) setLoadingMore(true);
                    if (status == IDLE) moveTo(restOffset());
                }
                break;
        }
        return true;
    }

    /** A drag starts past the touch slop, down when the target is at its top, up when it is at its end. */
    private boolean startDrag(float y) {
        float dy = y - downY;
        pullDown = dy > 0;
        dragging = status == IDLE && (dy > touchSlop && refreshEnabled && !target.canScrollVertically(-1)
                || dy < -touchSlop && loadMoreEnabled && !target.canScrollVertically(1));
        return dragging;
    }

    /** Where the target rests in the current status: below the header, above the footer, or in place. */
    private int restOffset() {
        return status == REFRESHING ? header.getMeasuredHeight() : status == LOADING_MORE ? -footer.getMeasuredHeight() : 0;
    }

    private void moveTo(int newOffset) {
        int d = newOffset - offset;
        offset = newOffset;
        target.offsetTopAndBottom(d);
        header.offsetTopAndBottom(d);
        footer.offsetTopAndBottom(d);
        // Header and footer are only shown or hidden here, while the library also drives the
        // SwipeTrigger callbacks of a header or footer that implements them.
        header.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        footer.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        invalidate();
    }
}
