/*
 * Builds a tabbed page of program categories: initViews requests the category list, and the
 * callback turns each category into a tab title on the indicator and a MoreOrderFragment page in
 * the ViewPager. The indicator comes from the custom title widget, while the pager is injected
 * from the content layout. A requested channel id waits in pc_id until its tab can be selected,
 * either at once or after the categories arrive. Activity results are passed on only to the page
 * currently shown.
 */
package com.garnetix.tvbee.android.ui.frag.tab;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.DefaultDecodeCallbackImp;
import com.garnetix.tvbee.android.logic.api.GlobalApiTask;
import com.garnetix.tvbee.android.logic.api.beans.ProgramCategoryBean;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.frag.AbsBaseTitleFragment;
import com.garnetix.tvbee.android.ui.frag.MoreOrderFragment;
import com.garnetix.tvbee.android.ui.view.indicator.ViewPagerIndicator;
import com.garnetix.tvbee.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class EpgsFragment extends AbsBaseTitleFragment {
    private static final String TAG = "EpgsFragment";
    @ViewInject(R.id.frag_epgs_content_viewPage)
    private ViewPager frag_epgs_content_viewPage;

    private ViewPagerIndicator indicatorView;

    private List<ProgramCategoryBean> datas;
    /**
     * The same list instance is handed to the pager adapter when it is non-empty, so index i here
     * is page i and tab i.
     */
    private List<MoreOrderFragment> fragments;
    private boolean init;

    /**
     * Pending channel id to select; it is cleared only after a tab selection call returns without
     * throwing.
     */
    private String pc_id;

    @Override
    protected View buildCustomTitleWidget() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_tab_epgs_title, null);
        indicatorView = (ViewPagerIndicator) view.findViewById(R.id.frag_epgs_title_ViewPagerIndicator);
        return view;
    }

    @Override
    protected View buildContentView(View convertView) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_tab_epgs, null);
    }

    @Override
    protected void initViews() {
        Log.d(TAG, "initViews: ");
        if (fragments == null) fragments = new ArrayList<>();
        // Clearing first keeps a repeated initViews from appending a second set of pages when the
        // callback adds fragments again.
        fragments.clear();
        init = true;
        GlobalApiTask.getProgramCategory(new GetProgramCategoryCallback());
    }

    public void setJumpChannelID(String channelID) {
        pc_id = channelID;
        if (pc_id != null) {
            // If selecting the tab throws, pc_id is kept, so onSuccess can select it once the tabs
            // have been built.
            try {
                indicatorView.setClickTab(pc_id);
            } catch (Exception e) {
                return;
            }
            pc_id = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int current = frag_epgs_content_viewPage.getCurrentItem();
        // The bounds check covers the time before categories load, when the list is empty and any
        // pager position is out of range.
        if (fragments != null && current < fragments.size()) {
            fragments.get(current).onActivityResult(requestCode, resultCode, data);
        }
    }

    private class GetProgramCategoryCallback extends DefaultDecodeCallbackImp {
        public GetProgramCategoryCallback() {
            // Showing the progress view in the constructor starts it as soon as the request
            // callback is created.
            showProgressView();
        }

        @Override
        public void onSuccess(JSONObject jsonObj) {
            init = false;
            datas = JSON.parseArray(jsonObj.getString("data"), ProgramCategoryBean.class);

            Logger.i("获取推荐节目分类成功" + datas);
            if (datas == null || datas.size() <= 0) return;

            // At most four tabs are visible at once: 6 categories give 4, 3 categories give 3.
            indicatorView.setTabVisibleCount(datas.size() > 4 ? 4 : datas.size());
            indicatorView.setTabItemTitles(datas);

            // Pages are added in the same order as the titles, so tab positions and page positions
            // match.
            for (ProgramCategoryBean categoryBean : datas) {
                MoreOrderFragment moreOrderFragment = MoreOrderFragment.newInstance(categoryBean);
                fragments.add(moreOrderFragment);
            }
            // The child fragment manager is used because the pages are nested inside this
            // fragment.
            frag_epgs_content_viewPage.setAdapter(new CustomFragment(getChildFragmentManager(), fragments));
            indicatorView.setViewPager(frag_epgs_content_viewPage, 0);
            // Applies a channel jump that was requested before the tabs existed.
            if (pc_id != null) {
                indicatorView.setClickTab(pc_id);
                pc_id = null;
            }
            hideProgressView();
        }

        @Override
        public void onError(Throwable throwable, boolean b) {
            UITools.ShowHttpErrorCustomToast(getContext(), throwable);
        }
    }

    private class CustomFragment extends FragmentPagerAdapter {

        private List<MoreOrderFragment> fragments;

        public CustomFragment(FragmentManager fm, List<MoreOrderFragment> fragments) {
            super(fm);
            // A null or empty list is replaced with a new empty list, so getCount returns 0;
            // otherwise the caller's list is shared, not copied.
            if (fragments == null || fragments.size() == 0) this.fragments = new ArrayList<>();
            else this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
