/*
 * Common title bar for the live and on-demand screens: a tab indicator bound to a ViewPager, plus
 * a search button that starts hidden. Callers pass titles either as ProgramCategoryBean items or
 * as strings, along with the pager, the start position and the number of visible tabs. A tap on
 * the search button opens the login screen when there is no login info or token, and the search
 * screen otherwise.
 */
package com.garnetix.tvbee.android.ui.widget.title;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.beans.ProgramCategoryBean;
import com.garnetix.tvbee.android.ui.act.AbsBaseActivity;
import com.garnetix.tvbee.android.ui.act.domain.LocalDataManager;
import com.garnetix.tvbee.android.ui.act.mine.LoginAct;
import com.garnetix.tvbee.android.ui.act.tvtab.SearchAct;
import com.garnetix.tvbee.android.ui.view.indicator.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的带indicator的title 适用于 直播 点播
 */
public class ViewPagerIndicatorWidget extends FrameLayout implements View.OnClickListener {

    private ViewPagerIndicator view_pager_indicator;
    private TextView view_pager_indicator_search;


    public ViewPagerIndicatorWidget(Context context) {
        this(context, null);
    }

    public ViewPagerIndicatorWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerIndicatorWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundColor(getResources().getColor(R.color.common_white));
        LayoutInflater.from(getContext()).inflate(R.layout.viewpager_indicator_widget, this);
        view_pager_indicator = (ViewPagerIndicator) findViewById(R.id.view_pager_indicator);
        view_pager_indicator_search = (TextView) findViewById(R.id.view_pager_indicator_search);
        // Hidden by default; setShowSearchBtn both shows the button and attaches the click
        // listener, so it does nothing before that call.
        view_pager_indicator_search.setVisibility(GONE);
    }

    /**
     * @param visibility 对应 View.VISIBLE 以及 GONE 等
     */
    public void setShowSearchBtn(int visibility) {
        view_pager_indicator_search.setVisibility(visibility);
        view_pager_indicator_search.setOnClickListener(this);
    }

    /**
     * Any proportion change is followed by re-centring, so a narrowed indicator sits in the middle
     * of the bar.
     */
    public void setWidthProportion(float proportion) {
        view_pager_indicator.setWidthProportion(proportion);
        setLayoutParams();
    }

    public void setData(List<ProgramCategoryBean> titles, ViewPager viewPager, int pos, int tabVisibleCount) {
        // With exactly two visible tabs the indicator is forced to half width and centred; any
        // other count keeps the current proportion and gravity.
        if (tabVisibleCount == 2) {
            view_pager_indicator.setWidthProportion(0.5f);
            setLayoutParams();
        }
        view_pager_indicator.setTabIndicator(titles, viewPager, pos, tabVisibleCount);
    }

    private void setLayoutParams() {
        // The cast requires the indicator's layout params to be FrameLayout.LayoutParams, since
        // gravity is set on that type.
        LayoutParams lp = (LayoutParams) view_pager_indicator.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        view_pager_indicator.setLayoutParams(lp);
    }

    /**
     * String-title overload with the same two-tab rule as the ProgramCategoryBean version.
     */
    public void setData(ArrayList<String> titles, ViewPager viewPager, int pos, int tabVisibleCount) {
        if (tabVisibleCount == 2) {
            view_pager_indicator.setWidthProportion(0.5f);
            setLayoutParams();
        }
        view_pager_indicator.setTabIndicator(titles, viewPager, pos, tabVisibleCount);
    }

    @Override
    public void onClick(View v) {

        // The host context is cast to AbsBaseActivity with no check, so this widget must live
        // inside such an activity. A login record with a null token counts as logged out.
        if (LocalDataManager.getInstance().getLoginInfo() == null) {
            ((AbsBaseActivity) getContext()).jump2Act(LoginAct.class, new Intent());
        } else if (LocalDataManager.getInstance().getLoginInfo().getToken() == null) {
            ((AbsBaseActivity) getContext()).jump2Act(LoginAct.class, new Intent());
        } else {
            ((AbsBaseActivity) getContext()).jump2Act(SearchAct.class, new Intent());
        }

    }
}
