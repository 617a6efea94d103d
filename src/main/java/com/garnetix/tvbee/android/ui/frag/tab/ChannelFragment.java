/*
 * Shows program categories as pages in a ViewPager, with a title-bar indicator widget. On start, a
 * category list stored earlier under CHANNEL_ACACHE_KEY is shown at once. A network fetch runs
 * when nothing is stored, or when the CACHE_CHANNEL preference is true. A successful fetch
 * rebuilds the pages, clears that flag and replaces the stored list for the next start. The shared
 * fragments list is rebuilt by setData; it backs the pager adapter, and onActivityResult uses it
 * to find the page now shown.
 */
package com.garnetix.tvbee.android.ui.frag.tab;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.DefaultDecodeCallbackImp;
import com.garnetix.tvbee.android.logic.api.GlobalApiTask;
import com.garnetix.tvbee.android.logic.api.beans.ProgramCategoryBean;
import com.garnetix.tvbee.android.tools.ACacheTools;
import com.garnetix.tvbee.android.tools.PreferenceTools;
import com.garnetix.tvbee.android.ui.frag.AbsBaseTitleFragment;
import com.garnetix.tvbee.android.ui.frag.EpgsAllFragment;
import com.garnetix.tvbee.android.ui.frag.MoreOrderFragment;
import com.garnetix.tvbee.android.ui.frag.channel.ChannelListFragment2;
import com.garnetix.tvbee.android.ui.widget.title.ViewPagerIndicatorWidget;
import com.garnetix.tvbee.android.util.Logger;
import com.garnetix.tvbee.android.util.PageUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class ChannelFragment extends AbsBaseTitleFragment {
	@ViewInject(R.id.frag_epgs_content_viewPage)
	private ViewPager frag_epgs_content_viewPage;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private ViewPagerIndicatorWidget indicatorView;

	@Override
	protected View buildCustomTitleWidget() {
		return new ViewPagerIndicatorWidget(getContext());
	}

	@Override
	protected View buildContentView(View parent) {
		return LayoutInflater.from(getContext()).inflate(
				R.layout.fragment_tab_epgs, null);
	}

	@Override
	protected void initViews() {
		indicatorView = (ViewPagerIndicatorWidget) getTitleView();
		// The unchecked cast expects the list that onSuccess stores under the same key; it is null
		// when nothing has been stored yet.
		ArrayList<ProgramCategoryBean> beans = (ArrayList<ProgramCategoryBean>) ACacheTools.get(getContext(), "PAGE_ACACHE_NAME").getAsObject("CHANNEL_ACACHE_KEY");
		if (beans != null && beans.size() > 0) {
			setData(beans);
			// With CACHE_CHANNEL true, the stored pages stay visible while a fresh list is
			// fetched; onSuccess sets the flag back to false.
			if (PreferenceTools.getInstance().readPreferences("CACHE_CHANNEL", false)) {
				GlobalApiTask.getProgramCategory(new GetProgramCategoryCallback());
			}
		} else {
			GlobalApiTask.getProgramCategory(new GetProgramCategoryCallback());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result goes only to the page the pager currently shows, found by using getCurrentItem
		// as an index into fragments.
		if (fragments != null && fragments.size() > 0) {
			try {
				fragments.get(frag_epgs_content_viewPage.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
			} catch (IndexOutOfBoundsException exception) {
			}
		}
	}

	/**
	 * Pager adapter over a fragment list; setData creates a new one on every call instead of
	 * updating an old one.
	 */
	private class CustomFragment extends FragmentPagerAdapter {

		private List<Fragment> list;

		public CustomFragment(FragmentManager fm, List<Fragment> list) {
			super(fm);
			// A null or empty list is replaced by a private empty list, so getCount is 0. A
			// non-empty list is held as the same object, so a later fragments.clear() also empties
			// what this adapter returns.
			if (list == null || list.size() == 0) {
				this.list = new ArrayList<Fragment>();
			} else {
				this.list = list;
			}
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}
	}

	/**
	 * The callbacks check this so a response that arrives after the view is torn down does not
	 * touch views that no longer exist.
	 */
	private boolean getDestroyView() {
		return this.isDestroyView();
	}

	@Override
	protected void onClickError4Reload() {
		// Retry path from the error view: the same fetch as initViews, with its progress view.
		GlobalApiTask.getProgramCategory(new GetProgramCategoryCallback());
	}

	private class GetProgramCategoryCallback extends DefaultDecodeCallbackImp {
		public GetProgramCategoryCallback() {
			// Progress shows as soon as the callback is built, which is before getProgramCategory
			// sends the request.
			showProgressView();
		}

		@Override
		public void onSuccess(JSONObject jsonObj) {
			if (!getDestroyView()) {
				List<ProgramCategoryBean> datas = JSON.parseArray(jsonObj.getString("data"), ProgramCategoryBean.class);
				// The parsed categories go through PageUtils.buildChannelItem before display and
				// storage, so the stored list is the built one, not the raw response.
				final ArrayList<ProgramCategoryBean> beans = PageUtils.buildChannelItem(datas);
				setData(beans);
				showContentView();
				if (PreferenceTools.getInstance().readPreferences("CACHE_CHANNEL", false)) {
					PreferenceTools.getInstance().writePreferences("CACHE_CHANNEL", false);
				}
				// Remove then put replaces the stored list read by initViews on the next start.
				ACacheTools.get(getContext(), "PAGE_ACACHE_NAME").remove("CHANNEL_ACACHE_KEY");
				ACacheTools.get(getContext(), "PAGE_ACACHE_NAME").put("CHANNEL_ACACHE_KEY", beans);
			}
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			Logger.e("获取节目分类失败");

			// If pages are already shown, such as from the stored list, they stay and only
			// progress is hidden; with no pages, the error view replaces the content.
			if (fragments != null && fragments.size() > 0) {
				hideProgressView();
			} else {
				showErrorView(null);
			}
		}
	}

	private void setData(List<ProgramCategoryBean> datas) {
		fragments.clear();
		int order = 0;
		for (ProgramCategoryBean bean : datas) {
			// pc_id "-1" and "-2" get fixed page types. Every other id gets a MoreOrderFragment
			// whose order counts only those pages. Example: ids -1, 5, -2, 7 give order 0 to 5 and
			// order 1 to 7.
			if (bean.getPc_id().equals("-1")) {
				EpgsAllFragment allFragment = new EpgsAllFragment(); // 全网节目
				fragments.add(allFragment);
				continue;
			} else if (bean.getPc_id().equals("-2")) {
				fragments.add(new ChannelListFragment2()); // 直播频道
				continue;
			}else {
				bean.setOrder(order);
				MoreOrderFragment orderOneFragment = MoreOrderFragment
						.newInstance(bean);
				fragments.add(orderOneFragment);
				order++;
			}
		}
		frag_epgs_content_viewPage.setAdapter(new CustomFragment(getChildFragmentManager(), fragments));
		// Capped at 3: five categories give 3, two give 2, none gives 0.
		int defaultIndex = datas.size() > 3 ? 3 : datas.size();
		indicatorView.setData(datas, frag_epgs_content_viewPage, 0, defaultIndex);
	}
}
