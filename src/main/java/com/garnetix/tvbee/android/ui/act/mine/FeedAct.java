/*
 * A feedback chat screen that shows a thread of FeedItem entries in a list. initView wires the
 * list to MineFeedAdapter and turns off refresh and load-more. It seeds the thread with a canned
 * greeting, disables the send button and fetches earlier feedback. GtFeedbackCallback appends that
 * history and enables sending. onClick sends non-empty input. On success, SendFeedbackCallback
 * appends the user's text and then a second canned reply. Both callbacks show the progress view
 * when they are constructed and hide it when they finish.
 */
package com.garnetix.tvbee.android.ui.act.mine;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.refresh.MODE;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.DefaultDecodeCallbackImp;
import com.garnetix.tvbee.android.logic.api.GlobalApiTask;
import com.garnetix.tvbee.android.logic.api.beans.FeedbackBean;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.act.AbsRefreshListAct;
import com.garnetix.tvbee.android.ui.adapter.MineFeedAdapter;
import com.garnetix.tvbee.android.ui.adapter.domain.FeedItem;
import com.garnetix.tvbee.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_mine_feed)
public class FeedAct extends AbsRefreshListAct<FeedItem> implements View.OnClickListener{
	
	/**
	 * mCurrentPage and mTotalPage both start at 1 and this class never changes them, so
	 * hasNextPage returns false.
	 */
	private int mCurrentPage = 1;
    private int mTotalPage = 1;
    List<FeedItem> mFeedArray = new ArrayList<FeedItem>();
    private String mDefaultContent,mDefaultContent2;

	@ViewInject(R.id.swipe_content)
	private SwipeToLoadLayout swipe_content;
	@ViewInject(R.id.swipe_target)
	private ListView swipe_target;
	
	@ViewInject(R.id.feed_input)
	private EditText feed_input;
	
	@ViewInject(R.id.feed_send)
	private TextView feed_send;
	
	@Override
	public void initView() {
		initRefreshListView(swipe_content, swipe_target, new MineFeedAdapter(getContext()));
		swipe_content.setLoadMoreEnabled(false);
		swipe_content.setRefreshEnabled(false);
        initAutoloadDatas();

		mDefaultContent = getString(R.string.personal_feedback_content01);
		mDefaultContent2 = getString(R.string.personal_feedback_content02);
		setTitle(getResources().getString(R.string.personal_sendFeed));
		if (mFeedArray==null){
			mFeedArray = new ArrayList<>();
		}
		// A FeedItem of type 0 is used for the screen's side of the thread, both for canned text
		// and for server replies.
		mFeedArray.add(new FeedItem(0, mDefaultContent));
		// Sending stays disabled until the history request succeeds and enables it; if that
		// request fails, the button stays disabled.
		feed_send.setEnabled(false);
		feed_send.setOnClickListener(this);
		GlobalApiTask.getFeedback(new GtFeedbackCallback());
	}

	@Override
	protected View buildItemView(FeedItem data, int position, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	protected boolean hasNextPage() {
		return mCurrentPage < mTotalPage;
	}

	@Override
	protected void autoLoad4Network(MODE mode) {

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feed_send:
			String sendText = feed_input.getText().toString();
			// Empty input is rejected with a toast before any request is made.
			if (TextUtils.isEmpty(sendText)){
				UITools.ShowLogicErrorCustomToast(getContext(), "请输入有效的反馈内容.");
				return;
			}
			swipe_target.setSelection(swipe_target.getBottom());
			GlobalApiTask.sendFeedback(sendText,new SendFeedbackCallback());

			break;

		default:
			break;
		}
		
	}

	private class GtFeedbackCallback extends DefaultDecodeCallbackImp{

		public GtFeedbackCallback() {
			showProgressView();
		}

		@Override
		public void onSuccess(JSONObject jsonObj) {
			hideProgressView();
			Logger.LogShitou("------->>>获取回复内容  "+jsonObj.toString());
			List<FeedbackBean> feedbackList = JSON.parseArray(jsonObj.getString("data"),FeedbackBean.class);
			for (FeedbackBean f: feedbackList){
				// Server type 1 maps to FeedItem type 1 and server type 2 to FeedItem type 0;
				// entries of any other type are dropped.
				if (f.getType() == 1){
					mFeedArray.add(new FeedItem(1, f.getContent()));
				}else if (f.getType() == 2){
					mFeedArray.add(new FeedItem(0, f.getContent()));
				}
			}
			refreshListUi(mFeedArray);

			swipe_target.setSelection(swipe_target.getBottom());
			feed_send.setEnabled(true);
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			hideProgressView();
		}
	}


	private class  SendFeedbackCallback extends DefaultDecodeCallbackImp{

		public SendFeedbackCallback() {
			showProgressView();
		}

		@Override
		public void onSuccess(JSONObject jsonObj) {
			hideProgressView();
			Logger.i("发送反馈成功");
			// The text is read from the input field when the response arrives, so this must run
			// before the next line clears the field.
			mFeedArray.add(new FeedItem(1, feed_input.getText().toString()));
			feed_input.setText(null);
			// Each successful send adds two rows: the user's text, then the second default reply.
			mFeedArray.add(new FeedItem(0, mDefaultContent2));
			refreshListUi(mFeedArray);
			swipe_target.setSelection(swipe_target.getBottom());
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			showToast("反馈失败 请重试!");
			hideProgressView();
		}
	}
}
