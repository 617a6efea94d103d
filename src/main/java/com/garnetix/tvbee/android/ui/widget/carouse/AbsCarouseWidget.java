/*
 * Implements a looping horizontal pager that can also advance on a timer. setData pads the item
 * list with a copy of the last item in front and a copy of the first item at the end, so the
 * ViewPager can keep scrolling and then jump without a visible change onto the matching real page.
 * mCurrentIndex holds the padded position, and reckonIndicatorIndex converts it to the real index
 * passed to the indicator and to updataCurrentSelect. A java.util.Timer runs CarouselTimerTask,
 * which posts to mHandler so each step runs on the handler's thread. Attach, detach and touch
 * events start and stop that timer, and subclasses supply the ViewPager, each page view and the
 * optional indicator.
 */
package com.garnetix.tvbee.android.ui.widget.carouse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 横向循环滚动控件（支持自动滚动）
 *
 * 如果要用于手动为主（或不要自动），仅需将mAutoCarouseEnable设置为false即可。
 *
 * @param <TYPE>
 */
public abstract class AbsCarouseWidget<TYPE> extends FrameLayout {
    /**
     * Position in the padded adapter list, not the real item index; with more than one item the
     * real items sit at positions 1 to mItemCount.
     */
    private int mCurrentIndex = 0;
    /**
     * Number of real items given to setData, without the two padding copies; 0 when the data was
     * null or empty.
     */
    private int mItemCount = 0;
    /**
     * Auto-advance period in milliseconds, used as both the first delay and the repeat interval of
     * the timer.
     */
    protected int mAutoCarouseTimeout = 5000;
    protected boolean mAutoCarouseEnable = false;
    /**
     * True between onDetachedFromWindow and the next onAttachedToWindow; CarouselTimerTask posts
     * nothing while it is set.
     */
    private boolean flagPageDestory = false;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL, so the timer cannot move the page
     * under the user's finger.
     */
    private boolean flagTouchState = false;

    public interface OnEventListener {
        void onChange(Object o);
    }

    private ViewPager mViewPager;
    private CustomCarouselAdapter mCarouselAdapter;
    /**
     * Optional indicator; null when none was built or injected.
     */
    private IPageChange mPageChange;

    private static final int MSG_AUTO_CAROUSEL = 0x1011;
    /**
     * Created without a Looper, so it is bound to the thread that constructs the widget, and page
     * changes happen there instead of on the Timer thread. Each message advances one page; past
     * the last position it jumps to 0 without animation and posts another step at once, which then
     * animates to position 1.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUTO_CAROUSEL:
                    mCurrentIndex++;
                    if (mCurrentIndex >= mCarouselAdapter.getCount()) {
                        mCurrentIndex = 0;
                        mViewPager.setCurrentItem(mCurrentIndex, false);
                        sendEmptyMessage(MSG_AUTO_CAROUSEL);
                    } else {
                        mViewPager.setCurrentItem(mCurrentIndex, true);
                        performEvent(mCurrentIndex);
                    }
                    break;
            }
        }
    };

    private Timer mTimer = null;
    private CarouselTimerTask mTimerTask = null;

    /**
     * Must not return null; initViews throws if it does.
     */
    protected abstract ViewPager buildViewPager();
    protected abstract View buildPagerItemView(int position, TYPE param);
    /**
     * May return null; the result is added as a child only when it is also a View.
     */
    protected abstract IPageChange buildIndicatorWidget();

    public AbsCarouseWidget(Context context) {
        super(context);
        initViews();
    }

    public AbsCarouseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AbsCarouseWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Clearing the flag before startCarousel lets the new timer's ticks through again;
        // starting still needs auto mode and more than one item.
        flagPageDestory = false;
        startCarousel();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so no task keeps posting steps while the widget is off screen.
        flagPageDestory = true;
        stopCarousel();
        super.onDetachedFromWindow();
    }

    private void initViews() {
        // Runs before any view is built, so a subclass that overrides initConfig can change the
        // defaults first.
        initConfig();

        mViewPager = buildViewPager();
        if(mViewPager == null) {
            throw new RuntimeException("轮播图不能没有viewpager");
        }
        addView(mViewPager, buildViewPagerWidgetParams());

        mPageChange = buildIndicatorWidget();
        if(mPageChange instanceof View) addView((View)mPageChange,  buildCustomWidgetParams());

    }

    /**
     * 初始化默认数据
     */
    protected void initConfig() {
        mAutoCarouseTimeout = 5 * 1000;
        mAutoCarouseEnable = false;
    }

    /**
     * 自定义滚动间隔
     *
     * @param time
     */
    public void setCarouselTimeout(int time) {
        this.mAutoCarouseTimeout = time;
        // Restarts the timer so the new period applies at once; nothing is scheduled when auto
        // mode is off or there are fewer than two items.
        startCarousel();
    }

    /**
     * 设置自动滚动开关
     *
     * @param bl
     */
    public void setAutoCarouseEnable(boolean bl) {
        this.mAutoCarouseEnable = bl;

        if(bl) {
            startCarousel();
        } else {
            stopCarousel();
        }
    }

    /**
     * 注入点指示器
     *
     * @param change
     */
    protected void setIndicator(IPageChange change) {
        // Syncs the new indicator with the current state, giving it the real item count and the
        // selected real index, so it can be swapped in after data is set.
        this.mPageChange = change;
        if(mPageChange != null) {
            mPageChange.setCount(mItemCount);
            mPageChange.onChange(reckonIndicatorIndex(mCurrentIndex), getItem(reckonIndicatorIndex(mCurrentIndex)));
        }
    }

    /**
     * 注入数据
     *
     * @param beans
     */
    public void setData(List<TYPE> beans) {
        setData(0, beans);
    }

    /**
     * 注入数据
     *
     * @param beans
     * @param defaultSelect
     */
    public void setData(int defaultSelect, List<TYPE> beans) {
        refreshUi(defaultSelect, beans);
    }

    /**
     * 构建指示器的布局
     *
     * @return
     */
    protected LayoutParams buildCustomWidgetParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * 构建ViewPager的布局
     *
     * @return
     */
    protected LayoutParams buildViewPagerWidgetParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * 当前选中项改变时回调
     */
    protected void updataCurrentSelect(int index, int size, Object bean){

    }

    /**
     * 绑定适配器
     *
     * @param mBeans
     */
    private void bindAdapter(List<TYPE> mBeans, boolean isAutoCarousel) {
        // Drops the old page views before the new adapter is set. The indicator is cleared because
        // IndicatorWidget.setCount appends dots instead of replacing them.
        mViewPager.removeAllViews();
        if(mPageChange != null) {
            mPageChange.clear();
        }

        mCarouselAdapter = new CustomCarouselAdapter(mBeans);
        mViewPager.setAdapter(mCarouselAdapter);
        // Removing the listener first keeps repeated setData calls from registering it twice. Only
        // the padded, looping list gets the listener, because its edge-jump logic assumes the
        // padding.
        mViewPager.removeOnPageChangeListener(mPageChangeListener);
        if(isAutoCarousel){
            mViewPager.addOnPageChangeListener(mPageChangeListener);
        } else {
            mViewPager.addOnPageChangeListener(null);
        }
    }

    /**
     * 刷新整个UI
     *
     * @param mBeans
     */
    private void refreshUi(int defaultSelect, List<TYPE> mBeans) {
        // Null or empty data leaves an empty adapter, clears the indicator without giving it a new
        // count, and stops the timer.
        if(mBeans == null || mBeans.size() == 0) {
            bindAdapter(null, false);//注意没有指示器数据
            mItemCount = 0;
            stopCarousel();
        } else {
            mItemCount = mBeans.size();
            //实现循环滚动，首页与末页各自追加相应的末页与首页的数据
            if(mBeans.size() > 1) {
                // For items [a, b, c] the padded list is [c, a, b, c, a], so scrolling left from a
                // shows c and scrolling right from the last c shows a.
                List<TYPE> mTempBeans = new ArrayList<>();

                mTempBeans.add(mBeans.get(mBeans.size() - 1));
                mTempBeans.addAll(mBeans);
                mTempBeans.add(mBeans.get(0));

                bindAdapter(mTempBeans, true);
                if(mPageChange != null) {
                    mPageChange.setCount(mItemCount);
                }
                //重定向到最新的位置上
                if(defaultSelect > 0 && defaultSelect < mBeans.size()) {
                    // defaultSelect is a real index, shifted by one for the leading copy: with
                    // three items, 2 selects position 3. Values of 0, below 0 or too large fall
                    // back to position 1, the first real item.
                    mCurrentIndex = defaultSelect + 1;
                    mViewPager.setCurrentItem(mCurrentIndex, false);//注意转换
                    performEvent(mCurrentIndex);
                } else {
                    mCurrentIndex = 1;
                    mViewPager.setCurrentItem(mCurrentIndex, false);
                    performEvent(mCurrentIndex);
                }

                //启动自动滚动
                startCarousel();
            } else {
                // A single item gets no padding, no page listener and no timer, since
                // startCarousel needs more than one item; its indicator index stays 0.
                bindAdapter(mBeans, false);

                if(mPageChange != null) {
                    mPageChange.setCount(mItemCount);
                }

                performEvent(0);
            }
        }
    }

    /**
     * Reads the bean at the padded position, then reports the real index to the indicator and to
     * updataCurrentSelect.
     */
    private void performEvent(int index) {
        TYPE mBean = getItem(index);

        if(mPageChange != null){
            mPageChange.onChange(reckonIndicatorIndex(index), mBean);
        }

        updataCurrentSelect(reckonIndicatorIndex(index), mItemCount, mBean);
    }
    /**
     * 根据当前位置获取item
     *
     * @param index
     * @return
     */
    private TYPE getItem(int index) {
        // Returns null when no adapter is bound or the position lies outside the list.
        return mCarouselAdapter == null ? null : mCarouselAdapter.getItemBean(index);
    }

    /**
     * 启动自动滚动定时器（仅在允许自动滚动且多于一项时）
     */
    private void startCarousel() {
        if(mAutoCarouseEnable && mItemCount > 1) {
            // A cancelled Timer or TimerTask cannot be scheduled again, so stopCarousel discards
            // both and fresh ones are created here.
            stopCarousel();

            if(mTimerTask == null) {
                mTimerTask = new CarouselTimerTask();
            }
            if(mTimer == null) {
                mTimer = new Timer();
            }

            mTimer.schedule(mTimerTask, mAutoCarouseTimeout, mAutoCarouseTimeout);
        }
    }

    private void stopCarousel() {
        if(mTimerTask != null){
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 转换指示器位置
     *
     * @param index
     */
    private int reckonIndicatorIndex(int index) {
        // Without padding (no adapter, or fewer than two items) positions already equal real
        // indices. With items [a, b, c] the adapter holds five pages: position 0 maps to 2,
        // position 4 maps to 0, and position 2 maps to 1.
        if(mCarouselAdapter == null || mItemCount < 2) return index;
        return index == 0 ? (mCarouselAdapter.getCount() - 3) : (index == (mCarouselAdapter.getCount() - 1) ? 0 : index - 1);
    }

    private int unreckonIndicatorIndex(int index) {
        return index == 0 ? (mCarouselAdapter.getCount() - 3) : (index == (mCarouselAdapter.getCount() - 1) ? 0 : index + 1);
    }

    private void refreshIndicatorIndex(int index) {
        // Skips positions already recorded. The handler and the edge jumps set mCurrentIndex
        // before calling setCurrentItem, so the onPageSelected that follows does not report the
        // same page twice.
        if(index != mCurrentIndex) {
            mCurrentIndex = index;
            performEvent(index);
        }
    }

    /**
     * Hook called with the bean at the ViewPager's current position when a page view is clicked;
     * it does nothing by default.
     */
    protected void onItemClickListener(TYPE bean){

    }

    /**
     * Keeps a copy of the list it is given and builds one page view per entry through
     * buildPagerItemView, with this adapter as each view's click listener. With null or empty
     * input it builds nothing, and getItemBean always returns null.
     */
    private class CustomCarouselAdapter extends BasePagerAdapter implements OnClickListener {
        private List<TYPE> mItemBeans = null;

        public CustomCarouselAdapter(List<TYPE> beans) {
            if(beans != null && beans.size() != 0) {
                mItemBeans = new ArrayList<>(beans);

                for(int i = 0; i < beans.size(); i++) {
                    View _view = buildPagerItemView(i, beans.get(i));
                    _view.setOnClickListener(this);

                    addView(_view);
                }

                notifyDataSetChanged();
            }
        }

        public TYPE getItemBean(int position) {
            return mItemBeans == null || mItemBeans.size() == 0 ? null :
                (position < 0 || position >= mItemBeans.size() ? null : mItemBeans.get(position));
        }

        @Override
        public void onClick(View v) {
            if(mViewPager != null) {
                int position = mViewPager.getCurrentItem();
                onItemClickListener(getItemBean(position));
            }
        }
    }

    private class CarouselTimerTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer's thread, so it only posts a message. Ticks that arrive while the
            // widget is detached or touched are dropped, not queued.
            if(!flagPageDestory && !flagTouchState) {
                mHandler.sendEmptyMessage(MSG_AUTO_CAROUSEL);
            }
        }

    }

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            refreshIndicatorIndex(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            //滚动停止后，若处于首尾追加的页面，则无动画跳到对应的真实页面
            if(state == ViewPager.SCROLL_STATE_IDLE) {
                // With items [a, b, c] and five pages, settling on position 4 (the copy of a)
                // jumps to 1, and settling on position 0 (the copy of c) jumps to 3. Both jumps
                // have no animation, so the switch is not visible.
                int index = mViewPager.getCurrentItem();
                if(index == mCarouselAdapter.getCount() - 1) {
                    mCurrentIndex = 1;
                    mViewPager.setCurrentItem(mCurrentIndex, false);
                } else if(index == 0) {
                    mCurrentIndex = mCarouselAdapter.getCount() - 2;
                    mViewPager.setCurrentItem(mCurrentIndex, false);
                }
            }
        }

    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Before any data is bound, touches pass straight through and leave the timer alone.
        if(mViewPager == null || mCarouselAdapter == null) return super.dispatchTouchEvent(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                flagTouchState = true;
                stopCarousel();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Records where the user left the pager so the next auto step continues from that
                // page; restarting the timer gives a full interval before it moves.
                mCurrentIndex = mViewPager.getCurrentItem();
                flagTouchState = false;
                startCarousel();
                break;
        }

        return super.dispatchTouchEvent(ev);
    }
}
