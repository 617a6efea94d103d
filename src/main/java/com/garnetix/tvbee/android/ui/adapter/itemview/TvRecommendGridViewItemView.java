/*
 * Lays out one row of two equal-width square cells, each showing a recommended host's snapshot,
 * nickname, entry count and city, and opening that host's live room when tapped. The caller passes
 * a list to the row's setData. The row creates its two cells on first use and rebinds the same
 * children on later calls, so a recycled row keeps them. A cell's click first checks the stored
 * login info: with no login or no token it opens the login screen, otherwise it builds a
 * HotAnchorSummary from the bound bean and starts the live room.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.beans.home.RecommedHostsBean;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.act.AbsBaseActivity;
import com.garnetix.tvbee.android.ui.act.domain.LocalDataManager;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.HotAnchorSummary;
import com.garnetix.tvbee.android.ui.act.liveroom.LiveRoomActivity;
import com.garnetix.tvbee.android.ui.act.liveroom.player.PlayerFragment;
import com.garnetix.tvbee.android.ui.act.mine.LoginAct;

import java.util.List;

public class TvRecommendGridViewItemView extends LinearLayout
{
	/**
	 * Shared by both cells: zero width with weight 1 splits the row width evenly between them.
	 */
	private LinearLayout.LayoutParams layoutparams = null;
	private View leftContent;
	/**
	 * Cell views kept across setData calls; rightContent stays null until a list with two or more
	 * entries arrives.
	 */
	private View rightContent;

	public TvRecommendGridViewItemView(Context context) {
		super(context);
		initViews();
	}

	public TvRecommendGridViewItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public TvRecommendGridViewItemView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	/**
	 * Called by every constructor, so the orientation and the shared params exist before setData
	 * adds any child.
	 */
	private void initViews() {
		setOrientation(LinearLayout.HORIZONTAL);
		layoutparams = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.MATCH_PARENT);
		layoutparams.weight = 1;
	}

	public void setData(List<RecommedHostsBean> hotNews) {
		// A null or empty list hides the whole row with GONE so it takes no space; any other size
		// shows it.
		if (hotNews != null && hotNews.size() != 0) {
			setVisibility(View.VISIBLE);
			if (hotNews.size() >= 1) {
				// Children are created only when missing and rebound on reuse, so the padding (7dp
				// outer, 3dp toward the middle) is applied once per cell.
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
				// With a single entry, a right cell made by an earlier call is set to INVISIBLE
				// rather than GONE, so it keeps its weighted half and the left cell does not
				// stretch across the row.
				if (rightContent != null)
					rightContent.setVisibility(View.INVISIBLE);
			}
		} else {
			setVisibility(View.GONE);
		}
	}

	/**
	 * Only VodContentItemView children are bound; any other child type is hidden.
	 */
	private void refreshItemView(View view, RecommedHostsBean recommedHostsBean) {
		if (view instanceof VodContentItemView) {
			view.setVisibility(View.VISIBLE);
			((VodContentItemView) view).setData(recommedHostsBean);
		} else {
			view.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * One cell: inflates the tab grid layout, sizes its image area as a square and binds one
	 * RecommedHostsBean.
	 */
	private class VodContentItemView extends LinearLayout implements
			OnClickListener {
		/** 内容区域图片 */
		private SimpleDraweeView content_image;
		/** 热度 */
		private TextView text_subTitle;
		/** 地区 */
		private TextView item_tvtab_location;
		/** 主播昵称 */
		private TextView text_title;
		private TextView item_main_grid_state;
		private RelativeLayout item_main_grid_rlayout;
		private TextView item_main_grid_play_state;

		private RecommedHostsBean bean;

		public VodContentItemView(Context context) {
			super(context);
			init();
		}

		private void init() {
			setOrientation(LinearLayout.VERTICAL);
			LayoutInflater.from(getContext()).inflate(
					R.layout.item_tvtab_grid, this);
			item_main_grid_rlayout = (RelativeLayout) findViewById(R.id.item_main_grid_rlayout);
			content_image = (SimpleDraweeView) findViewById(R.id.item_main_grid_img);
			text_title = (TextView) findViewById(R.id.item_main_title_tv);
			item_main_grid_state = (TextView) findViewById(R.id.item_main_grid_state);
			item_main_grid_play_state = (TextView) findViewById(R.id.item_main_grid_play_state);
			// The play-state label here and the channel-state label below are hidden for every
			// cell of this row.
			item_main_grid_play_state.setVisibility(View.GONE);
			text_subTitle = (TextView) findViewById(R.id.item_main_subtitle_tv);
			item_tvtab_location = (TextView) findViewById(R.id.item_tvtab_location);
			item_main_grid_state.setVisibility(View.GONE);

			// two square cells per row: screen width minus outer and inner padding, halved
			int cellSize = (getResources().getDisplayMetrics().widthPixels - (UITools
					.dip2px(getContext(), 7) * 2 + UITools.dip2px(
					getContext(), 8))) / 2;
			// Example, if dip2px gives 21 for 7dp and 24 for 8dp on a 1080px screen: cellSize =
			// (1080 - (42 + 24)) / 2 = 507, applied to both the container and the image height.
			item_main_grid_rlayout.getLayoutParams().height = cellSize;
			content_image.getLayoutParams().height = cellSize;

			item_main_grid_state.setSingleLine(true);
			item_main_grid_state
					.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

			text_title.setSingleLine(true);
			text_title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

			text_subTitle.setSingleLine(true);
			text_subTitle.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

			setOnClickListener(this);
		}

		public void setData(RecommedHostsBean recommedHostsBean) {
			// The bean is kept for onClick. Each view is overwritten only when its value is
			// non-null, so a null snapshot, nickname or city leaves what a previous bind showed.
			bean = recommedHostsBean;
			// entercount is a string: null shows "0人", a non-negative number such as "15" shows
			// "15人", and a negative number leaves the label unchanged.
			if(recommedHostsBean.getEntercount()!=null){
				if(Integer.valueOf(recommedHostsBean.getEntercount())>=0){
					text_subTitle.setText(recommedHostsBean.getEntercount()
						+ "人");
				}
			}else{
				text_subTitle.setText("0人");
			}
			if(recommedHostsBean.getSnap()!=null){
				content_image.setImageURI(Uri.parse(recommedHostsBean.getSnap()));
			}
			if(recommedHostsBean.getNickname()!=null){
				text_title.setText(recommedHostsBean.getNickname());
			}
			if(recommedHostsBean.getCity()!=null){
				item_tvtab_location.setText(recommedHostsBean.getCity());
			}
		}

		@Override
		public void onClick(View v) { 
			// Clicks before the first bind are ignored. Missing login info or a null token sends
			// the user to LoginAct; only a logged-in user with a token reaches the live room.
			if (bean != null) {
				if (LocalDataManager.getInstance().getLoginInfo() == null) {
					((AbsBaseActivity) getContext()).jump2Act(LoginAct.class,
							new Intent());
				} else if (LocalDataManager.getInstance().getLoginInfo()
						.getToken() == null) {
					((AbsBaseActivity) getContext()).jump2Act(LoginAct.class,
							new Intent());
				} else {
					HotAnchorSummary datas = new HotAnchorSummary();
					datas.setId(bean.getId());
					datas.setNickname(bean.getNickname());
					datas.setCurrentRoomNum(bean.getCurroomnum());
					// strip the server prefix to get the relative snapshot path
					String snapPath="";
					// The prefix is removed by length alone: a snap longer than the fixed prefix
					// keeps everything after its first prefix-length characters, while a null or
					// shorter snap gives an empty path. The same path is used as both snap and
					// avatar.
					if (bean.getSnap()!=null&&bean.getSnap().length()>"http://liveapi.example".length()) {
						snapPath=bean.getSnap().substring("http://liveapi.example".length(), bean.getSnap().length());
					}
					datas.setSnap(snapPath);
					datas.setCity(bean.getCity());
					// Online count follows the label rule: null becomes 0, a non-negative string
					// is parsed, and a negative one leaves the summary's default.
					if(bean.getEntercount()!=null){
						if(Integer.valueOf(bean.getEntercount())>=0){
							datas.setOnlineCount(Integer.valueOf(bean.getEntercount()));
						}
					}else{
						datas.setOnlineCount(0);
					}
					datas.setAvatar(snapPath);
					if (getContext() instanceof AbsBaseActivity) {
						// No channel is attached here: both the intent and the player args get an
						// empty channel string.
						Intent intent = LiveRoomActivity.createIntent(
								getContext(), 1, datas.getCurrentRoomNum(),
								datas.getId(), "",
								PlayerFragment.createArgs(datas, ""));
						((AbsBaseActivity) getContext()).jump2Act(
								LiveRoomActivity.class, intent);
					}
				}
			}
		}

	};
}
