/*
 * Bottom navigation bar of four equal-width tabs, each tying an icon and a label to a fragment
 * shown in the main content container. A tap, real or sent through performClickIndex, reaches
 * onClick. onClick moves the checked state, stops home playback when a tab other than home is
 * chosen, and swaps that tab's fragment in with a replace transaction. mSelected names the current
 * tab, and activity results are forwarded to its fragment.
 */
package com.garnetix.tvbee.android.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.tools.PreferenceTools;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.frag.tab.ChannelFragment;
import com.garnetix.tvbee.android.ui.frag.tab.HomeFragment;
import com.garnetix.tvbee.android.ui.frag.tab.MineFragment;
import com.garnetix.tvbee.android.ui.frag.tab.TVFragment;

/**
 * 底部导航栏,用于切换各个页面
 * 
 */
public class MainBottomWidget extends LinearLayout implements
		View.OnClickListener {
	/** 选中的 */
	private ItemView mSelected;

	/**
	 * Kept separately because onClick needs the home fragment to stop playback whichever other tab
	 * is tapped.
	 */
	private ItemView homeItemView;

	/** 对home界面传值 */
	private Object data;
	public int stateCode = -1;

	public MainBottomWidget(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	public MainBottomWidget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MainBottomWidget(Context context) {
		this(context, null);
	}

	public ItemView getSelected() {
		return mSelected;
	}

	private void initViews() {
		setOrientation(HORIZONTAL);
		// Zero width with weight 1 makes the four tabs split the bar width equally; the same
		// params object is shared by every addView call.
		LayoutParams _itemLayoutParams = new LayoutParams(0,
				ViewGroup.LayoutParams.MATCH_PARENT);
		_itemLayoutParams.weight = 1;

		homeItemView = new ItemView(getContext());
		homeItemView.setData(new HomeFragment(), "首页",
				R.drawable.home_navi_home_item_def,
				R.drawable.home_navi_home_item_sel,
				"首页");
		addView(homeItemView, _itemLayoutParams);

		ItemView channelItemView = new ItemView(getContext());
		channelItemView.setData(new ChannelFragment(), "频道",
				R.drawable.home_navi_channel_item_def,
				R.drawable.home_navi_channel_item_sel,
				"频道");
		addView(channelItemView, _itemLayoutParams);

		ItemView tvItemView = new ItemView(getContext());
		tvItemView.setData(new TVFragment(), "直播",
				R.drawable.home_navi_play_item_def,
				R.drawable.home_navi_play_item_sel,
				"直播");
		addView(tvItemView, _itemLayoutParams);

		ItemView mineItemView = new ItemView(getContext());
		mineItemView.setData(new MineFragment(), "我的",
				R.drawable.home_navi_mine_item_def,
				R.drawable.home_navi_mine_item_sel,
				"我的");
		addView(mineItemView, _itemLayoutParams);

		homeItemView.setOnClickListener(this);
		channelItemView.setOnClickListener(this);
		tvItemView.setOnClickListener(this);
		mineItemView.setOnClickListener(this);
	}

	/**
	 * Ignores indexes outside 0 to childCount-1, which is 0 to 3 here. Otherwise it stores the
	 * state code and payload before clicking the child, so they are already set when onClick runs.
	 */
	public void performClickIndex(int index, int nStateCode, Object obj) {
		if (index < 0 || index >= getChildCount())
			return;
		this.stateCode = nStateCode;
		this.data = obj;
		getChildAt(index).performClick();
	}

	/**
	 * Forwards only to the fragment of the checked tab, and does nothing before any tab has been
	 * chosen.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (null != mSelected) {
			mSelected.getFragment().onActivityResult(requestCode, resultCode,
					data);
		}
	}

	@Override
	public void onClick(View v) {
		if (!(v instanceof ItemView)) {
			return;
		}
		// The previous tab is remembered so the selection can be put back if the chosen fragment
		// is already added.
		ItemView _lastSelected = null;
		if (mSelected != null) {
			_lastSelected = mSelected;
			mSelected.setChecked(false);
		}

		mSelected = (ItemView) v;
		mSelected.setChecked(true);

		// 离开首页时停止首页播放
		if (!(mSelected.getSign()).equals("首页")) {
			// The preference is read with a default of true. Writing false here means stopPlay
			// runs once per time the flag is set true, not on every tab change.
			if (PreferenceTools.getInstance().readPreferences(
					"HOME_PLAYORSTOP", true)) {
				PreferenceTools.getInstance().writePreferences(
						"HOME_PLAYORSTOP", false);
				((HomeFragment) homeItemView.getFragment()).stopPlay();
			}
		}

		// Fragments are switched only when the context is a FragmentActivity; otherwise only the
		// checked state changes.
		if (getContext() instanceof FragmentActivity) {
			Fragment frag = mSelected.getFragment();
			// replace swaps out whatever fragment sits in mian_center_view_pager.
			// commitAllowingStateLoss lets this run after the activity state is saved, but the
			// change may then be lost on restore.
			if (!frag.isAdded()) {
				FragmentActivity _act = (FragmentActivity) getContext();
				FragmentManager fm = _act.getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fm.beginTransaction();
				fragmentTransaction.replace(R.id.mian_center_view_pager, frag);
				fragmentTransaction.commitAllowingStateLoss();
			} else {
				// When the fragment is already added, the check goes back to the item selected
				// before this click, so a repeated tap on the current tab leaves it checked.
				if (mSelected != null) {
					mSelected.setChecked(false);
					mSelected = _lastSelected;
					mSelected.setChecked(true);
				}
			}
		}
	}

	/**
	 * One tab: a centred vertical column holding a 30 dp icon above an 11 sp label. It also holds
	 * the fragment the tab opens and a sign string that onClick compares to tell the home tab
	 * apart.
	 */
	public class ItemView extends LinearLayout {
		private ImageView img;
		private TextView text;
		private Fragment fragment;
		private int defaultRes;
		private int checkedRes;
		private String sign;

		public ItemView(Context context) {
			this(context, null);
		}

		public ItemView(Context context, AttributeSet attrs) {
			this(context, attrs, 0);
		}

		public ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
			super(context, attrs, defStyleAttr);
			init();
		}

		private void init() {
			setOrientation(VERTICAL);
			setGravity(Gravity.CENTER);
		}

		private TextView buildTextView() {
			TextView view = new TextView(getContext());
			view.setGravity(Gravity.CENTER);
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			view.setTextColor(getResources().getColor(R.color.common_black_65));
			return view;
		}

		private ImageView buildImageView(int resID) {
			ImageView view = new ImageView(getContext());
			view.setBackgroundResource(resID);
			return view;
		}

		private LayoutParams getLayoutParams(int w, int h) {
			return new LayoutParams(w, h);
		}

		/**
		 * Must run before setChecked because it creates img and text; each call appends another
		 * icon and label.
		 */
		public void setData(Fragment fragment, String name, int defaultRes,
				int checkedRes, String sign) {
			this.fragment = fragment;
			this.sign = sign;
			this.defaultRes = defaultRes;
			this.checkedRes = checkedRes;

			img = buildImageView(this.defaultRes);
			addView(
					img,
					getLayoutParams(UITools.dip2px(getContext(), 30),
							UITools.dip2px(getContext(), 30)));

			text = buildTextView();
			text.setText(name);
			addView(text, getLayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
		}

		public Fragment getFragment() {
			return fragment;
		}

		public String getSign() {
			return sign;
		}

		/**
		 * Checked uses the common_blue label and the checkedRes icon; unchecked restores the
		 * common_black_65 label and the defaultRes icon.
		 */
		public void setChecked(boolean checked) {
			if (checked) {
				text.setTextColor(getResources().getColor(R.color.common_blue));
				img.setBackgroundResource(checkedRes);
			} else {
				text.setTextColor(getResources().getColor(R.color.common_black_65));
				img.setBackgroundResource(defaultRes);
			}

		}
	}
}
