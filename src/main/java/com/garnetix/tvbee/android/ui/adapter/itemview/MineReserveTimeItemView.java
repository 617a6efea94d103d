/*
 * A date header for the reservation list: from a play time in milliseconds, it shows a relative
 * day word with month.day for the next three days, or just month.day for any other day.
 */
package com.garnetix.tvbee.android.ui.adapter.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.util.DateUtils;
import com.garnetix.tvbee.android.util.Logger;

/**
 * 我的预约,确定项目的播放日期框
 * 
 */
public class MineReserveTimeItemView extends LinearLayout {
	private TextView item_mine_reserve_time_day;
	private TextView item_mine_reserve_time_hh;

	public MineReserveTimeItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public MineReserveTimeItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public MineReserveTimeItemView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.item_mine_reserve_time, this);
		item_mine_reserve_time_day = (TextView) this
				.findViewById(R.id.item_mine_reserve_time_day);
		item_mine_reserve_time_hh = (TextView) this
				.findViewById(R.id.item_mine_reserve_time_hh);
	}

	/**
	 * Both the play time and the current time are first reduced to yyyy-MM-dd strings, so the day
	 * offset from DateUtils.getDay ignores time of day. Today is passed first and the play day
	 * second.
	 */
	public void setData(Long playTime) {
		String playData = DateUtils.getDate(playTime,
				"yyyy-MM-dd");
		String time = DateUtils.getDate(DateUtils.getMillisecond(),
				"yyyy-MM-dd");

		Logger.i("传递过来的播放日期  " + playData);
		Logger.i("当前日期  " + time);
		int day = DateUtils.getDay(time, playData);

		// Offsets 0, 1 and 2 put the relative word in the first field and month.day in the second.
		switch (day) {
		case 0:
			item_mine_reserve_time_day.setText("今天");
			item_mine_reserve_time_hh.setText(DateUtils.getDate(playTime,
					"MM.dd"));
			break;
		case 1:
			item_mine_reserve_time_day.setText("明天");
			item_mine_reserve_time_hh.setText(DateUtils.getDate(playTime,
					"MM.dd"));
			break;
		case 2:
			item_mine_reserve_time_day.setText("后天");
			item_mine_reserve_time_hh.setText(DateUtils.getDate(playTime,
					"MM.dd"));
			break;
		// Any other offset shows only month.day in the first field and clears the second, so a
		// reused view keeps no old text.
		default:
			item_mine_reserve_time_day.setText(DateUtils.getDate(playTime,
					"MM.dd"));
			item_mine_reserve_time_hh.setText("");
			break;
		}
	}

}
