/*
 * Generic carousel that gets each page view from getView and has no built-in indicator; it uses
 * the same MyViewPager setup as CarouselWidget. The four-argument constructor finishes base
 * construction, then injects the given indicator and the data, so the pager is already filled.
 * Auto-advance stays off until setAutoCarouseEnable(true) is called.
 */
package com.garnetix.tvbee.android.ui.widget.carouse.imp;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.garnetix.tvbee.android.ui.view.viewpage.MyViewPager;
import com.garnetix.tvbee.android.ui.widget.carouse.AbsCarouseWidget;
import com.garnetix.tvbee.android.ui.widget.carouse.IPageChange;

import java.util.List;

public abstract class DefaultCarouseWidget<TYPE> extends AbsCarouseWidget<TYPE> {

    public DefaultCarouseWidget(Context context, AttributeSet attrs,
        int defStyle) {
        super(context, attrs, defStyle);
    }

    public DefaultCarouseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultCarouseWidget(Context context) {
        super(context);
    }

    public DefaultCarouseWidget(Context context, boolean visiblity, IPageChange indicator, List<TYPE> datas) {
        super(context);

        // setIndicator only stores and syncs the indicator and does not add it to this layout, so
        // a View indicator has to be placed by the caller.
        setIndicator(indicator);//若要自己的，可重编写Indicator，参考CarouselWidget自定义
        setData(datas);
    }

    @Override
    protected ViewPager buildViewPager() {
        MyViewPager mViewPager = new MyViewPager(getContext());
        mViewPager.setScrollDurationFactor(1.0);
        mViewPager.setScrollDuration(SWITCH_DURATION);
        return mViewPager;
    }

    @Override
    protected void updataCurrentSelect(int currentIndex, int length, Object data) {
        super.updataCurrentSelect(currentIndex, length, data);
    }

    @Override
    protected IPageChange buildIndicatorWidget() {
        return null;
    }

    @Override
    protected View buildPagerItemView(int position, TYPE param) {
        return getView(position, param);
    }

    /**
     * position indexes the padded list, so with several items position 0 carries the last item and
     * the final position carries the first.
     */
    protected abstract View getView(int position, TYPE param);
    private static final int SWITCH_DURATION = 800;//切换的速度

}
