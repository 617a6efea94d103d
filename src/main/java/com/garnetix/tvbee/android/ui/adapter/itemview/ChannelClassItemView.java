/*
 * Shows one channel category as a vertical block: a centred title above a three-column grid of
 * channel cells. Both are built and added only when setData gets a category with at least one
 * channel. The grid's adapter creates or recycles ChannelItem text cells and colours each one by
 * its channel's state flag. A tap on a cell goes to the single OnItemClickListener along with the
 * tag given to setData and the cell's position, so nothing is reported until a listener is set.
 */
package com.garnetix.tvbee.android.ui.adapter.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.beans.ChannelBean;
import com.garnetix.tvbee.android.logic.api.beans.ChannelClassBean;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ChannelClassItemView extends LinearLayout{
	
	private static final String TAG = "MainWidget";
	private OnItemClickListener l;
	private TextView titleView;
	private ListGridView gridView;
	/**
	 * The caller's value, handed back unchanged in every click; it is stored only by a setData
	 * call that passes the empty-list check, otherwise it stays 0.
	 */
	private int tag;
	
	/**
	 * This is the bean's own list, not a copy; the adapter reads its size and items from here.
	 */
	private List<ChannelBean> channels;
	
	public ChannelClassItemView(Context context) {
		super(context);
	}
	
	public ChannelClassItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ChannelClassItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public void setOnItemClickListener(OnItemClickListener l){
		this.l = l;
	}
	
	
	/**
	 * 设置外层框显示的数据
	 * @param bean
	 * @param tag
	 */
	public void setData(ChannelClassBean bean, int tag){
		// A null bean or a null or empty channel list returns before any child is added; past this
		// check, every call appends a new title and grid after any existing children.
		if(bean == null || bean.getChannel_list() == null || bean.getChannel_list().size() <= 0) return;
		setOrientation(LinearLayout.VERTICAL);
		this.tag = tag;
		titleView = buildTitleView(getContext());
		gridView = buildGridView(getContext());
		
		// The title row is fixed at 37 dp high and only as wide as its text; the grid is added
		// with default params.
		LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, UITools.dip2px(getContext(), 37));
		addView(titleView, lp);
		addView(gridView);
		
		//填充数据
		titleView.setText(bean.getCat_name());
		Logger.i("ChannelClassItemView getCat_name == "+bean.getCat_name());
		channels = bean.getChannel_list();
		gridView.setAdapter(new MyAdapter(getContext(), channels));
		
	}
		
	//创建频道网格
	private ListGridView buildGridView(Context context){
		ListGridView gridView = new ListGridView(context);
		gridView.setNumColumns(3);
		gridView.setFocusable(false);
		gridView.setVerticalSpacing(UITools.dip2px(getContext(), 8));
		gridView.setHorizontalSpacing(UITools.dip2px(getContext(), 8));
		return gridView;
	}
	
	//创建分类标题
	private TextView buildTitleView(Context context){
		TextView titleView = new TextView(context);
		titleView.setTextColor(getResources().getColor(R.color.common_black_65));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		titleView.setGravity(Gravity.CENTER);
		return titleView;
	}
	
	/**
	 * getCount and getItem read the outer channels field while getView reads mChannelBean; both
	 * hold the list setData passed in, so they agree on size.
	 */
	private class MyAdapter extends BaseAdapter {
		private Context context;
		private List<ChannelBean> mChannelBean;
		
		public MyAdapter(Context context, List<ChannelBean> channelBean){
			this.context = context;
			if(channelBean == null){
				mChannelBean = new ArrayList<ChannelBean>();
			}
			mChannelBean = channelBean;
		}

		@Override
		public int getCount() {
			return channels.size();
		}

		@Override
		public Object getItem(int position) {
			return channels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * convertView can only be a ChannelItem, because this adapter creates no other view type,
		 * so the cast holds before the cell is rebound.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChannelItem channelItem;
			if(convertView == null){
				channelItem = new ChannelItem(getContext());
			}else{
				channelItem = (ChannelItem) convertView;
			}
			channelItem.setData(mChannelBean.get(position), position);
			return channelItem;
		}
		
	}
	
	class ChannelItem extends TextView implements OnClickListener {
		private ChannelBean bean;
		private int pos;

		public ChannelItem(Context context) {
			this(context, null);
		}

		public ChannelItem(Context context, AttributeSet attrs) {
			this(context, attrs, 0);
		}

		public ChannelItem(Context context, AttributeSet attrs, int defStyleAttr) {
			super(context, attrs, defStyleAttr);
			init();
		}
		
		private void init(){
			// Uses AbsListView params because the cell sits inside the grid: full column width and
			// 35 dp high, with 4 dp side padding and an ellipsis for long names.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UITools.dip2px(getContext(), 35));
			setLayoutParams(lp);
			setPadding(UITools.dip2px(getContext(), 4), 0, UITools.dip2px(getContext(), 4), 0);
			setTextColor(getResources().getColor(R.color.common_color_130101));
			setBackgroundResource(R.color.common_black_f3);
			setEllipsize(TextUtils.TruncateAt.END);
			setSingleLine(true);
			setTextSize(15);
			setGravity(Gravity.CENTER);
		}

		public void setData(ChannelBean bean, int channelpos) {
			// A null or empty channel id returns early, so a recycled cell keeps its earlier bean,
			// position, text and colours, and a fresh cell gets no click listener.
			if(bean.getChannel_id() == null || bean.getChannel_id().equals("")) return;
			this.bean = bean;
			pos = channelpos;
			setState(bean.getState());
			setText(bean.getChannel_name());
			setOnClickListener(this);
		}
		
		/**
		 * true gives the blue background with white text; false restores the colours that init
		 * sets.
		 */
		public void setState(boolean state){
			if(state){
				setBackgroundResource(R.color.common_blue_2f90e6);
				setTextColor(getResources().getColor(R.color.common_white));
			}else{
				setBackgroundResource(R.color.common_black_f3);
				setTextColor(getResources().getColor(R.color.common_color_130101));
			}
		}

		@Override
		public void onClick(View v) {
			// The listener and tag are read from the outer view at click time, not captured when
			// the cell was bound.
			if (l != null) {
				l.click(bean, tag, pos);
			}
		}
	}
	
	
	//item点击监听
	public interface OnItemClickListener{
		public abstract void click(ChannelBean bean, int tag,int pos);
	}
}
