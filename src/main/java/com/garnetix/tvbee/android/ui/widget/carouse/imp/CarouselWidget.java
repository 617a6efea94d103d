/*
 * Concrete carousel over Carousel beans. Each page is an ImageView cropped to fill, the ViewPager
 * is a MyViewPager with a scroll duration of SWITCH_DURATION, and the dots come from an
 * IndicatorWidget.
 */
package com.garnetix.tvbee.android.ui.widget.carouse.imp;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.view.viewpage.MyViewPager;
import com.garnetix.tvbee.android.ui.widget.carouse.AbsCarouseWidget;
import com.garnetix.tvbee.android.ui.widget.carouse.IPageChange;

public class CarouselWidget extends AbsCarouseWidget<Carousel> {

    public CarouselWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CarouselWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarouselWidget(Context context) {
        super(context);
    }

    @Override
    protected ViewPager buildViewPager() {
        MyViewPager mViewPager = new MyViewPager(getContext());
        mViewPager.setScrollDurationFactor(1.0);
        mViewPager.setScrollDuration(SWITCH_DURATION);

        return mViewPager;
    }

    @Override
    protected IPageChange buildIndicatorWidget() {
        IndicatorWidget mIndicatorWidget = new IndicatorWidget(getContext());
        // This runs inside the base constructor before any data exists, so the indicator receives
        // a count of 0 and gets no dots. The base class then adds it as a child using
        // buildCustomWidgetParams.
        setIndicator(mIndicatorWidget);//若要自定义Indicator，可按此

        return mIndicatorWidget;
    }

    @Override
    protected LayoutParams buildCustomWidgetParams() {
        FrameLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, UITools.XH(20));
        // Places the dot row centred at the bottom, lifted by a bottom margin of 20 scaled through
        // UITools.XH.
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

        return lp;
    }

    @Override
    protected View buildPagerItemView(int position, Carousel param) {
        ImageView imageLoader = new ImageView(getContext());
        imageLoader.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageLoader;
    }

    /**
     * Scroll duration handed to MyViewPager for each page switch.
     */
    private static final int SWITCH_DURATION = 800;//切换的速度
}
