/*
 * The same row layout as MoreOrderAllOtherItemView, bound to a ProgrameItemBean. setData fills the
 * time and channel heading, the program name and a state-colored badge. A tap shows a toast for an
 * expired program, opens the player for a playing one, and otherwise sends the bound bean itself
 * to the reservation detail screen with pre_type "2". setData has no null guard, so it must be
 * given a bean.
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
import com.garnetix.tvbee.android.logic.api.beans.ProgrameItemBean;
import com.garnetix.tvbee.android.tools.DrawableTools;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.act.AbsBaseActivity;
import com.garnetix.tvbee.android.ui.act.ReserveDetailAct;
import com.garnetix.tvbee.android.ui.act.player.MediaPlayerAct;
import com.garnetix.tvbee.android.ui.frag.MoreOrderFragment;
import com.garnetix.tvbee.android.ui.widget.player.domain.MediaBean;

import java.text.SimpleDateFormat;

public class MoreOrderOtherItemView extends RelativeLayout implements
		OnClickListener {

	private static final String TAG = "MoreOrderOtherItemView";

	private TextView item_main_order_other_title;
	private TextView item_main_order_other_content_tv;
	private LinearLayout item_main_order_other_layout;
	private TextView item_main_order_other_play_type;

	/**
	 * Kept by reference and put into the detail intent as is; onClick writes pre_type "2" into
	 * this same object, so the caller's bean changes too.
	 */
	private ProgrameItemBean mProgrameItemBean;
	private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(
			"MM.dd HH:mm");

	public MoreOrderOtherItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public MoreOrderOtherItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public MoreOrderOtherItemView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		// Inflates into this root first; padding and the selector background are then applied to
		// the root, so the pressed state spans the whole row.
		LayoutInflater.from(getContext()).inflate(R.layout.item_myorder_other,
				this);
		this.setPadding(UITools.XW(15), 0, 0, 0);
		this.setBackgroundResource(R.drawable.selector_list_item);
		item_main_order_other_title = (TextView) this
				.findViewById(R.id.item_main_order_other_title);
		item_main_order_other_content_tv = (TextView) this
				.findViewById(R.id.item_main_order_other_content_tv);

		item_main_order_other_play_type = (TextView) this
				.findViewById(R.id.item_main_order_other_play_type);

		this.setOnClickListener(this);
	}

	public void setData(ProgrameItemBean bean) {
		mProgrameItemBean = bean;
		// Dereferences the bean without a check. The heading is the formatted play time from
		// getPg_playtime_Long, two spaces, then the channel name.
		item_main_order_other_title.setText(mSimpleDateFormat.format(bean
				.getPg_playtime_Long()) + "  " + bean.getChannel_name());
		item_main_order_other_content_tv.setText(bean.getPg_name());
		// The badge text comes from the state's name, and the switch below sets only its colors.
		item_main_order_other_play_type.setText(bean.getState().getName());

		// The same palette as MoreOrderAllOtherItemView: grey for none, white on blue for playing,
		// blue on pale blue for both reserve and un_reserve. Other states keep their earlier
		// colors.
		switch (bean.getState()) {
		case none:
			item_main_order_other_play_type.setTextColor(0xff8e8e8e);
			item_main_order_other_play_type
					.setBackgroundDrawable(DrawableTools
							.buildRoundRectDrawable(UITools.XW(5),
									0xfff4f4f4));
			break;
		case playing:
			item_main_order_other_play_type.setTextColor(getResources()
					.getColor(R.color.common_white));
			item_main_order_other_play_type
					.setBackgroundDrawable(DrawableTools
							.buildRoundRectDrawable(UITools.XW(5),
									0xff3792ec));

			break;
		case reserve:
			item_main_order_other_play_type.setTextColor(0xff3493e6);
			item_main_order_other_play_type
					.setBackgroundDrawable(DrawableTools
							.buildRoundRectDrawable(UITools.XW(5),
									0xffdceefe));

			break;
		case un_reserve:
			item_main_order_other_play_type.setTextColor(0xff3493e6);
			item_main_order_other_play_type
					.setBackgroundDrawable(DrawableTools
							.buildRoundRectDrawable(UITools.XW(5),
									0xffdceefe));
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Ignored until setData has bound a bean.
		if (mProgrameItemBean != null) {
			if (mProgrameItemBean.getState() == ReserveState.none) {
				UITools.ShowLogicErrorCustomToast(getContext(), "节目已过期,无法预约!");
			} else if (mProgrameItemBean.getState() == ReserveState.playing) {
				// 现在直接去播放页面
				if (getContext() instanceof AbsBaseActivity) {
					// The player is launched with the channel name as title and the channel id
					// under "media", with no result requested.
					Intent intent = new Intent();
					MediaBean _bean = new MediaBean();
					_bean.setTitle(mProgrameItemBean.getChannel_name());
					_bean.setChannelId(mProgrameItemBean.getChannel_id());
					intent.putExtra("media", _bean);
					((AbsBaseActivity) getContext()).jump2Act(
							MediaPlayerAct.class, intent);
				}
			} else {
				if (getContext() instanceof AbsBaseActivity) {
					Intent intent = new Intent();
					// Sets pre_type on the stored bean before sending it, so the flag is also left
					// on the object after the tap.
					mProgrameItemBean.setPre_type("2");
					// Started for a result with MoreOrderFragment.REQUEST_CODE, with the bean
					// under the "data" key as in the other rows.
					intent.putExtra("data", mProgrameItemBean);
					((AbsBaseActivity) getContext()).jump2Act4Result(
							ReserveDetailAct.class, intent,
							MoreOrderFragment.REQUEST_CODE);
				}
			}
		}
	}

}
