/*
 * A list row for one reserved sports broadcast. It inflates a two-team layout and fills it from a
 * ReserveBean whose extra fields carry JSON. A tap then opens the reservation detail screen for a
 * result. onClick acts only after setData has stored a non-null bean, so binding must come before
 * any tap matters.
 */
package com.garnetix.tvbee.android.ui.adapter.itemview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.beans.ProgrameItemBean;
import com.garnetix.tvbee.android.logic.api.beans.ProgrameItemExtraBean;
import com.garnetix.tvbee.android.logic.api.beans.ReserveBean;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.act.AbsBaseActivity;
import com.garnetix.tvbee.android.ui.act.ReserveDetailAct;
import com.garnetix.tvbee.android.ui.frag.MoreOrderFragment;
import com.garnetix.tvbee.android.util.FrescoUtils;
import com.garnetix.tvbee.android.util.Logger;

import java.text.SimpleDateFormat;
import java.util.List;

public class MineReserveSportsItemView extends RelativeLayout implements
		OnClickListener {

	private TextView item_main_order_sports_title;
	private TextView item_main_order_sports_A_tv;
	private TextView item_main_order_sports_B_tv;

	private SimpleDraweeView item_main_order_sports_A_img;
	private SimpleDraweeView item_main_order_sports_B_img;
	private TextView item_main_order_sports_play_type;

	/**
	 * Set on every setData call, including to null; onClick reads it to build the detail request.
	 */
	private ReserveBean mProgrameItemBean;
	/**
	 * Pattern "MM.dd HH:mm" renders the begin time as month.day hour:minute, placed directly
	 * before the title with no separator.
	 */
	private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(
			"MM.dd HH:mm");

	public MineReserveSportsItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public MineReserveSportsItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public MineReserveSportsItemView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		// Left inset of 55 units, scaled through UITools.XW; the inflated children sit inside this
		// padding.
		this.setPadding(UITools.XW(55), 0, 0, 0);
		// Inflates into this view itself, so the findViewById lookups below must run after this
		// call.
		LayoutInflater.from(getContext()).inflate(
				R.layout.item_myorder_sports, this);
		item_main_order_sports_title = (TextView) this
				.findViewById(R.id.item_main_order_sports_title);
		item_main_order_sports_A_tv = (TextView) this
				.findViewById(R.id.item_main_order_sports_A_tv);
		item_main_order_sports_A_img = (SimpleDraweeView) this
				.findViewById(R.id.item_main_order_sports_A_img);
		item_main_order_sports_B_tv = (TextView) this
				.findViewById(R.id.item_main_order_sports_B_tv);
		item_main_order_sports_B_img = (SimpleDraweeView) this
				.findViewById(R.id.item_main_order_sports_B_img);

		item_main_order_sports_play_type = (TextView) this
				.findViewById(R.id.item_main_order_sports_play_type);
		// The state badge from the shared layout is hidden at setup and never shown again by this
		// row.
		item_main_order_sports_play_type.setVisibility(GONE);
		this.setOnClickListener(this);
	}

	public void setData(ReserveBean bean) {
		mProgrameItemBean = bean;
		if (bean != null) {
			// extra2 is parsed as a JSON object whose "title" field supplies the heading text;
			// begin goes through Long.valueOf and is formatted as epoch milliseconds.
			JSONObject _json = JSON.parseObject(bean.getExtra2());
			item_main_order_sports_title.setText(
					mSimpleDateFormat.format(Long.valueOf(bean.getBegin())) + _json.getString("title"));
			// extra is parsed as a JSON array of team entries: the first fills side A, the second
			// fills side B, and any further entries are ignored. With a single entry, side B is
			// not touched and keeps whatever it showed before.
			List<ProgrameItemExtraBean> pg_extends = JSON.parseArray(
					bean.getExtra(), ProgrameItemExtraBean.class);
			if (pg_extends != null) {
				if (pg_extends.size() >= 1) {
					ProgrameItemExtraBean _extra = pg_extends.get(0);
					item_main_order_sports_A_tv.setText(_extra.getTeam_name());
					FrescoUtils.setDraweeViewUri(item_main_order_sports_A_img, _extra.getTeam_logo());
				}
				if (pg_extends.size() >= 2) {
					ProgrameItemExtraBean _extra = pg_extends.get(1);
					item_main_order_sports_B_tv.setText(_extra.getTeam_name());
					FrescoUtils.setDraweeViewUri(item_main_order_sports_B_img, _extra.getTeam_logo());
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// A tap does nothing until a bean is bound, and the cast below needs an AbsBaseActivity
		// context.
		if (mProgrameItemBean != null) {
			if (getContext() instanceof AbsBaseActivity) {
				Intent intent = new Intent();
				ProgrameItemBean bean = new ProgrameItemBean();
				String id = mProgrameItemBean.getId();
				// The reservation id is treated as a comma-joined pair, and the program id is
				// everything after the first comma. For example, "12,345" gives "345". With no
				// comma, indexOf returns -1, so the whole id is kept.
				String pg_id = id.substring(id.indexOf(",") + 1, id.length());
				Logger.i("我的预约 体育类频道id == " + mProgrameItemBean.getChannelId() +
						"  节目id == "+ pg_id);
				bean.setPg_id(pg_id);
				bean.setChannel_id(mProgrameItemBean.getChannelId());
				// The reservation's own type is passed on as pre_type, whereas the other rows in
				// this package send fixed values.
				bean.setPre_type(mProgrameItemBean.getType());
				// The bean travels under the "data" key, and the detail screen is started for a
				// result with MoreOrderFragment.REQUEST_CODE.
				intent.putExtra("data", bean);
				((AbsBaseActivity) getContext()).jump2Act4Result(
						ReserveDetailAct.class, intent, MoreOrderFragment.REQUEST_CODE);
			}
		}
	}

}
