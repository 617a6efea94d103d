/*
 * Builds a row of fixed-width TextView tabs from titles and ties it to a ViewPager, so that a
 * rounded highlight and the text colors follow paging. Each tab is mWidth / mTabVisibleCount wide,
 * and that width is fixed when the tab is created, so setWidth, setWidthProportion and
 * setTabVisibleCount must run before the titles are set. Pager scroll callbacks go to setScroll,
 * which sizes mRectF between the current and next tab's text width, moves it by mOffsetX and may
 * scroll the parent HorizontalScrollView. dispatchDraw then paints the highlight under the text.
 * Page selection recolors the tabs, and each pager callback is forwarded to the single registered
 * OnPageChangeListener.
 */
package com.garnetix.tvbee.android.ui.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.beans.ProgramCategoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类标题的滚动指示器
 */
public class ViewPagerIndicator extends LinearLayout {
    private static final String TAG = "ViewPagerIndicator";
    /**
     * Fill paint for the highlight; init always creates it, so dispatchDraw draws whenever the
     * view draws.
     */
    private Paint mpaint;
    private int mWidth;
    private int dp;
    private int mPadding;
    /**
     * Highlight bounds in one tab's local coordinates (x from 0 to the tab width); mOffsetX places
     * it over the right tab when drawing.
     */
    private RectF mRectF;
    private ViewPager mViewPager;
    /**
     * Corner radius of the highlight, a quarter of the view height; getTextWidth also adds it on
     * each side of the text as padding.
     */
    private int mRoundRect;
    private Rect bounds;
    /**
     * Divisor for every tab width, so it must be non-zero.
     */
    private int mTabVisibleCount;
    private int PAINT_COLOR;
    private int top;
    private int bottom;
    private int COLOR_TEXT_LIGHT;
    /**
     * Horizontal pixel offset of the highlight, tab width times the fractional page position.
     */
    private int mOffsetX;
    private int COLOR_TEXT_DARK;
    private int TAB_TEXT_SIZE;
    private OnPageChangeListener mPageChangeListener;

    public ViewPagerIndicator(Context context) {
        super(context);
        init();
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // 设置整体的宽度 与 屏幕的比
    public void setWidthProportion(float proportion) {
        // Example: a 1080 px screen with proportion 0.5 gives 540. Only tabs created later and
        // later setScroll calls see the new value.
        mWidth = (int) (getScreenWidth() * proportion);
    }

    // 设置整体的宽度
    public void setWidth(int widthPx) {
        mWidth = widthPx;
    }

    // 初始化全局变量、画笔style、画笔弧度（圆角）label
    private void init() {
        mWidth = getScreenWidth();
        mTabVisibleCount = 4;
        PAINT_COLOR = getResources().getColor(R.color.common_white_50afacac);
        COLOR_TEXT_DARK = getResources().getColor(R.color.common_black_0);
        COLOR_TEXT_LIGHT = getResources().getColor(R.color.common_blue);
        // Used as sp units when each tab's text size is set.
        TAB_TEXT_SIZE = 17;

        mpaint = new Paint();
        mpaint.setAntiAlias(true);//抗锯齿
        mpaint.setColor(PAINT_COLOR);
        mpaint.setStyle(Paint.Style.FILL);
        // Rounds the corners of drawn paths with a radius of 3.
        mpaint.setPathEffect(new CornerPathEffect(3));//弧形的

        mRectF = new RectF();
        bounds = new Rect();
    }

    // 初始化圆角的半径、textview的上下左右位置坐标
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: h = 80 gives a radius of 20, d = 50, top = 15 and bottom = 65, so the highlight
        // is centered vertically.
        mRoundRect = h / 4;
        int d = (int) (h / 1.6);//s字符串高度和控件高度比
        top = (h - d) / 2;
        bottom = h - top;
    }


    // 先画背景圆角矩形，再由super.dispatchDraw画子view，文字显示在背景上层
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mpaint != null) {
            canvas.save();
            // The translate applies only between save and restore, so the child views below are
            // not shifted.
            canvas.translate(mOffsetX, 0);
            canvas.drawRoundRect(mRectF, mRoundRect, mRoundRect, mpaint);
            canvas.restore();
        }
        // Children are drawn after the highlight, so the text appears above it.
        super.dispatchDraw(canvas);
    }

    // 设置每一个textview的初始化宽度
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs right after XML children are inflated, before any setter can be called, so these
        // widths come from the init defaults (screen width / 4).
        int cCount = getChildCount();
        if (cCount == 0) return;
        for (int i = 0; i < cCount; i++) {
            View view = getChildAt(i);
            LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            // Weight 0 stops LinearLayout from stretching the child, so the fixed width below
            // takes effect.
            lp.weight = 0;
            lp.width = mWidth / mTabVisibleCount;
            view.setLayoutParams(lp);
        }

    }

    // 设置画板的RectF大小（圆圈大小），控制左右滑动的坐标
    private void setRectF(int tabWidth, int textWidth, int channelWidth, float offset) {
        int w = textWidth;
        // textWidth is the next tab's width and channelWidth is the current one. As offset goes
        // from 0 to 1, w moves from channelWidth to textWidth. Example: textWidth 100,
        // channelWidth 140, offset 0.25 gives w = 100 + 40 × 0.75 = 130.
        float reverseOffset = 1 - offset;
        if (channelWidth > textWidth) {
            w = (int) (w + (channelWidth - w) * reverseOffset);//拖动切换前的距离
        } else if (channelWidth < textWidth) {
            w = (int) (w - (w - channelWidth) * reverseOffset);//拖动切换驻足的距离
        }

        // Centers w in the tab. Example: tabWidth 270 and w 130 give left 70 and right 200.
        int left = (tabWidth - w) / 2 ;
        int right = tabWidth - left;
        mRectF.set(left, top, right, bottom);
    }

    // 返回相对位置textview的 text宽度，可绘制圆圈大小
    private int getTextWidth(int i) {
        // The child at i must be a TextView or the cast throws.
        TextView tv = (TextView) getChildAt(i);
        TextPaint tPaint = tv.getPaint();
        tPaint.getTextBounds(tv.getText().toString(), 0, tv.getText().toString().length(), bounds);
        // Example: text bounds 60 px wide with a radius of 20 give 100.
        int w = bounds.width() + 2 * mRoundRect;
        return w;
    }

    // 给每个textveiw设置点击跳转某个页面事件
    private void setClickTabEvent(int cunt) {
        // Each listener keeps its own pos. Clicking moves the pager, and its onPageSelected then
        // recolors the tabs; before setViewPager a click does nothing.
        for (int i = 0; i < cunt; i++) {
            final int pos = i;
            View view = getChildAt(i);
            if (view instanceof TextView) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mViewPager != null) {
                            mViewPager.setCurrentItem(pos);
                        }
                    }
                });
            }
        }
    }

    // 获取屏幕宽度
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    // 设置屏幕显示tab个数
    public void setTabVisibleCount(int tabCount) {
        // Tabs that already exist keep their width; only tabs created later and setScroll use the
        // new count.
        mTabVisibleCount = tabCount;
    }

    public void setTabItemTitles(List<ProgramCategoryBean> tabTitle) {
        if (tabTitle == null) {
            return;
        }
        // Replaces any existing tabs, including XML-inflated ones.
        removeAllViews();
        for (ProgramCategoryBean bean : tabTitle) {
            // Entries that are null or have an empty name make no tab, so later child indices
            // shift and no longer match list positions. Pager pages must line up with the tabs
            // that were kept.
            if (bean != null && !bean.getPc_name().equals("")) {
                // The tab's tag is pc_id, which setClickTab matches on.
                addView(getTextView(bean.getPc_name(), bean.getPc_id()));
            }
        }
        if (getChildCount() == 0) return;
        setClickTabEvent(getChildCount());
    }

    public void setItemTitles(List<String> tabTitle) {
        if (tabTitle == null) {
            return;
        }
        removeAllViews();
        for (String bean : tabTitle) {
            if (bean != null && !bean.equals("")) {
                // The title serves as both the text and the tag.
                addView(getTextView(bean, bean));
            }
        }
        if (getChildCount() == 0) return;
        setClickTabEvent(getChildCount());
    }

    // 模拟点击tag为pc_id的tab
    public void setClickTab(String pc_id) {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // Every tab whose tag matches is clicked, not only the first.
            if (view.getTag().equals(pc_id)) {
                view.performClick();
            }
        }
    }

    // 创建textView 并设置是否中央、字体颜色、大小，并返回
    private View getTextView(String s, String pc_id) {
        // The width is fixed here, from mWidth and mTabVisibleCount as they are at this moment.
        LayoutParams lp = new LayoutParams(mWidth / mTabVisibleCount, LayoutParams.MATCH_PARENT);
        TextView tv = new TextView(getContext());
        tv.setTag(pc_id);
        tv.setTextColor(COLOR_TEXT_DARK);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_TEXT_SIZE);
        tv.setGravity(Gravity.CENTER);
        tv.setText(s);
        tv.setLayoutParams(lp);
        return tv;
    }

    // 重置textView颜色
    private void ResetTextColor() {
        int Ccount = getChildCount();
        for (int i = 0; i < Ccount; i++) {
            View view = getChildAt(i);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(COLOR_TEXT_DARK);
            }
        }
    }

    private void setTextLightColor(int position) {
        if (getChildCount() == 0) {
            return;
        }
        // For a position outside the children, getChildAt returns null, which fails the instanceof
        // check, so nothing changes.
        View view = getChildAt(position);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(COLOR_TEXT_LIGHT);
        }

    }

    public void addOnPageChangeListener(OnPageChangeListener pageChangeListener) {
        // Only one listener is held; a later call replaces the earlier one.
        mPageChangeListener = pageChangeListener;

    }

    // 滚动监听事件
    public void setViewPager(ViewPager viewPager, int pos) {
        if (viewPager == null) {
            return;
        }
        mViewPager = viewPager;
        // Each call to setViewPager registers another listener on the pager.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 重置文本颜色 及设置选中颜色
                ResetTextColor();
                setTextLightColor(position);
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                setScroll(position, positionOffset);
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        // The colors are set directly after this, so the chosen tab is highlighted without waiting
        // for a pager callback.
        mViewPager.setCurrentItem(pos, true);
        // 设置当前页
        ResetTextColor();
        setTextLightColor(pos);
    }

    // 切换滚动时置画板半径、画笔偏移位置、con-positon（切换栏）（三个）是否可以滚动、然后滚动
    private void setScroll(int position, float positionOffset) {
        int tabwidth = mWidth / mTabVisibleCount;
        // On the last tab there is no next tab, so its own width is passed twice with offset 1,
        // which gives w = its text width.
        if (getChildCount() - 1 == position) {
            setRectF(tabwidth, getTextWidth(position), getTextWidth(position), 1);//最后定位
        } else {
            setRectF(tabwidth, getTextWidth(position + 1), getTextWidth(position), positionOffset);
        }

        // Example: tab width 270, position 2 and offset 0.5 give 675.
        mOffsetX = (int) (tabwidth * (position + positionOffset));
        // The scroll starts only when there are more tabs than fit and the drag starts at slot
        // mTabVisibleCount - 2. Example: 4 visible tabs, width 270, position 3 and offset 0.5
        // scroll to 1 × 270 + 135 = 405, which keeps the highlight (x 945) at visible x 540, the
        // third slot.
        if (getChildCount() > mTabVisibleCount
                && position >= mTabVisibleCount - 2 && positionOffset > 0) {
            // Scrolling stops once position reaches the second-to-last tab. The parent must be a
            // HorizontalScrollView or the cast throws.
            if (mTabVisibleCount != 1 && position < getChildCount() - 2) {
                ((HorizontalScrollView) getParent())//con-position 父布局-position
                        .scrollTo((position - (mTabVisibleCount - 2)) * tabwidth + (int) (tabwidth * positionOffset), 0);
            }
        } else if (mTabVisibleCount == 1) {
            ((HorizontalScrollView) getParent())
                    .scrollTo(position * tabwidth + (int) (tabwidth * positionOffset), 0);
        }


        // Redraws so dispatchDraw picks up the new rectangle and offset.
        invalidate();
    }


    public void setTabIndicator(List<ProgramCategoryBean> tabTitle, ViewPager viewPager, int pos) {
        setTabItemTitles(tabTitle);
        setViewPager(viewPager, pos);
    }

    public void setTabIndicator(List<ProgramCategoryBean> tabTitle, ViewPager viewPager, int pos, int tabCount) {
        // Sets the count first so the tabs created next get the matching width, then sets the
        // pager so its listener and colors find the new tabs.
        setTabVisibleCount(tabCount);
        setTabItemTitles(tabTitle);
        setViewPager(viewPager, pos);
    }

    public void setTabIndicator(ArrayList<String> tabTitle, ViewPager viewPager, int pos, int tabCount) {
        setTabVisibleCount(tabCount);
        setItemTitles(tabTitle);
        setViewPager(viewPager, pos);
    }

    /**
     * Mirrors ViewPager's listener; the pager listener added in setViewPager forwards each call to
     * it unchanged.
     */
    public interface OnPageChangeListener {

        // position: 当前页面
        // positionOffset: 当前页面偏移的百分比
        // positionOffsetPixels: 当前页面偏移的像素位置
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
        void onPageSelected(int position);
        void onPageScrollStateChanged(int state);
    }
}
