/*
 * Shows up to two home-page recommended programs side by side, each in an inflated cell with a
 * picture, channel name, program name and a status badge. setData reuses existing children,
 * creates missing cells with mirrored padding, hides the right cell when only one item is given,
 * and hides the whole row for a null or empty list. A click acts on the item's ReserveState: ended
 * programs show a toast, live ones open the media player for the channel, and reservable ones open
 * the reservation detail screen for a result.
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
import com.garnetix.tvbee.android.logic.api.beans.home.HomeRecommendItemBean;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.act.AbsBaseActivity;
import com.garnetix.tvbee.android.ui.act.ReserveDetailAct;
import com.garnetix.tvbee.android.ui.act.player.MediaPlayerAct;
import com.garnetix.tvbee.android.ui.frag.MoreOrderFragment;
import com.garnetix.tvbee.android.ui.widget.player.domain.MediaBean;

import java.util.List;

public class GridViewItemView extends LinearLayout {
	private View leftContent;
	private View rightContent;
	private LinearLayout.LayoutParams layoutparams = null;

	public GridViewItemView(Context context) {
		super(context);
		initViews();
		
	}
	
	public GridViewItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	public GridViewItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		setOrientation(LinearLayout.HORIZONTAL);
		// Zero width with weight 1 gives each cell half the row; an INVISIBLE right cell still
		// keeps its half, so a lone left item does not stretch.
		layoutparams = new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT);
		layoutparams.weight = 1;
	}
	
	public void setData(List<HomeRecommendItemBean> hotNews){
		if(hotNews == null || hotNews.size() == 0){
			this.setVisibility(View.GONE);
			return;
		}
		this.setVisibility(View.VISIBLE);
		
		if(hotNews.size() >= 1){
			if(getChildCount() < 1){
				leftContent = new VodContentItemView(getContext());
				// 7 dp outer and 3 dp inner padding, mirrored on the right cell, leave a 6 dp gap
				// between the two pictures (3 + 3).
				leftContent.setPadding(UITools.dip2px(getContext(), 7), 0, UITools.dip2px(getContext(), 3), 0);
				addView(leftContent, layoutparams);
			}else{
				// A reused child is only rebound; its padding was set when it was first created.
				leftContent = getChildAt(0);
			}
			
			refreshItemView(leftContent, hotNews.get(0));
		}
		
		if(hotNews.size() >= 2){
			if(getChildCount() < 2){
				rightContent = new VodContentItemView(getContext());
				rightContent.setPadding(UITools.dip2px(getContext(), 3), 0, UITools.dip2px(getContext(), 7), 0);
				addView(rightContent, layoutparams);
			}else{
				rightContent = getChildAt(1);
			}
			
			refreshItemView(rightContent, hotNews.get(1));
		}else{
			if(rightContent != null){
				rightContent.setVisibility(View.INVISIBLE);
			}
		}
		
	}
	
	private void refreshItemView(View view, HomeRecommendItemBean bean){
		if(view instanceof VodContentItemView){
			view.setVisibility(View.VISIBLE);
			((VodContentItemView) view).setData(bean);
		}else{
			view.setVisibility(View.INVISIBLE);
		}
	}
	
	 private class VodContentItemView extends LinearLayout implements OnClickListener{
		 private SimpleDraweeView content_image;
		 private TextView text_title;
		 private TextView text_subTitle;
		 private TextView item_main_grid_state;
		 private HomeRecommendItemBean mHomeRecommendItemBean;
		 
		public VodContentItemView(Context context) {
			super(context);
			init();
		}
		
		private void init(){
			setOrientation(LinearLayout.VERTICAL);
			LayoutInflater.from(getContext()).inflate(R.layout.item_home_gird, this);
			content_image = (SimpleDraweeView) findViewById(R.id.item_main_grid_img);
			text_title = (TextView) findViewById(R.id.item_main_title_tv);
			text_subTitle = (TextView) findViewById(R.id.item_main_subtitle_tv);
			item_main_grid_state = (TextView) findViewById(R.id.item_main_grid_state);
			text_title.setSingleLine(true);
			
			// valueOf("END") resolves to the TruncateAt.END constant.
			text_title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			text_subTitle.setSingleLine(true);
			text_subTitle.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			setOnClickListener(this);
			
		}
		
		/**
		 * Expects a non-null bean: the image URL is parsed and the state is switched on with no
		 * null check.
		 */
		public void setData(HomeRecommendItemBean bean){
			mHomeRecommendItemBean =  bean;
			
			content_image.setImageURI(Uri.parse(bean.getPr_picurl()));
			text_title.setText(bean.getChannel_name());
			text_subTitle.setText(bean.getPr_name());
			
			// Each ReserveState picks a badge: none shows the ended label on a dark background,
			// playing shows the live label on blue, and reserve and un_reserve share the orange
			// background with the reserved and reserve labels.
			switch (bean.getState()) {
			case none:
				item_main_grid_state.setTextColor(getContext().getResources().getColor(R.color.common_white_85));
				item_main_grid_state.setBackgroundColor(getContext().getResources().getColor(R.color.common_black_f4));
				item_main_grid_state.setText("已结束");//已结束
				break;
			case playing:
				item_main_grid_state.setTextColor(getContext().getResources().getColor(R.color.common_white));
				item_main_grid_state.setBackgroundColor(getContext().getResources().getColor(R.color.common_blue_e22f90e6));
				item_main_grid_state.setText("直播中");//直播中
				break;
			case reserve:
				item_main_grid_state.setTextColor(getContext().getResources().getColor(R.color.common_white));
				item_main_grid_state.setBackgroundColor(getContext().getResources().getColor(R.color.common_orange_e2f39800));
				item_main_grid_state.setText("已预约");//已预约
				break;
			case un_reserve:
				item_main_grid_state.setTextColor(getContext().getResources().getColor(R.color.common_white));
				item_main_grid_state.setBackgroundColor(getContext().getResources().getColor(R.color.common_orange_e2f39800));
				item_main_grid_state.setText("预约");//未预约
				break;
			}
		}

		@Override
		public void onClick(View v) {
			// A cell that was never bound ignores clicks.
			if(mHomeRecommendItemBean == null) return;
			if(mHomeRecommendItemBean.getState() == ReserveState.none){//已结束
				// An ended program cannot be reserved, so the click only shows an error toast.
				UITools.ShowLogicErrorCustomToast(getContext(), "节目已过期,无法预约!");
				return;
			}else if(mHomeRecommendItemBean.getState() == ReserveState.playing){//直播中
				// Navigation needs the context to be an AbsBaseActivity; in any other context the
				// click does nothing.
				if(getContext() instanceof AbsBaseActivity){
					Intent intent = new Intent();
					// The player gets only the channel name as its title and the channel id,
					// wrapped in a MediaBean under the "media" extra.
					MediaBean _bean = new MediaBean();
					_bean.setTitle(mHomeRecommendItemBean.getChannel_name());
					_bean.setChannelId(mHomeRecommendItemBean.getChannel_id());
					intent.putExtra("media", _bean);
					((AbsBaseActivity)getContext()).jump2Act(MediaPlayerAct.class, intent);
				}
			}else if(mHomeRecommendItemBean.getState() == ReserveState.reserve ||
					mHomeRecommendItemBean.getState() == ReserveState.un_reserve){//预约
				if(getContext() instanceof AbsBaseActivity){
					Intent intent = new Intent();
					// Reserved and unreserved programs both open ReserveDetailAct with a
					// ProgrameItemBean holding the channel id, the program id and pre_type "2"
					// under the "data" extra; the result comes back under
					// MoreOrderFragment.REQUEST_CODE.
					ProgrameItemBean _bean = new ProgrameItemBean();
					_bean.setChannel_id(mHomeRecommendItemBean.getChannel_id());
					_bean.setPg_id(mHomeRecommendItemBean.getPg_id());
					_bean.setPre_type("2");
					intent.putExtra("data", _bean);
					((AbsBaseActivity)getContext()).jump2Act4Result(ReserveDetailAct.class, intent, MoreOrderFragment.REQUEST_CODE);
				}
			}
		}
	}
}
