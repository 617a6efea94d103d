/*
 * Centred dialog offering two fixed text items in a ListView. AbsCenterDialog calls
 * buildContentView on every show, so the view, list and adapter are rebuilt each time the dialog
 * is shown. Tapping the first item starts ChannelListAct for a result through the hosting
 * AbsBaseTitleActivity, using MyPlayAct.CHANNEL_REQUEST_CODE. Tapping the second reports its text
 * to the OnItemClickListener. Any tap then closes the dialog.
 */
package com.garnetix.tvbee.android.ui.window;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ui.act.AbsBaseTitleActivity;
import com.garnetix.tvbee.android.ui.act.mine.ChannelListAct;
import com.garnetix.tvbee.android.ui.act.mine.MyPlayAct;

import java.util.ArrayList;
import java.util.List;

/**
 * 居中显示的弹窗列表
 */
public class CenterListDialog extends AbsCenterDialog {

	protected CenterListDialog(Context context) {
		super(context);
	}

	public CenterListDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	public CenterListDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	private ListView mListView;
	private List<String> datas;
	private ArrayAdapter<String> adapter;

	@Override
	protected View buildContentView(Context context) {
		// Inflated with no parent, so layout params on the XML root are not applied.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_center_list, null);
		initView(view);
		return view;
	}

	private String itemChannelCompanion = "频道陪看";
	private String itemPersonalLive = "个人直播";

	private void initView(View view) {
		mListView = (ListView) view.findViewById(R.id.dialog_center_listview);
		datas = new ArrayList<String>();
		datas.add(itemChannelCompanion);
		datas.add(itemPersonalLive);

		//适配器
		adapter = new ArrayAdapter<String>(getContext(), R.layout.dialog_center_list_item, R.id.dialog_center_tv, datas);
		
		// Each row inflates dialog_center_list_item and shows its string in dialog_center_tv.
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Items are matched by their text, so itemChannelCompanion and itemPersonalLive must
				// stay distinct.
				if (datas.get(position).equals(itemChannelCompanion)) {
					//频道选择
					if (mContext instanceof AbsBaseTitleActivity) {
						// The intent is empty; the target class and request code go to
						// jump2Act4Result separately.
						Intent intent = new Intent();
						((AbsBaseTitleActivity) mContext).jump2Act4Result(ChannelListAct.class, intent, MyPlayAct.CHANNEL_REQUEST_CODE);
					}

				} else if (datas.get(position).equals(itemPersonalLive)) {
					// itemPersonalLive goes to the listener instead. With none set, the tap only closes
					// the dialog.
					if (l != null)
						l.onItemClick(itemPersonalLive);
				}
				// Runs for every tap, even when the context is not an AbsBaseTitleActivity and
				// nothing was started.
				close();
			}
		});
	}

	/**
	 * Only the personal live item reaches this listener.
	 */
	private OnItemClickListener l;

	public void setOnItemClickListener(OnItemClickListener l) {
		this.l = l;
	}

	public interface OnItemClickListener {
		void onItemClick(String item);
	}

	private void close() {
		// This is Dialog's own cancel, since neither this class nor AbsCenterDialog overrides it,
		// so a cancel listener given to the constructor fires.
		cancel();
	}
}
