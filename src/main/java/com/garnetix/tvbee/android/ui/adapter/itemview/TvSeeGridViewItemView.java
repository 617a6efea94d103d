/*
 * Lays out one row of two equal-width cells for AccompanyBean entries. Each cell shows a live
 * picture, a small snapshot icon, the channel name, nickname, viewer count and city, and opens a
 * channel-bound live room when tapped. The row's setData creates the two cells on first use and
 * rebinds the existing children later. When only one item arrives, it hides a right cell left over
 * from an earlier two-item list. A cell's click needs an AbsBaseActivity context, stored login
 * info with a token and a usable channel id. Without login it opens LoginAct; without a channel id
 * it shows a short toast and stays put.
 */
package com.garnetix.tvbee.android.ui.adapter.itemview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.beans.home.AccompanyBean;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.act.AbsBaseActivity;
import com.garnetix.tvbee.android.ui.act.domain.LocalDataManager;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.HotAnchorSummary;
import com.garnetix.tvbee.android.ui.act.liveroom.LiveRoomActivity;
import com.garnetix.tvbee.android.ui.act.liveroom.player.PlayerFragment;
import com.garnetix.tvbee.android.ui.act.mine.LoginAct;

import java.util.List;

public class TvSeeGridViewItemView extends LinearLayout
{
	/**
	 * Zero width with weight 1, shared by both cells, so each takes half the row.
	 */
	private LinearLayout.LayoutParams layoutparams = null;
	private View leftContent;
	private View rightContent;
	public TvSeeGridViewItemView(Context context) {
		super(context);
		initViews();
	}

	public TvSeeGridViewItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public TvSeeGridViewItemView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		setOrientation(LinearLayout.HORIZONTAL);
		layoutparams = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.MATCH_PARENT);
		layoutparams.weight = 1;
	}

	public void setData(List<AccompanyBean> hotNews) {
		// A null or empty list collapses the row with GONE; otherwise it is made visible before
		// the cells are bound.
		if (hotNews != null && hotNews.size() != 0) {
			setVisibility(View.VISIBLE);
			if (hotNews.size() >= 1) {
				// Cells are added only when missing, so padding (7dp outer, 3dp inner) is set once
				// and later calls rebind children 0 and 1.
				if (getChildCount() < 1) {
					leftContent = new VodContentItemView(getContext());
					leftContent.setPadding(
							UITools.dip2px(getContext(), 7), 0,
							UITools.dip2px(getContext(), 3), 0);
					addView(leftContent, layoutparams);
				} else {
					leftContent = getChildAt(0);
				}
				refreshItemView(leftContent, hotNews.get(0));
			}
			if (hotNews.size() >= 2) {
				if (getChildCount() < 2) {
					rightContent = new VodContentItemView(getContext());
					rightContent.setPadding(
							UITools.dip2px(getContext(), 3), 0,
							UITools.dip2px(getContext(), 7), 0);
					addView(rightContent, layoutparams);
				} else {
					rightContent = getChildAt(1);
				}
				refreshItemView(rightContent, hotNews.get(1));
			} else {
				// INVISIBLE keeps the right cell's weighted space, so a single left cell stays at
				// half width.
				if (rightContent != null)
					rightContent.setVisibility(View.INVISIBLE);
			}
		} else {
			setVisibility(View.GONE);
		}
	}

	/**
	 * Non-cell children are hidden rather than bound.
	 */
	private void refreshItemView(View view, AccompanyBean accompanyBean) {
		if (view instanceof VodContentItemView) {
			view.setVisibility(View.VISIBLE);
			((VodContentItemView) view).setData(accompanyBean);
		} else {
			view.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * This cell is a RelativeLayout whose height comes from its inflated layout; unlike the
	 * recommend row, no square size is computed.
	 */
	private class VodContentItemView extends RelativeLayout implements
			OnClickListener {
		/** 内容区域图片 */
		private SimpleDraweeView content_image;
		private SimpleDraweeView item_main_grid_icon;
		/** 人数 */
		private TextView text_subTitle;
		/** 标题 */
		private TextView text_title;
		private TextView item_main_grid_state;
		private TextView item_main_grid_play_state;
		private AccompanyBean mOrderBean;
		private TextView item_main_subtitle_tv01;

		public VodContentItemView(Context context) {
			super(context);
			init();
		}

		private void init() {
			LayoutInflater.from(getContext()).inflate(
					R.layout.item_home_tv_see_grid, this);
			content_image = (SimpleDraweeView) findViewById(R.id.item_main_grid_img);
			item_main_grid_icon = (SimpleDraweeView) findViewById(R.id.item_main_grid_icon);
			text_title = (TextView) findViewById(R.id.item_main_title_tv);
			text_subTitle = (TextView) findViewById(R.id.item_main_subtitle_tv);
			item_main_subtitle_tv01 = (TextView) findViewById(R.id.item_main_subtitle_tv01);
			item_main_grid_state = (TextView) findViewById(R.id.item_main_grid_state);
			item_main_grid_play_state = (TextView) findViewById(R.id.item_main_grid_play_state);
			// Only the play-state label is hidden; item_main_grid_state stays visible to carry the
			// channel name.
			item_main_grid_play_state.setVisibility(View.GONE);
			text_title.setSingleLine(true);
			text_title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			text_subTitle.setSingleLine(true);
			text_subTitle.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			setOnClickListener(this);
		}

		public void setData(AccompanyBean accompanyBean) {
			// A null bean is ignored, so the cell keeps its previous bean and content.
			if (accompanyBean != null) {
				mOrderBean = accompanyBean;
				if(accompanyBean.getLive_picurl()!=null){
					content_image.setImageURI(Uri.parse(accompanyBean
							.getLive_picurl()));
				}
				if(accompanyBean.getSnap()!=null){
					item_main_grid_icon.setImageURI(Uri.parse(accompanyBean
							.getSnap()));
				}
				if(accompanyBean.getChannel_name()!=null){
					item_main_grid_state.setText(accompanyBean
							.getChannel_name());
				}
				if(accompanyBean.getNickname()!=null){
					text_title.setText(accompanyBean.getNickname());
				}
				// entercount is numeric here: 12 shows "12人", while 0 or any negative value shows
				// "0人".
				if(accompanyBean.getEntercount()>0){
					text_subTitle.setText(accompanyBean.getEntercount()
							+ "人");
				}else{
					text_subTitle.setText("0人");
				}
				// A null city shows the fixed placeholder "火星", so stale text from a reused cell
				// never remains.
				if(accompanyBean.getCity()!=null){
					item_main_subtitle_tv01.setText(accompanyBean.getCity());
				}else{
					item_main_subtitle_tv01.setText("火星");
				}
			}
		}

		@Override
		public void onClick(View v) {
			if (mOrderBean != null) {
				// The context is checked before login, so a cell hosted outside an AbsBaseActivity
				// does nothing on click.
				if (getContext() instanceof AbsBaseActivity) {
					if (LocalDataManager.getInstance().getLoginInfo() == null) {
						((AbsBaseActivity) getContext()).jump2Act(
								LoginAct.class, new Intent());
					} else if (LocalDataManager.getInstance().getLoginInfo()
							.getToken() == null) {
						((AbsBaseActivity) getContext()).jump2Act(
								LoginAct.class, new Intent());
					} else {
						HotAnchorSummary datas = new HotAnchorSummary();
						datas.setId(mOrderBean.getId());
						datas.setNickname(mOrderBean.getNickname());
						datas.setCurrentRoomNum(mOrderBean.getCurroomnum());
						// strip the server prefix to get the relative snapshot path
						String snapPath="";
						// Length-based prefix removal: a longer snap keeps its tail after the
						// prefix length, and a null or shorter one yields an empty path used for
						// both snap and avatar.
						if (mOrderBean.getSnap()!=null&&mOrderBean.getSnap().length()>"http://liveapi.example".length()) {
							snapPath=mOrderBean.getSnap().substring("http://liveapi.example".length(), mOrderBean.getSnap().length());
						}
						datas.setSnap(snapPath);
						datas.setCity(mOrderBean.getCity());
						// Online count is always 0 on this path; the bean's entercount is not
						// carried over.
						datas.setOnlineCount(0);
						datas.setAvatar(snapPath);
						datas.setChannel_id(mOrderBean.getChannel_id());
						String channel = datas.getChannel_id();
						// Null and "0" both count as no channel: each shows the "频道ID为空" toast and
						// does not navigate. Any other id, for example "12", goes to both the
						// intent and the player args.
						if (channel == null) {
							Toast.makeText(getContext(), "频道ID为空", Toast.LENGTH_SHORT)
									.show();
						} else {
							if (channel.equals("0")) {
								Toast.makeText(getContext(), "频道ID为空",
										Toast.LENGTH_SHORT).show();
							} else {
								Intent intent = LiveRoomActivity
										.createIntent(getContext(), 1, datas
												.getCurrentRoomNum(), datas
												.getId(), datas.getChannel_id(),
												PlayerFragment.createArgs(
														datas,
														datas.getChannel_id()));
								((AbsBaseActivity) getContext()).jump2Act(
										LiveRoomActivity.class, intent);
							}
						}
					}
				}
			}
		}
	};
}
