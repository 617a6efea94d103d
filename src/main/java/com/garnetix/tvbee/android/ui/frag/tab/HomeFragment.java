/*
 * Home tab: a pull-to-refresh list of home items built on AbsRefreshListFragment, with loading
 * more turned off. On INIT, items stored under HOME_ACACHE_KEY are shown without a request. If the
 * CACHE_HOME flag is true, refreshing is switched on 200 ms later. If nothing is stored, a fetch
 * runs with a progress view. A successful fetch parses "data" into a HomeBean, builds the rows,
 * shows them, clears the flag and replaces the stored items. A scroll listener keeps the first
 * big-picture row it sees and stops its playback once no such row is visible; leaving the view
 * stops it too.
 */
package com.garnetix.tvbee.android.ui.frag.tab;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.refresh.MODE;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.DefaultDecodeCallbackImp;
import com.garnetix.tvbee.android.logic.api.GlobalApiTask;
import com.garnetix.tvbee.android.logic.api.beans.home.HomeBean;
import com.garnetix.tvbee.android.tools.ACacheTools;
import com.garnetix.tvbee.android.tools.PreferenceTools;
import com.garnetix.tvbee.android.ui.adapter.HomeAdapter;
import com.garnetix.tvbee.android.ui.adapter.domain.HomeItem;
import com.garnetix.tvbee.android.ui.adapter.itemview.HomeBigPicItemView;
import com.garnetix.tvbee.android.ui.frag.AbsRefreshListFragment;
import com.garnetix.tvbee.android.ui.frag.MoreOrderFragment;
import com.garnetix.tvbee.android.ui.widget.title.HomeTitleWidget;
import com.garnetix.tvbee.android.ui.window.LotteryDialog;
import com.garnetix.tvbee.android.util.Logger;
import com.garnetix.tvbee.android.util.PageUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class HomeFragment extends AbsRefreshListFragment<HomeItem> {

	@ViewInject(R.id.swipe_content)
	private SwipeToLoadLayout swipe_content;
	@ViewInject(R.id.swipe_target)
	private ListView swipe_target;
	/**
	 * hasNextPage compares these two fields; with both at 1 it returns false.
	 */
	private int mCurrentPage = 1;
	private int mTotalPage = 1;
	/**
	 * Recomputed on every scroll event. isplay, by contrast, is set once and never cleared in this
	 * class.
	 */
	private boolean isShowHomeBigPicItemView;
	private boolean isplay = false;
	HomeBigPicItemView homeBigPicItemView;

	@Override
	protected View buildCustomTitleWidget() {
		return new HomeTitleWidget(getContext());
	}

	@Override
	protected View buildContentView(View parent) {
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_tab_home, null);
	}

	@Override
	protected void initViews() {
		HomeAdapter mHomeAdapter = new HomeAdapter(getContext());
		// Loading more is disabled, which matches the LOAD_MORE case below sending no request.
		swipe_content.setLoadMoreEnabled(false);
		initRefreshListView(swipe_content, swipe_target, mHomeAdapter);
		// HOME_PLAYORSTOP defaults to true. When it is false no scroll listener is set, so no row
		// is captured and stopPlay finds nothing to stop.
		boolean isCanPlay = PreferenceTools.getInstance().readPreferences("HOME_PLAYORSTOP", true);
		if (isCanPlay) {
			setScroll();
		} else {
			setOnListViewScrollListener(null);
		}
		setListAnimation();
		initAutoloadDatas();
	}

	/**
	 * 停止播放
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Runs after the base teardown, so playback in the captured row ends with the view.
		stopPlay();
	}

	/**
	 * On each scroll, visible rows are scanned for view type 1. The first time one is seen,
	 * the list's own child view for that row is the one kept for
	 * stopPlay. isplay then stays true, so this happens once. When no type 1 row is visible,
	 * stopPlay runs.
	 */
	private void setScroll() {
		setOnListViewScrollListener(new OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				isShowHomeBigPicItemView = false;
				for (int i = firstVisibleItem; i < (firstVisibleItem + visibleItemCount); i++) {
					// i is an adapter position, so the view type check covers only the rows
					// currently on screen.
					if (view.getAdapter().getItemViewType(i) == HomeItem.TYPE_VOD_BIGPIC) {
						isShowHomeBigPicItemView = true;
						if (!isplay) {
							// getChildAt counts from the first visible row, so the adapter
							// position is shifted. Example: with firstVisibleItem 4, position 5 is
							// child 1.
							homeBigPicItemView = (HomeBigPicItemView) view.getChildAt(i - firstVisibleItem);
							isplay = true;
						}
					}
				}
				// Stops only after a row has been captured, on the first scroll where none of the
				// visible rows is big-picture.
				if (isplay && !isShowHomeBigPicItemView) {
					stopPlay();
				}
			}
		});
	}

	public void stopPlay() {
		if (homeBigPicItemView != null) {
			homeBigPicItemView.stopPlay();
		}
		// Removing the listener ends scroll tracking; only initViews installs it again through
		// setScroll.
		setOnListViewScrollListener(null);
	}

	@Override
	protected void autoLoad4Network(MODE mode) {
		switch (mode) {
		case INIT:
			ArrayList<HomeItem> mhHomeItems = (ArrayList<HomeItem>) ACacheTools.get(getContext(), "PAGE_ACACHE_NAME").getAsObject("HOME_ACACHE_KEY");
			if (mhHomeItems != null) {
				refreshListUi(mhHomeItems);
				if (PreferenceTools.getInstance().readPreferences("CACHE_HOME", false)) {
					// Stored items are shown first; the delay posts the refreshing state 200 ms
					// later, after the list is up.
					swipe_content.postDelayed(new Runnable() {
						@Override
						public void run() {
							setRefreshing(true);
						}
					}, 200);
				}
			} else {
				GlobalApiTask.getHomeList(new GetHomeListCallback(MODE.INIT));
			}
			break;
		case REFRESH:
			// A refresh starts again from page 1.
			mCurrentPage = 1;
			GlobalApiTask.getHomeList(new GetHomeListCallback(MODE.REFRESH));
			break;
		case LOAD_MORE:
			// Only the page counter moves; control falls through to default, and no request is
			// made.
			mCurrentPage++;
		default:
			break;
		}
	}

	private class GetHomeListCallback extends DefaultDecodeCallbackImp {
		private MODE mode;

		public GetHomeListCallback(MODE mode) {
			this.mode = mode;
			// Only INIT shows the full progress view, and onFinished hides it only for INIT, so
			// the two stay paired.
			if (this.mode == MODE.INIT)
				showProgressView();
		}

		@Override
		public void onSuccess(JSONObject jsonObj) {
			if (!getDestroyView()) {
				Logger.LogShitou("获取首页列表成功 == " + jsonObj.getString("data"));
				HomeBean mHomeListBean = JSON.parseObject(jsonObj.getString("data"), HomeBean.class);
				final ArrayList<HomeItem> mhHomeItems = PageUtils.buildHomeItems(mHomeListBean);
				refreshListUi(mhHomeItems);
				if (PreferenceTools.getInstance().readPreferences("CACHE_HOME", false)) {
					PreferenceTools.getInstance().writePreferences("CACHE_HOME", false);
				}
				ACacheTools.get(getContext(), "PAGE_ACACHE_NAME").remove("HOME_ACACHE_KEY");
				ACacheTools.get(getContext(), "PAGE_ACACHE_NAME").put("HOME_ACACHE_KEY", mhHomeItems);
			}
		}

		@Override
		public void onFinished() {
			if (mode == MODE.INIT) {
				hideProgressView();
			}
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			// After teardown nothing is touched. On INIT the list is given null; a failed REFRESH
			// turns off the refreshing indicator and resets the list state.
			if (!getDestroyView()) {
				if (mode == MODE.INIT) {
					refreshListUi(null);
				} else if (mode == MODE.REFRESH) {
					setRefreshing(false);
					ResetState();
				}
			}
		}
	}

	private boolean getDestroyView() {
		return this.isDestroyView();
	}

	@Override
	protected boolean hasNextPage() {
		return mCurrentPage < mTotalPage;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to LotteryDialog first. The list then refreshes only when both codes
		// come from MoreOrderFragment.
		LotteryDialog.onActivityResult((Activity) this.getContext(), requestCode, resultCode, data);
		if (requestCode == MoreOrderFragment.REQUEST_CODE && resultCode == MoreOrderFragment.RESULT_CODE) {
			autoLoad4Network(MODE.REFRESH);
		}
	}
}
