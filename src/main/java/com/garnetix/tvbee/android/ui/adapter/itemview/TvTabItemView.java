/*
 * Shows one square grid cell for a TV-tab entry and opens that entry's live room when tapped.
 * setData reads the wrapper's type to cast its inner bean to the follow, hot or newest bean. It
 * collects display strings with empty or zero defaults and hands them to setShowData. onClick
 * repeats the same type switch to copy ids, room number, snapshot, avatar and channel into a
 * HotAnchorSummary. The click listener is attached only in setData, so a cell that was never bound
 * ignores taps. No login check is made before opening the room.
 */
package com.garnetix.tvbee.android.ui.adapter.itemview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.beans.tvtab.TvTabBean;
import com.garnetix.tvbee.android.logic.api.beans.tvtab.TvTabFollowBean;
import com.garnetix.tvbee.android.logic.api.beans.tvtab.TvTabHotBean;
import com.garnetix.tvbee.android.logic.api.beans.tvtab.TvTabNewestBean;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.act.AbsBaseActivity;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.HotAnchorSummary;
import com.garnetix.tvbee.android.ui.act.liveroom.LiveRoomActivity;
import com.garnetix.tvbee.android.ui.act.liveroom.player.PlayerFragment;
import com.garnetix.tvbee.android.ui.frag.TvTabFragment;

public class TvTabItemView extends LinearLayout implements View.OnClickListener
{
	/** 内容区域图片 */
	private SimpleDraweeView content_image;
	/** 人数 */
	private TextView text_subTitle;
	/** 标题 */
	private TextView text_title;
	/** 所在位置 */
	private TextView item_tvtab_location;
	private TextView item_main_grid_state;
	/** 直播状态 */
	private TextView item_main_grid_play_state;
	/** 图片容器 */
	private RelativeLayout item_main_grid_rlayout;
	/**
	 * The last bound wrapper. onClick reads its type and bean, and it is assigned before the
	 * listener is attached.
	 */
	private TvTabBean mTvTabItem;

	/**
	 * The shorter constructors chain into the three-argument one, so init runs once per instance.
	 */
	public TvTabItemView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public TvTabItemView(Context context) {
		this(context, null);
	}

	public TvTabItemView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init()
	{
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(getContext()).inflate(R.layout.item_tvtab_grid, this);

		item_main_grid_rlayout = (RelativeLayout) findViewById(R.id.item_main_grid_rlayout);
		content_image = (SimpleDraweeView) findViewById(R.id.item_main_grid_img);
		text_title = (TextView) findViewById(R.id.item_main_title_tv);
		item_main_grid_state = (TextView) findViewById(R.id.item_main_grid_state);
		item_main_grid_play_state = (TextView) findViewById(R.id.item_main_grid_play_state);
		text_subTitle = (TextView) findViewById(R.id.item_main_subtitle_tv);
		item_tvtab_location = (TextView) findViewById(R.id.item_tvtab_location);

		// two square cells per row: screen width minus outer and inner padding, halved
		int cellSize = (getResources().getDisplayMetrics().widthPixels - (UITools
				.dip2px(getContext(), 7) * 2 + UITools.dip2px(getContext(), 8))) / 2;
		// Square cell: half the screen width after 7dp on each side and an 8dp gap. If dip2px
		// gives 21 and 24 on a 1080px screen, the height is (1080 - 66) / 2 = 507.
		item_main_grid_rlayout.getLayoutParams().height = cellSize;
		content_image.getLayoutParams().height = cellSize;
	}

	public void setData(TvTabBean item)
	{
		// A null item returns early, leaving the previous content and listener in place.
		if (item == null)
			return;
		mTvTabItem = item;
		setOnClickListener(this);
		/** 内容区域图片 */
		String url = "";
		/** 标题 */
		String name = "";
		/** 热度 */
		String count = "0";
		/** 地区 */
		String city = "";
		/** 频道名 */
		String channel = "";
		// Defaults reach setShowData when a field is null or the type matches no case. Empty
		// channel and play-state strings hide their labels, and count "0" shows "0人".
		String play_state = "";
		// Each case casts getBean() to the bean class for that type, so the stored bean must match
		// the type or the cast throws ClassCastException.
		switch (mTvTabItem.getType())
		{
		case TvTabFragment.TYPE_FOLLOW:
			TvTabFollowBean followBean = (TvTabFollowBean) item.getBean();
			if(followBean.getSnap()!=null){
				// Snapshots arrive as relative paths, so the fixed prefix is prepended; "/a.jpg"
				// becomes the prefix followed by "/a.jpg". A null snap leaves url empty.
				url = "http://liveapi.example" + followBean.getSnap();
			}
			if(followBean.getNickname()!=null){
				name = followBean.getNickname();
			}
			// The count is turned into a string here so setShowData can append the "人" suffix.
			count = followBean.getOnlinenum()+"";
			if(followBean.getCity()!=null){
				city = followBean.getCity();
			}
			if(followBean.getChannel_name()!=null){
				channel = followBean.getChannel_name();
			}
			// Only online == 1 sets "直播中"; any other value leaves play_state empty, which hides
			// the live label.
			if (followBean.getOnline() == 1) {
				play_state = "直播中";
			}
			break;
		case TvTabFragment.TYPE_HOT:
			TvTabHotBean hotBean = (TvTabHotBean) item.getBean();
			if(hotBean.getSnap()!=null){
				url = "http://liveapi.example" + hotBean.getSnap();
			}
			if(hotBean.getNickname()!=null){
				name = hotBean.getNickname();
			}
			count = hotBean.getOnlinenum()+"";
			if(hotBean.getCity()!=null){
				city = hotBean.getCity();
			}
			if(hotBean.getChannel_name()!=null){
				channel = hotBean.getChannel_name();
			}
			if (hotBean.getOnline() == 1) {
				play_state = "直播中";
			}
			break;
		case TvTabFragment.TYPE_NEWEST:
			TvTabNewestBean newestBean = (TvTabNewestBean) item.getBean();
			if(newestBean.getSnap()!=null){
				url = "http://liveapi.example" + newestBean.getSnap();
			}
			if(newestBean.getNickname()!=null){
				name = newestBean.getNickname();
			}
			if(newestBean.getCity()!=null){
				city = newestBean.getCity();
			}
			if(newestBean.getChannel_name()!=null){
				channel = newestBean.getChannel_name();
			}
			count = newestBean.getOnlinenum()+"";
			if (newestBean.getOnline() == 1) {
				play_state = "直播中";
			}
			break;
		}
		setShowData(play_state, url, name, count, city, channel);
	}

	private void setShowData(String play_state, String url, String name,
			String count, String city, String channel)
	{
		// An empty string is the hide signal. A non-empty channel name is shown after the "频道陪看 :
		// " label.
		if(channel.equals("")){
			item_main_grid_state.setVisibility(View.GONE);
		}else{
			item_main_grid_state.setVisibility(View.VISIBLE);
			item_main_grid_state.setText("频道陪看 : " + channel);
		}
		if(play_state.equals("")){
			item_main_grid_play_state.setVisibility(View.GONE);
		}else{
			item_main_grid_play_state.setVisibility(View.VISIBLE);
			item_main_grid_play_state.setText(play_state);
		}
		content_image.setImageURI(Uri.parse(url));
		text_title.setText(name);
		text_subTitle.setText(count + "人");
		item_tvtab_location.setText(city);
	}

	@Override
	public void onClick(View v) {
		// mTvTabItem is non-null here because the listener is attached only after setData stores a
		// non-null item.
		HotAnchorSummary datas = new HotAnchorSummary();
		switch (mTvTabItem.getType()) {
		case TvTabFragment.TYPE_FOLLOW:
			TvTabFollowBean followBean = (TvTabFollowBean) mTvTabItem.getBean();
			datas.setId(followBean.getId());
			datas.setNickname(followBean.getNickname());
			datas.setCurrentRoomNum(followBean.getCurroomnum());
			// The raw relative snap is passed on, without the prefix that setShowData adds for
			// display.
			datas.setSnap(followBean.getSnap());
			datas.setCity(followBean.getCity());
			datas.setOnlineCount(followBean.getOnlinenum());
			datas.setAvatar(followBean.getAvatar());
			datas.setChannel_id(followBean.getChannel_id());
			break;
		case TvTabFragment.TYPE_HOT:
			TvTabHotBean hotBean = (TvTabHotBean) mTvTabItem.getBean();
			datas.setId(hotBean.getId());
			datas.setNickname(hotBean.getNickname());
			// The hot bean's room number goes through String.valueOf, while the follow and newest
			// getters are passed as they are.
			datas.setCurrentRoomNum(String.valueOf(hotBean
					.getCurroomnum()));
			datas.setSnap(hotBean.getSnap());
			datas.setCity(hotBean.getCity());
			datas.setOnlineCount(hotBean.getOnlinenum());
			datas.setAvatar(hotBean.getAvatar());
			datas.setChannel_id(hotBean.getChannel_id());
			break;
		case TvTabFragment.TYPE_NEWEST:
			TvTabNewestBean newestBean = (TvTabNewestBean) mTvTabItem.getBean();
			datas.setId(newestBean.getId());
			datas.setNickname(newestBean.getNickname());
			datas.setCurrentRoomNum(newestBean.getCurroomnum());
			datas.setSnap(newestBean.getSnap());
			datas.setCity(newestBean.getCity());
			datas.setOnlineCount(0);
			datas.setAvatar(newestBean.getAvatar());
			datas.setChannel_id(newestBean.getChannel_id());
			datas.setOnlineCount(newestBean.getOnlinenum());
			break;
		}
		if (getContext() instanceof AbsBaseActivity) {
			String channel = datas.getChannel_id();
			// Null and "0" both mean no channel and are normalized to an empty string, so the room
			// still opens without a channel. For example, "0" becomes "" in both createIntent and
			// createArgs.
			if (channel == null) {
				datas.setChannel_id("");
			} else if (channel.equals("0")) {
				datas.setChannel_id("");
			}
			Intent intent = LiveRoomActivity
					.createIntent(getContext(), 1, datas
							.getCurrentRoomNum(), datas.getId(),
							datas.getChannel_id(), PlayerFragment
									.createArgs(datas, datas
											.getChannel_id()));
			((AbsBaseActivity) getContext()).jump2Act(LiveRoomActivity.class, intent);
		}
	}
}
