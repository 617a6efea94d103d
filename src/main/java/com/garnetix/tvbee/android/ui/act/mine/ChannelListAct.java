/*
 * Lists channels grouped by class and returns the one the user taps to the calling screen.
 * initView sets the title and starts the request. Creating a GetLiveChannelList callback shows the
 * progress view. Its onSuccess parses the "data" array into ChannelClassBean objects, and
 * refreshUi adds one ChannelClassItemView per class. A tap on a channel goes to setActivityResult,
 * which returns the ChannelBean and finishes. A failed request shows the error view, and tapping
 * it runs onClickError4Reload to repeat the request.
 */
package com.garnetix.tvbee.android.ui.act.mine;

import android.content.Intent;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.DefaultDecodeCallbackImp;
import com.garnetix.tvbee.android.logic.api.GlobalApiTask;
import com.garnetix.tvbee.android.logic.api.beans.ChannelBean;
import com.garnetix.tvbee.android.logic.api.beans.ChannelClassBean;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.act.AbsBaseTitleActivity;
import com.garnetix.tvbee.android.ui.adapter.itemview.ChannelClassItemView;
import com.garnetix.tvbee.android.util.Logger;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 可开播频道
 * 选中的频道作为结果返回
 */
@ContentView(R.layout.act_mine_channel_list)
public class ChannelListAct extends AbsBaseTitleActivity{
	
	@ViewInject(R.id.act_mine_channel_list_content)
	private LinearLayout act_mine_channel_list_content;
	
	
	@Override
	public void initView() {
		setTitle("陪看频道");
		GlobalApiTask.getLiveChannelList(new GetLiveChannelList());
	}
	
	private void refreshUi(List<ChannelClassBean> liveChannelList){
		// refreshUi appends views to the container and never removes any, so each call adds rows
		// after whatever is already there.
		for (int i = 0; i < liveChannelList.size(); i++) {
			ChannelClassItemView classItemView = new ChannelClassItemView(getContext());
			classItemView.setOnItemClickListener(new ChannelClassItemView.OnItemClickListener() {
				@Override
				public void click(ChannelBean data, int itemPos, int channelPos) {
					setActivityResult(data);
				}
			});
			// Only the last class row gets 11dp of bottom padding, which spaces the end of the
			// list from the screen edge.
			if (i == liveChannelList.size() - 1) {
				classItemView.setPadding(0, 0, 0, UITools.dip2px(getContext(), 11));
			}
			classItemView.setData(liveChannelList.get(i),i);
			act_mine_channel_list_content.addView(classItemView);
		}
	}
	
	
	public void setActivityResult(ChannelBean channel) {
		Intent intent = new Intent();
		// The caller must read the channel back under the key "3003", together with
		// MyPlayAct.CHANNEL_RESULT_CODE.
		intent.putExtra("3003", channel);
		setResult(MyPlayAct.CHANNEL_RESULT_CODE, intent);
		finish();
	}

	private class GetLiveChannelList extends  DefaultDecodeCallbackImp{

		/**
		 * The progress view is shown as soon as a callback is constructed, so every request made
		 * with it starts with the progress view.
		 */
		public GetLiveChannelList() {
			showProgressView();
		}

		@Override
		public void onSuccess(JSONObject jsonObj) {
			JSONArray datas = jsonObj.getJSONArray("data");
			Logger.LogShitou("---->>>> 获取可开播频道成功 "+datas);
			showContentView();
			// A missing or empty array still shows the content view, just with no rows added.
			if (datas!=null && datas.size()>0){
				List<ChannelClassBean> liveChannelList = JSON.parseArray(datas.toString(),ChannelClassBean.class);
				ChannelListAct.this.refreshUi(liveChannelList);
			}
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			ChannelListAct.this.showErrorView(null);
		}
	}

	@Override
	protected void onClickError4Reload() {
		GlobalApiTask.getLiveChannelList(new GetLiveChannelList());
	}
}
