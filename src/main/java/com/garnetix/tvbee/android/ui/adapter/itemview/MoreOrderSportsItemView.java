/*
 * Renders one list row for a sports program and routes a tap on it. setData shows the play time
 * with the channel name, up to two teams each with a name and a logo, and a state label colored by
 * ReserveState. It keeps the bean, which onClick later reads. A tap on an expired program shows a
 * toast, a live one opens MediaPlayerAct for its channel, and any other state opens
 * ReserveDetailAct for a result. Every constructor runs initViews, so the child views exist before
 * setData is called.
 */
package com.garnetix.tvbee.android.ui.adapter.itemview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.common.ReserveState;
import com.garnetix.tvbee.android.logic.api.beans.ProgrameItemBean;
import com.garnetix.tvbee.android.logic.api.beans.ProgrameItemExtraBean;
import com.garnetix.tvbee.android.tools.DrawableTools;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.act.AbsBaseActivity;
import com.garnetix.tvbee.android.ui.act.ReserveDetailAct;
import com.garnetix.tvbee.android.ui.act.player.MediaPlayerAct;
import com.garnetix.tvbee.android.ui.frag.MoreOrderFragment;
import com.garnetix.tvbee.android.ui.widget.player.domain.MediaBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class MoreOrderSportsItemView extends RelativeLayout implements View.OnClickListener{
	
	private TextView item_main_order_sports_title;
	
	private TextView item_main_order_sports_A_tv;
	
	private SimpleDraweeView item_main_order_sports_A_img;
	
	private TextView item_main_order_sports_B_tv;
	
	private SimpleDraweeView item_main_order_sports_B_img;
	
	private TextView item_main_order_sports_play_type;
	
	/**
	 * 节目的数据Bean 备注数据为了点击跳转到详情页
	 */
	private ProgrameItemBean mProgrameItemBean;
	
	/**
	 * Formats the title prefix; for example, March 7 at 14:05 gives "03.07 14:05", and the channel
	 * name is appended directly with no separator.
	 */
	private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("MM.dd HH:mm");

	public MoreOrderSportsItemView(Context context) {
		super(context);
		initViews();
	}

	public MoreOrderSportsItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public MoreOrderSportsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}
	
	private void initViews(){
		LayoutInflater.from(getContext()).inflate(R.layout.item_myorder_sports, this);
		// Only the left edge gets padding, sized through UITools.XW.
		this.setPadding(UITools.XW(15), 0, 0, 0);
		this.setBackgroundResource(R.drawable.selector_list_item);
		item_main_order_sports_title=(TextView) this.findViewById(R.id.item_main_order_sports_title);
		item_main_order_sports_A_tv=(TextView) this.findViewById(R.id.item_main_order_sports_A_tv);
		item_main_order_sports_A_img=(SimpleDraweeView) this.findViewById(R.id.item_main_order_sports_A_img);
		item_main_order_sports_B_tv=(TextView) this.findViewById(R.id.item_main_order_sports_B_tv);
		item_main_order_sports_B_img=(SimpleDraweeView) this.findViewById(R.id.item_main_order_sports_B_img);
		item_main_order_sports_play_type=(TextView) this.findViewById(R.id.item_main_order_sports_play_type);
		// The whole row is the click target, and this view handles its own clicks.
		this.setOnClickListener(this);
	}
	
	public void setData(ProgrameItemBean bean){
		// The bean is stored even when it is null, so a later tap on this row does nothing because
		// onClick checks for null first.
		mProgrameItemBean = bean;
		// A null bean changes no view, so the row keeps whatever text, logos and label it showed
		// before.
		if(bean != null){//显示数据
			List<ProgrameItemExtraBean> pg_extends = bean.getPg_extend();
			//标题
			item_main_order_sports_title.setText(mSimpleDateFormat.format(bean.getPg_playtime_Long())+bean.getChannel_name());
			// Extra 0 fills team A and extra 1 fills team B, and any further entries are ignored.
			// With a single entry only team A is updated, so team B keeps its previous name and
			// logo.
			if(pg_extends != null){
				if(pg_extends.size() >= 1){
					//队伍A的名字
					ProgrameItemExtraBean _extra = pg_extends.get(0);
					item_main_order_sports_A_tv.setText(_extra.getTeam_name());
					//队伍A的图标
					item_main_order_sports_A_img.setImageURI(Uri.parse(_extra.getTeam_logo()));
				}
				if(pg_extends.size() >= 2){
					//队伍B的名字
					ProgrameItemExtraBean _extra = pg_extends.get(1);
					item_main_order_sports_B_tv.setText(_extra.getTeam_name());
					//队伍B的图标
					item_main_order_sports_B_img.setImageURI(Uri.parse(_extra.getTeam_logo()));
				}
			}
			// The label text is the state's own name, and the switch below sets only its colors.
			item_main_order_sports_play_type.setText(bean.getState().getName());
			switch (bean.getState()) {
				case none:
					item_main_order_sports_play_type.setTextColor(0xFF8E8E8E);
					item_main_order_sports_play_type.setBackgroundDrawable(DrawableTools.buildRoundRectDrawable(UITools.XW(5), 0xFFF4F4F4));
					break;
				case playing:
					item_main_order_sports_play_type.setTextColor(this.getResources().getColor(R.color.common_white));
					item_main_order_sports_play_type.setBackgroundDrawable(DrawableTools.buildRoundRectDrawable(UITools.XW(5), 0xFF3792EC));
					break;
				// reserve and un_reserve use the same colors, so the two differ only in the label
				// text.
				case reserve:
					item_main_order_sports_play_type.setTextColor(0xFF3493E6);
					item_main_order_sports_play_type.setBackgroundDrawable(DrawableTools.buildRoundRectDrawable(UITools.XW(5), 0xFFDCEEFE));
					break;
				case un_reserve:
					item_main_order_sports_play_type.setTextColor(0xFF3493E6);
					item_main_order_sports_play_type.setBackgroundDrawable(DrawableTools.buildRoundRectDrawable(UITools.XW(5), 0xFFDCEEFE));
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(mProgrameItemBean != null){
			// Expired programs (none) only show a toast. playing opens the player, and both
			// reserve states fall into the else branch.
			if(mProgrameItemBean.getState() == ReserveState.none){
				UITools.ShowLogicErrorCustomToast(getContext(), "节目已过期,无法预约!");
			}else if(mProgrameItemBean.getState() == ReserveState.playing){
				// A tap is silently ignored unless the hosting context is an AbsBaseActivity,
				// because the jump helpers live there.
				if(getContext() instanceof AbsBaseActivity){
					Intent intent = new Intent();
					MediaBean _bean = new MediaBean();
					_bean.setTitle(mProgrameItemBean.getChannel_name());
					_bean.setChannelId(mProgrameItemBean.getChannel_id());
					intent.putExtra("media",_bean);
					((AbsBaseActivity)getContext()).jump2Act(MediaPlayerAct.class,intent);
				}
			}else{
				if(getContext() instanceof AbsBaseActivity){
					Intent intent = new Intent();
					// This marks the stored bean itself with pre_type "2" before it is sent, so
					// the change stays on this row's data afterwards.
					mProgrameItemBean.setPre_type("2");
					// The detail screen is started for a result under
					// MoreOrderFragment.REQUEST_CODE, so the caller can refresh when it returns.
					intent.putExtra("data", mProgrameItemBean);
					((AbsBaseActivity)getContext()).jump2Act4Result(ReserveDetailAct.class,intent,MoreOrderFragment.REQUEST_CODE);
				}
			}
		}
	}

}
