/*
 * Shows one row in the messages list with the time of a lottery result, and a tap hands that
 * result to MyNewsAct, which swaps in a fragment. setData shows or hides the row and keeps the
 * bean that the tap passes on, so setData must be called before a tap can forward real data.
 */
package com.garnetix.tvbee.android.ui.adapter.itemview;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.beans.LotteryBean;
import com.garnetix.tvbee.android.ui.act.AbsBaseActivity;
import com.garnetix.tvbee.android.ui.act.mine.MyNewsAct;
import com.garnetix.tvbee.android.util.DateUtils;

/**
 * 我的消息-开奖结果Item布局
 *
 */
public class MyNewsLotteryItemView extends RelativeLayout implements View.OnClickListener{

	private TextView item_mynews_lottery_time;
	private LotteryBean bean;
	
	public MyNewsLotteryItemView(Context context) {
		super(context);
		init();
	}

	public MyNewsLotteryItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyNewsLotteryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	
	/**
	 * VISIBLE is set here and by setData with a bean, and setData(null) hides the item with GONE.
	 */
	private void init(){
		this.setVisibility(VISIBLE);
		// The background is set before inflation, and the inflated layout fills this view as its
		// root.
		this.setBackgroundResource(R.drawable.selector_bg_with_line);
		LayoutInflater.from(getContext()).inflate(R.layout.item_mynews_lottery, this);
		item_mynews_lottery_time=(TextView) this.findViewById(R.id.item_mynews_lottery_time);
		this.setOnClickListener(this);
	}
	
	public void setData(LotteryBean bean){
		if(bean==null){
			this.setVisibility(GONE);
			// A null bean hides the row and replaces the stored bean with an empty LotteryBean, so
			// a tap still passes a non-null object.
			this.bean = new LotteryBean();
		}else{
			this.setVisibility(VISIBLE);
			this.bean = bean;
			// time_Long is turned into display text by DateUtils.getDate.
			String time = DateUtils.getDate(bean.getTime_Long());
			item_mynews_lottery_time.setText(time);
		}
	}

	@Override
	public void onClick(View v) {
		replaceFragent();
	}
	
	private void replaceFragent(){
		// This runs only inside an AbsBaseActivity. The transaction is begun here and passed with
		// the bean to MyNewsAct.setFragment, which decides how to use it.
		if(getContext() instanceof AbsBaseActivity){
			FragmentManager manager = ((FragmentActivity)getContext()).getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			((MyNewsAct)getContext()).setFragment(transaction,bean);
		}
	}

}
