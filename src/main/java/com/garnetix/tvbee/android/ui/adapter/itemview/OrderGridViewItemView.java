/*
 * Lays out one horizontal grid row with up to two equal-width cells, each showing an OrderBean's
 * image, channel, subtitle and state badge. setData creates the cells only when first needed and
 * reuses them by child index afterwards. It hides the whole row for an empty list and leaves the
 * right cell blank when there is only one item. Each inner VodContentItemView keeps its own bean
 * and routes taps the way the other program rows do, by opening the player or the reservation
 * detail.
 */
package com.garnetix.tvbee.android.ui.adapter.itemview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.common.ReserveState;
import com.garnetix.tvbee.android.logic.api.beans.ProgrameItemBean;
import com.garnetix.tvbee.android.logic.api.beans.home.OrderBean;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.act.AbsBaseActivity;
import com.garnetix.tvbee.android.ui.act.ReserveDetailAct;
import com.garnetix.tvbee.android.ui.act.player.MediaPlayerAct;
import com.garnetix.tvbee.android.ui.frag.MoreOrderFragment;
import com.garnetix.tvbee.android.ui.widget.player.domain.MediaBean;

import java.util.List;

public class OrderGridViewItemView extends LinearLayout{

	private View leftContent,rightContent;

	/**
	 * Both cells share this one params object: width 0 with weight 1 splits the row evenly, so
	 * each cell takes half the width.
	 */
	private LinearLayout.LayoutParams layoutparams = null;

	public OrderGridViewItemView(Context context) {
		super(context);
		initViews();
	}

	public OrderGridViewItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public OrderGridViewItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews(){

		setOrientation(LinearLayout.HORIZONTAL);
		layoutparams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutparams.weight = 1.0f;


	}

	public void setData(List<OrderBean> hotNews){
		// A null or empty list hides the row with GONE but keeps any existing cells, so they can
		// be reused on the next call.
		if(hotNews==null || hotNews.size()==0){
			setVisibility(GONE);
		}else{
			setVisibility(VISIBLE);
			if (hotNews.size() >= 1) {
				// The left cell is always added first, so after the first call it is child 0 and
				// is fetched rather than rebuilt. Its 7dp outer and 3dp inner padding, together
				// with the right cell's mirror image, leave a 6dp gap between the two cells.
				if (getChildCount() < 1) {
					leftContent = new VodContentItemView(getContext());
					leftContent.setPadding(UITools.dip2px(getContext(), 7),0,UITools.dip2px(getContext(), 3),0);
					addView(leftContent,layoutparams);
				} else {
					leftContent = getChildAt(0);
				}
				refreshItemView(leftContent, hotNews
						.get(0));
			}
			if (hotNews.size() >= 2) {
				if (getChildCount() < 2) {
					rightContent = new VodContentItemView(getContext());
					rightContent.setPadding(UITools.dip2px(getContext(), 3),0,UITools.dip2px(getContext(), 7),0);
					addView(rightContent,layoutparams);
				} else {
					rightContent = getChildAt(1);
				}
				refreshItemView(rightContent, hotNews
						.get(1));
			} else if (rightContent != null) {
				rightContent.setVisibility(INVISIBLE);
			}
		}
	}


	/**
	 * A child that is not a VodContentItemView is hidden instead of filled.
	 */
	private void refreshItemView(View view, OrderBean bean) {
		if (view instanceof VodContentItemView) {
			view.setVisibility(VISIBLE);
			((VodContentItemView) view).setData(bean);
		} else {
			view.setVisibility(INVISIBLE);
		}
	}

	private  class VodContentItemView extends LinearLayout implements View.OnClickListener{
		private SimpleDraweeView content_image;

		private TextView text_title,text_subTitle;

		private TextView item_main_grid_state;

		/**
		 * 节目的数据Bean 备注数据为了点击跳转到详情页
		 */
		private OrderBean mOrderBean;

		public VodContentItemView(Context context) {
			super(context);
			init();
		}

		private void init(){
			setOrientation(VERTICAL);
			LayoutInflater.from(getContext()).inflate(R.layout.item_home_gird, this);
			content_image = (SimpleDraweeView) findViewById(R.id.item_main_grid_img);
			text_title = (TextView) findViewById(R.id.item_main_title_tv);
			text_subTitle = (TextView) findViewById(R.id.item_main_subtitle_tv);
			item_main_grid_state = (TextView)findViewById(R.id.item_main_grid_state);
			text_title.setSingleLine(true);
			// valueOf("END") resolves to TruncateAt.END, so long titles and subtitles end with an
			// ellipsis on a single line.
			text_title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			text_subTitle.setSingleLine(true);
			text_subTitle.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			this.setOnClickListener(this);
		}

		/**
		 * The bean is read right away without a check, so callers must pass a non-null OrderBean.
		 */
		public void setData(OrderBean bean){
			mOrderBean = bean;
			content_image.setImageURI(Uri.parse(bean.getPg_picurl()));
			text_title.setText(bean.getChannel_name());
			text_subTitle.setText(bean.getPg_subtitle());


			// Each state sets the badge text and colors. reserve and un_reserve share the same
			// colors and differ only in text.
			switch (bean.getState()) {
				case none:
					item_main_grid_state.setTextColor(getContext().getResources().getColor(R.color.common_white_85));
					item_main_grid_state.setBackgroundColor(getContext().getResources().getColor(R.color.common_black_f4));
					item_main_grid_state.setText("已结束");
					break;
				case playing:
					item_main_grid_state.setTextColor(getContext().getResources().getColor(R.color.common_white));
					item_main_grid_state.setBackgroundColor(getContext().getResources().getColor(R.color.common_blue_e22f90e6));
					item_main_grid_state.setText("直播中");
					break;
				case reserve:
					item_main_grid_state.setTextColor(getContext().getResources().getColor(R.color.common_white));
					item_main_grid_state.setBackgroundColor(getContext().getResources().getColor(R.color.common_orange_e2f39800));
					item_main_grid_state.setText("已预约");
					break;
				case un_reserve:
					item_main_grid_state.setTextColor(getContext().getResources().getColor(R.color.common_white));
					item_main_grid_state.setBackgroundColor(getContext().getResources().getColor(R.color.common_orange_e2f39800));
					item_main_grid_state.setText("预约");
					break;
				default:
					break;
			}
		}

		@Override
		public void onClick(View v) {
			if(mOrderBean!=null){
				if(mOrderBean.getState() == ReserveState.none){
					UITools.ShowLogicErrorCustomToast(getContext(), "节目已过期,无法预约!");
				}else if(mOrderBean.getState() == ReserveState.playing){
					if(getContext() instanceof AbsBaseActivity){
						Intent intent = new Intent();
						MediaBean _bean = new MediaBean();
						_bean.setTitle(mOrderBean.getChannel_name());
						_bean.setChannelId(mOrderBean.getChannel_id());
						intent.putExtra("media",_bean);
						((AbsBaseActivity)getContext()).jump2Act(MediaPlayerAct.class,intent);
					}
				}else if(mOrderBean.getState() == ReserveState.reserve || mOrderBean.getState() == ReserveState.un_reserve){
					if(getContext() instanceof AbsBaseActivity){
						Intent intent = new Intent();
						ProgrameItemBean _bean = new ProgrameItemBean();
						_bean.setChannel_id(mOrderBean.getChannel_id());
						_bean.setPg_id(mOrderBean.getPg_id());
						_bean.setPre_type("2");
						intent.putExtra("data", _bean);

						((AbsBaseActivity)getContext()).jump2Act4Result(ReserveDetailAct.class,intent,MoreOrderFragment.REQUEST_CODE);
					}
				}
			}
		}

	}
}
