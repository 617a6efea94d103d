/*
 * Shows the locally stored viewing history in a grid. The list is read from MediaHistoryService,
 * not fetched over the network. The custom title widget has a delete button. It asks for
 * confirmation in a DefaultTextDialog, then clears the stored history and reloads the grid.
 * Load-more is turned off. Every load replaces the grid with the full stored list, so the page
 * counters never select a subset.
 */
package com.garnetix.tvbee.android.ui.act.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.android.refresh.MODE;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.beans.HistoryBean;
import com.garnetix.tvbee.android.logic.service.MediaHistoryService;
import com.garnetix.tvbee.android.ui.act.AbsRefreshListAct;
import com.garnetix.tvbee.android.ui.widget.itemview.channel.HistoryItemView;
import com.garnetix.tvbee.android.ui.widget.title.CommonTitleWidget;
import com.garnetix.tvbee.android.ui.window.AbsDialogInformation;
import com.garnetix.tvbee.android.ui.window.DefaultTextDialog;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 历史记录
 */
@ContentView(R.layout.act_mine_history)
public class MyHistoryAct extends AbsRefreshListAct<HistoryBean> {
	
	private int mCurrentPage = 1;
    private int mTotalPage = 1;

	@ViewInject(R.id.swipe_content)
	private SwipeToLoadLayout swipe_content;
	@ViewInject(R.id.swipe_target)
	private GridView swipe_target;

	@Override
	protected View buildCustomTitleWidget() {
		CommonTitleWidget mTitleWidget = new CommonTitleWidget(getContext());
		mTitleWidget.setTitle(getResources().getString(R.string.personal_myHistory));
		// The delete button does nothing until the dialog reports confirmation; a false result
		// leaves the history untouched.
		mTitleWidget.setFuncButton(R.drawable.mine_del, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DefaultTextDialog dialog = new DefaultTextDialog(getContext());
				dialog.setData(getResources().getString(R.string.personal_myHistory_delete));
				dialog.setOnEventListener(new AbsDialogInformation.OnEventListener() {
					@Override
					public void result(boolean flag) {
						if (flag){
							//删除
							MediaHistoryService.getInstance().clear();
							// The grid is reloaded after clearing so it shows the now-empty
							// history instead of the stale rows.
							initAutoloadDatas();
						}
					}
				});
				dialog.show();
			}
		});
		return mTitleWidget;
	}
	
	@Override
	public void initView() {
		initRefreshListView(swipe_content, swipe_target, null);
		swipe_content.setLoadMoreEnabled(false);
		initAutoloadDatas();
	}

	@Override
	protected void autoLoad4Network(MODE mode) {
		switch (mode) {
			case INIT:
			case REFRESH:
				// Paging state is reset here and advanced on load-more, but the whole stored list
				// is shown either way.
				mCurrentPage = 1;
				break;

			case LOAD_MORE:
				mCurrentPage += 1;
				break;

			default:
				break;
		}
		//从本地获取
		List<HistoryBean> historyBeans = MediaHistoryService.getInstance().getHistoryBeans();
		refreshListUi(historyBeans);
	}


	@Override
	protected View buildItemView(HistoryBean data, int position, View convertView, ViewGroup parent) {
		HistoryItemView mView=null;
		if(true){
			mView=new HistoryItemView(getContext());
		}else{
			mView=(HistoryItemView)convertView;
		}
		mView.setData(data);
		return mView;
	}

	@Override
	protected boolean hasNextPage() {
		// mTotalPage stays 1 and mCurrentPage is at least 1, so this always returns false and no
		// further page is requested.
		return mCurrentPage<mTotalPage;
	}
}
