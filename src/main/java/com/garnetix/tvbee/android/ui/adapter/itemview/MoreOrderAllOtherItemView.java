/*
 * A list row for one program guide entry (EpgItemBean). setData writes a heading made of play time
 * and channel, the program name, and a state badge colored by ReserveState. A tap branches on the
 * same state: an expired entry shows an error toast, a playing one opens the player for its
 * channel, and any other opens the reservation detail screen for a result. The layout is shared
 * with MoreOrderOtherItemView; this row differs in its bean type and in sending pre_type "1".
 */
package com.garnetix.tvbee.android.ui.adapter.itemview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.common.ReserveState;
import com.garnetix.tvbee.android.logic.api.beans.EpgItemBean;
import com.garnetix.tvbee.android.logic.api.beans.ProgrameItemBean;
import com.garnetix.tvbee.android.tools.DrawableTools;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.act.AbsBaseActivity;
import com.garnetix.tvbee.android.ui.act.ReserveDetailAct;
import com.garnetix.tvbee.android.ui.act.player.MediaPlayerAct;
import com.garnetix.tvbee.android.ui.frag.MoreOrderFragment;
import com.garnetix.tvbee.android.ui.widget.player.domain.MediaBean;
import com.garnetix.tvbee.android.util.Logger;

import java.text.SimpleDateFormat;

public class MoreOrderAllOtherItemView extends RelativeLayout implements
		OnClickListener {

	private static final String TAG = "MoreOrderOtherItemView";

	private TextView item_main_order_other_title;
	private TextView item_main_order_other_content_tv;
	private LinearLayout item_main_order_other_layout;
	private TextView item_main_order_other_play_type;

	/**
	 * Stored only when setData receives a non-null bean, so a null call leaves the previous entry
	 * and its texts in place for later taps.
	 */
	private EpgItemBean mEpgItemBean;
	private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(
			"MM.dd HH:mm");

	public MoreOrderAllOtherItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public MoreOrderAllOtherItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public MoreOrderAllOtherItemView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		// Padding and the selector background go on this root, so the pressed state covers the
		// whole row.
		this.setPadding(UITools.XW(15), 0, 0, 0);
		this.setBackgroundResource(R.drawable.selector_list_item);
		LayoutInflater.from(getContext()).inflate(R.layout.item_myorder_other,
				this);
		item_main_order_other_title = (TextView) this
				.findViewById(R.id.item_main_order_other_title);
		item_main_order_other_content_tv = (TextView) this
				.findViewById(R.id.item_main_order_other_content_tv);

		item_main_order_other_play_type = (TextView) this
				.findViewById(R.id.item_main_order_other_play_type);
				
		Logger.i("设置item数据............");

		this.setOnClickListener(this);
	}

	public void setData(EpgItemBean bean) {
		if (bean != null) {
			mEpgItemBean = bean;
		     // The heading reads formatted play time, two spaces, then the channel name;
		     // getEpg_playtime_Long supplies the milliseconds.
		     item_main_order_other_title.setText(mSimpleDateFormat.format(bean.getEpg_playtime_Long()) + "  " +
		    		 bean.getChannel_name());
		     item_main_order_other_content_tv.setText(bean.getEpg_name());
		     // The badge text comes from the state's own name, and the switch below sets only its
		     // colors.
		     item_main_order_other_play_type.setText(bean.getState().getName());

			// none gets grey on light grey, playing gets white on blue, and reserve and un_reserve
			// share blue on pale blue. Other states keep the colors the view already had. All
			// badges use a corner radius of 5 scaled units.
			switch (bean.getState()) {
			case none:
				item_main_order_other_play_type.setTextColor(0xff8e8e8e);
				item_main_order_other_play_type.setBackgroundDrawable(DrawableTools
						.buildRoundRectDrawable(UITools.XW(5),
								0xfff4f4f4));
				break;
			case playing:
				item_main_order_other_play_type
						.setTextColor(getResources().getColor(R.color.common_white));
				item_main_order_other_play_type.setBackgroundDrawable(DrawableTools
						.buildRoundRectDrawable(UITools.XW(5),
								0xff3792ec));
				
				break;
			case reserve:
				item_main_order_other_play_type.setTextColor(0xff3493e6);
				item_main_order_other_play_type.setBackgroundDrawable(DrawableTools
						.buildRoundRectDrawable(UITools.XW(5),
								0xffdceefe));
				
				break;
			case un_reserve:
				item_main_order_other_play_type.setTextColor(0xff3493e6);
				item_main_order_other_play_type.setBackgroundDrawable(DrawableTools
						.buildRoundRectDrawable(UITools.XW(5),
								0xffdceefe));
				break;

			default:
				break;
			}	
		}
	}

	@Override
	public void onClick(View v) {
		Logger.i("点击 item数据............");
		// Taps before a non-null bean is bound do nothing.
		if (mEpgItemBean != null) {
				// The expired state blocks the action with a toast, so nothing is launched.
				if (mEpgItemBean.getState() == ReserveState.none) {
					UITools.ShowLogicErrorCustomToast(getContext(), "节目已过期,无法预约!");
				}else if (mEpgItemBean.getState() == ReserveState.playing) {
					// 现在直接去播放页面
					if (getContext() instanceof AbsBaseActivity) {
						// The player gets the channel name as title and the channel id under the
						// "media" key; it is a plain jump with no result.
						Intent intent = new Intent();
						MediaBean _bean = new MediaBean();
						_bean.setTitle(mEpgItemBean.getChannel_name());
						_bean.setChannelId(mEpgItemBean.getChannel_id());
						intent.putExtra("media", _bean);
						((AbsBaseActivity) getContext()).jump2Act(
								MediaPlayerAct.class, intent);
					}
				} else {
					if (getContext() instanceof AbsBaseActivity) {
						Intent intent = new Intent();
						// A fresh ProgrameItemBean is built from the entry's channel id and epg
						// id, with pre_type "1". MoreOrderOtherItemView instead sends its own bean
						// with "2".
						ProgrameItemBean mProgrameItemBean = new ProgrameItemBean();
						mProgrameItemBean.setChannel_id(mEpgItemBean.getChannel_id());
						mProgrameItemBean.setPre_type("1");
                        mProgrameItemBean.setPg_id(mEpgItemBean.getEpg_id());
						intent.putExtra("data", mProgrameItemBean);
						((AbsBaseActivity) getContext()).jump2Act4Result(
								ReserveDetailAct.class, intent, MoreOrderFragment.REQUEST_CODE);
					}
				}
		}
	}

}
