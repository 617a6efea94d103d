/*
 * Shows one grid of TV items for the tab kind passed as the "type" argument. INIT and REFRESH both
 * go through sendRequest. sendRequest checks for a logged-in user with a token, then calls the API
 * method for that kind; LOAD_MORE does nothing. Each request gets a GetListCallback holding its
 * mode and kind, which converts the response into TvTabBean rows through PageUtils and hands them
 * to refreshListUi. Grid cells are TvTabItemView instances that buildItemView fills.
 */
package com.garnetix.tvbee.android.ui.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.refresh.MODE;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.GlobalApiTask;
import com.garnetix.tvbee.android.logic.api.MeiLiBoDecodeCallbackImp;
import com.garnetix.tvbee.android.logic.api.beans.tvtab.TvTabBean;
import com.garnetix.tvbee.android.logic.api.beans.tvtab.TvTabFollowBean;
import com.garnetix.tvbee.android.logic.api.beans.tvtab.TvTabHotBean;
import com.garnetix.tvbee.android.logic.api.beans.tvtab.TvTabNewestBean;
import com.garnetix.tvbee.android.ui.act.domain.LocalDataManager;
import com.garnetix.tvbee.android.ui.adapter.itemview.TvTabItemView;
import com.garnetix.tvbee.android.util.Logger;
import com.garnetix.tvbee.android.util.PageUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * Grid tab whose request and response shape depend on the "type" argument (TYPE_FOLLOW, TYPE_HOT or
 * TYPE_NEWEST). It has no paging.
 */
public class TvTabFragment extends AbsRefreshListFragment<TvTabBean> {

	// 标识
	public static final int TYPE_FOLLOW = 205;
	public static final int TYPE_HOT = 206;
	public static final int TYPE_NEWEST = 207;

	/**
	 * Read in initViews with a default of 0, which matches no tab kind, so in that case
	 * sendRequest sends nothing.
	 */
	private int type;

	@ViewInject(R.id.swipe_content)
	private SwipeToLoadLayout swipe_content;
	@ViewInject(R.id.swipe_target)
	private GridView swipe_target;

	/**
	 * Stores the tab kind under "type" for initViews to read.
	 */
	public static TvTabFragment getInstance(int type) {

		TvTabFragment fragment = new TvTabFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	protected void autoLoad4Network(MODE mode) {

		switch (mode) {
		case INIT:
			sendRequest(MODE.INIT);
			break;
		case REFRESH:
			sendRequest(MODE.REFRESH);
			break;
		case LOAD_MORE:
			break;
		}
	}

	// 请求数据的方法
	private void sendRequest(MODE mode) {

		// If there is no login info or no token, a toast asks the user to log in and
		// refreshListUi(null) is called instead of making any request.
		if (LocalDataManager.getInstance().getLoginInfo() == null) {
			Toast.makeText(getContext(), "请登录后重试", Toast.LENGTH_SHORT).show();
			refreshListUi(null);

		} else if (LocalDataManager.getInstance().getLoginInfo().getToken() == null) {
			Toast.makeText(getContext(), "请登录后重试", Toast.LENGTH_SHORT).show();
			refreshListUi(null);

		} else {
			switch (type) {
			case TYPE_FOLLOW:
				GlobalApiTask.getListFollow(new GetListCallback(mode, type));
				break;
			case TYPE_HOT:
				GlobalApiTask.getListHot(new GetListCallback(mode, type));
				break;
			case TYPE_NEWEST:
				GlobalApiTask.getListNewest(new GetListCallback(mode, type));
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected View buildContentView(View parent) {

		return LayoutInflater.from(parent.getContext()).inflate(
				R.layout.fragment_tab_tvtab, null);
	}

	@Override
	protected View buildItemView(TvTabBean item, int position,
			View convertView, ViewGroup parent) {

		TvTabItemView tvTabItemView;

		// Reuses a recycled cell when one is given. The cast holds because every cell this method
		// creates is a TvTabItemView.
		if (convertView == null) {
			tvTabItemView = new TvTabItemView(getContext());
		} else {
			tvTabItemView = (TvTabItemView) convertView;
		}

		tvTabItemView.setData(item);

		return tvTabItemView;
	}

	@Override
	protected void initViews() {

		// Set before initAutoloadDatas so that the first INIT request knows which API to call.
		type = getArguments().getInt("type", 0);

		// 不支持加载更多
		swipe_content.setLoadMoreEnabled(false);

		initRefreshListView(swipe_content, swipe_target, null);

		initAutoloadDatas();
	}

	@Override
	protected boolean hasNextPage() {
		return false;
	}

	// 异步回调需要解析数据的callback

	private class GetListCallback extends MeiLiBoDecodeCallbackImp {

		private MODE mode;
		/**
		 * Copy of the tab kind taken when the request is made; onSuccess picks its parsing branch
		 * from this value.
		 */
		private int type;

		public GetListCallback(MODE mode, int type) {

			this.mode = mode;
			this.type = type;

			// Only INIT shows the progress view; onFinished hides it for every mode.
			if (mode == MODE.INIT) {
				showProgressView();
			}
		}

		@Override
		public void onSuccess(JSONObject jsonObj) {

			if (getDestroyView()) {
				return;
			}

			Logger.LogShitou("请求成功  === >>>" + jsonObj.toString());

			ArrayList<TvTabBean> beans;

			// TYPE_FOLLOW expects "data" to be an array. TYPE_HOT and TYPE_NEWEST expect an object
			// holding a "list" array.
			switch (type) {
			case TYPE_FOLLOW:
				List<TvTabFollowBean> followBeans = JSON.parseArray(jsonObj
						.getString("data"), TvTabFollowBean.class);
				beans = PageUtils.buildTvTabItem(type, followBeans);
				break;
			case TYPE_HOT:
				List<TvTabHotBean> hotBeans = JSON.parseArray(jsonObj
						.getJSONObject("data").getString("list"),
						TvTabHotBean.class);
				beans = PageUtils.buildTvTabItem(type, hotBeans);
				break;
			case TYPE_NEWEST:
				List<TvTabNewestBean> newestBeans = JSON.parseArray(jsonObj
						.getJSONObject("data").getString("list"),
						TvTabNewestBean.class);
				beans = PageUtils.buildTvTabItem(type, newestBeans);
				break;

			default:
				// An unknown kind yields an empty list, which still goes to refreshListUi.
				beans = new ArrayList<>();
				break;
			}

			refreshListUi(beans);

		}

		@Override
		public void onFinished() {

			hideProgressView();
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {

			// Errors that arrive after the view is destroyed are ignored.
			if (getDestroyView()) {
				return;
			}

			// REFRESH only stops the spinner and resets the state, keeping the rows already shown.
			// No LOAD_MORE branch is needed, because sendRequest is only ever called with INIT or
			// REFRESH.
			if (mode == MODE.INIT) {
				// 如果是第一次请求 显示加载失败的界面
				refreshListUi(null);
			} else if (mode == MODE.REFRESH) {
				setRefreshing(false);
				ResetState();
			}

		}
	}

	/**
	 * Public wrapper over isDestroyView, used by the callbacks to skip work once the view is gone.
	 */
	public boolean getDestroyView() {
		return isDestroyView();
	}
}
