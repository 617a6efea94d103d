/*
 * Shows a paged list of items for one program category, which arrives as a serialized argument.
 * The inherited refresh framework calls autoLoad4Network with INIT, REFRESH or LOAD_MORE. Each
 * request goes to GlobalApiTask.getProgramCategoryList with a callback that remembers its mode.
 * The callback parses the response, stores page 1 in an ACache entry keyed by category id, and
 * passes the items to refreshListUi. mCurrentPage and mTotalPage are shared by requests, callbacks
 * and hasNextPage, so paging depends on the callback updating them.
 */
package com.garnetix.tvbee.android.ui.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.refresh.MODE;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.DefaultDecodeCallbackImp;
import com.garnetix.tvbee.android.logic.api.GlobalApiTask;
import com.garnetix.tvbee.android.logic.api.beans.ProgramCategoryBean;
import com.garnetix.tvbee.android.logic.api.beans.ProgramRecommendBean;
import com.garnetix.tvbee.android.tools.ACacheTools;
import com.garnetix.tvbee.android.ui.adapter.MoreOrderAdapter;
import com.garnetix.tvbee.android.ui.adapter.domain.MoreOrderItem;
import com.garnetix.tvbee.android.util.Logger;
import com.garnetix.tvbee.android.util.PageUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class MoreOrderFragment extends AbsRefreshListFragment<MoreOrderItem> {

	@ViewInject(R.id.swipe_content)
	private SwipeToLoadLayout swipe_content;
	@ViewInject(R.id.swipe_target)
	private ListView swipe_target;

	/**
	 * Read from the arguments in initViews. autoLoad4Network does nothing while it is null, so
	 * initViews must run first.
	 */
	private ProgramCategoryBean mProgramCategoryBean;

	private static final int PAGE_SIZE = 20;
	/**
	 * 1-based index of the page most recently requested. It is incremented before a load-more
	 * request and rolled back if that request fails.
	 */
	private int mCurrentPage = 1;
	/**
	 * Kept fractional so a partial last page still counts: 45 items / 20 gives 2.25, so
	 * hasNextPage stays true on pages 1 and 2 and page 3 is still fetched.
	 */
	private double mTotalPage = 0;

	public static final String EXT_PROGRAM_BEAN = "programCategoryBean";
	/**
	 * Only a child screen started with REQUEST_CODE that finishes with RESULT_CODE makes
	 * onActivityResult reload page 1.
	 */
	public static final int REQUEST_CODE = 101;
	public static final int RESULT_CODE = 102;

	/**
	 * Packs the category bean into the arguments, where initViews reads it back under
	 * EXT_PROGRAM_BEAN.
	 */
	public static MoreOrderFragment newInstance(
			ProgramCategoryBean programCategoryBean) {
		MoreOrderFragment f = new MoreOrderFragment();
		Bundle b = new Bundle();
		b.putSerializable(MoreOrderFragment.EXT_PROGRAM_BEAN,
				programCategoryBean);
		f.setArguments(b);
		return f;
	}

	@Override
	protected void autoLoad4Network(MODE mode) {

		if (mProgramCategoryBean == null) {
			Logger.i("请求bean对象为空................");
			return;
		}

		switch (mode) {
		case INIT:// 页面打开首次调用

			// 获取缓存
			@SuppressWarnings("unchecked")
			ArrayList<MoreOrderItem> items = (ArrayList<MoreOrderItem>) ACacheTools
					.get(getContext(), "PAGE_ACACHE_NAME")
					.getAsObject(
							mProgramCategoryBean.getPc_id() + "MoreOrder");

			// 判断是否拿到数据
			boolean isInitRequestNetWork = false;// 是否初始化化发起网络请求
			// With a non-empty cache, the cached items are shown at once and the swipe layout is
			// put into its refreshing state after 200 ms, with no request made here. Only a
			// missing or empty cache requests page 1 directly.
			if (items != null && items.size() > 0) {
				refreshListUi(items);
				swipe_content.postDelayed(new Runnable() {
					@Override
					public void run() {
						setRefreshing(true);
					}
				}, 200);

			} else {
				isInitRequestNetWork = true;
			}

			if (isInitRequestNetWork) {
				// A null category id is sent to the server as "0".
				GlobalApiTask.getProgramCategoryList(
						mProgramCategoryBean.getPc_id() == null ? "0"
								: mProgramCategoryBean.getPc_id(), mCurrentPage,
						PAGE_SIZE, new GetProgramCategoryCallback(mode));
			}

			break;
		case REFRESH:

			mCurrentPage = 1; // 刷新永远都是只刷新第一页,其他的触发加载更多

			GlobalApiTask.getProgramCategoryList(
					mProgramCategoryBean.getPc_id() == null ? "0"
							: mProgramCategoryBean.getPc_id(), mCurrentPage,
					PAGE_SIZE, new GetProgramCategoryCallback(mode));
			break;
		case LOAD_MORE:

			// Advanced before the request so that the callback's page-1 check and hasNextPage both
			// see the page being loaded.
			mCurrentPage++;

			GlobalApiTask.getProgramCategoryList(
					mProgramCategoryBean.getPc_id() == null ? "0"
							: mProgramCategoryBean.getPc_id(), mCurrentPage,
					PAGE_SIZE, new GetProgramCategoryCallback(mode));
			break;
		}
	}

	// 子页面返回时,重新请求这个页面的数据
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {

			autoLoad4Network(MODE.REFRESH);
		}
	}

	@Override
	protected View buildItemView(MoreOrderItem item, int position,
			View convertView, ViewGroup parent) {

		return null;
	}

	@Override
	protected View buildContentView(View parent) {

		return LayoutInflater.from(parent.getContext()).inflate(
				R.layout.fragment_tab_home, null);
	}

	@Override
	protected void initViews() {

		// Must come before initAutoloadDatas, because the INIT load reads this bean and returns
		// early if it is null.
		mProgramCategoryBean = (ProgramCategoryBean) getArguments()
				.getSerializable(EXT_PROGRAM_BEAN);

		swipe_content.setLoadMoreEnabled(true);

		initRefreshListView(swipe_content, swipe_target,
				new MoreOrderAdapter(getContext()));

		initAutoloadDatas();

	}

	private class GetProgramCategoryCallback extends DefaultDecodeCallbackImp {

		private MODE mode;

		/**
		 * Only INIT requests show the full-page progress view; onFinished and onError hide it for
		 * that mode.
		 */
		public GetProgramCategoryCallback(MODE mode) {
			this.mode = mode;

			if (mode == MODE.INIT) {
				showProgressView();
			}

		}

		@Override
		public void onSuccess(JSONObject jsonObj) {

			// Responses that arrive after the view is destroyed are dropped, so no UI or cache
			// work runs on a dead fragment.
			if (getDestroyView()) {
				return;
			}

			JSONObject _data = jsonObj.getJSONObject("data");

			Logger.LogShitou("获取推荐列表成功  " + _data);

			// A missing or empty data object leaves both the list and the cache unchanged.
			if (_data != null && !_data.isEmpty()) {

				ProgramRecommendBean result = JSON.parseObject(
						_data.toString(), ProgramRecommendBean.class);

				// 总页数 = 总条数 / 页面大小
				mTotalPage = result.getPrograme_list().getTotal_count()
						/ (double) PAGE_SIZE;

				Logger.LogShitou("总页数   = " + mTotalPage);

				ArrayList<MoreOrderItem> items = PageUtils.buildMoreOrderItem(
						mode, result);

				// Only page 1 is cached, replacing the old entry, so the next INIT always starts
				// from the first page.
				if (mCurrentPage == 1) {
					ACacheTools
							.get(getContext(), "PAGE_ACACHE_NAME")
							.remove(
									mProgramCategoryBean.getPc_id()
											+ "MoreOrder");

					ACacheTools
							.get(getContext(), "PAGE_ACACHE_NAME")
							.put(mProgramCategoryBean.getPc_id() + "MoreOrder",
									items);
				}

				refreshListUi(items);

			}

		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			Logger.i("获取推荐详情失败");

			if (mode == MODE.INIT) {
				hideProgressView();
				ResetState();
			} else if (mode == MODE.REFRESH) {
				setRefreshing(false);
				ResetState();
			} else if (mode == MODE.LOAD_MORE) {
				// Undoes the increment made for LOAD_MORE, so a retry asks for the same page
				// again.
				mCurrentPage--;
				setLoadingMore(false);
				ResetState();
			}
		}

		@Override
		public void onFinished() {

			if (mode == MODE.INIT) {
				hideProgressView();
			}
		}
	}

	private boolean getDestroyView() {
		return isDestroyView();
	}

	@Override
	protected boolean hasNextPage() {
		// With 40 items mTotalPage is 2.0, so after page 2 the check 2 < 2.0 is false and loading
		// more stops.
		return mCurrentPage < mTotalPage;
	}
}
