/*
 * Builds a TV tab with three pages (follow, hot, newest), each a TvTabFragment, shown in a
 * ViewPager. A ViewPagerIndicatorWidget serves as the custom title and is bound to the pager.
 * initViews sets up the title first and then fills the pager, because setData needs indicatorView.
 */
package com.garnetix.tvbee.android.ui.frag.tab;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ui.adapter.CommonFragmentAdapter;
import com.garnetix.tvbee.android.ui.frag.AbsBaseTitleFragment;
import com.garnetix.tvbee.android.ui.frag.TvTabFragment;
import com.garnetix.tvbee.android.ui.widget.title.ViewPagerIndicatorWidget;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class TVFragment extends  AbsBaseTitleFragment {

    @ViewInject(R.id.frag_epgs_content_viewPage)
    private ViewPager frag_epgs_content_viewPage;
    /**
     * Page fragments are kept in the same order as the titles built in setData.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ViewPagerIndicatorWidget indicatorView;
    @Override
    protected View buildCustomTitleWidget() {
        // initTitleView casts getTitleView() to this type, so the cast depends on this method
        // returning the widget.
        return new ViewPagerIndicatorWidget(getContext());
    }

    @Override
    protected View buildContentView(View contentView) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_tab_epgs, null);
    }

    @Override
    protected void initViews() {
        initTitleView();
        setData();
    }
    private void initTitleView() {
        indicatorView = (ViewPagerIndicatorWidget) getTitleView();
        indicatorView.setWidthProportion(0.7f);
        indicatorView.setShowSearchBtn(0);
    }

    private void setData() {
        ArrayList<String> title = new ArrayList<>();
        title.add("关注");
        title.add("热门");
        title.add("最新");
        // Clearing first means that running setData again replaces the three pages instead of
        // adding three more.
        fragments.clear();
        fragments.add(TvTabFragment.getInstance(TvTabFragment.TYPE_FOLLOW));
        fragments.add(TvTabFragment.getInstance(TvTabFragment.TYPE_HOT));
        fragments.add(TvTabFragment.getInstance(TvTabFragment.TYPE_NEWEST));
        frag_epgs_content_viewPage.setAdapter(new CommonFragmentAdapter(getChildFragmentManager(), fragments));
        // The pager must already have its adapter when it is handed to the indicator.
        indicatorView.setData(title, frag_epgs_content_viewPage, 1, fragments.size());
    }
}
