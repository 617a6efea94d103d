/*
 * Lays out up to four program categories side by side in an 85 dp white row, each as an inflated
 * icon-and-label cell of equal width. setData reuses cells already added as children and creates
 * only the missing ones. It hides surplus cells when fewer categories arrive, and hides the whole
 * row for a null or empty list. Clicking a cell asks the hosting MainTabAct to switch tabs
 * according to the category's pc_type.
 */
package com.garnetix.tvbee.android.ui.adapter.itemview;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.beans.ProgramCategoryBean;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.act.home.MainTabAct;

import java.util.List;

public class ChassificationItem extends LinearLayout {

	private static final String TAG = "ChassificationItem";

	private View rightContent01;
	private View rightContent02;
	private View rightContent03;
	private View rightContent04;
	private LinearLayout.LayoutParams lp;

	public ChassificationItem(Context context) {
		super(context);
		init();
	}

	public ChassificationItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ChassificationItem(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		this.setOrientation(HORIZONTAL);
		// Uses RecyclerView.LayoutParams, giving the row full width and a fixed 85 dp height.
		this.setLayoutParams(new RecyclerView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				UITools.dip2px(getContext(), 85)));
		this.setBackgroundResource(R.color.common_white);
		// A single params object is shared by every cell: zero width with weight 1 splits the row
		// evenly, so with four cells each one takes a quarter.
		lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		lp.weight = 1;
	}

	public void setData(List<ProgramCategoryBean> beans) {
		if (beans == null || beans.size() == 0){
			this.setVisibility(GONE);
			return;
		}
		this.setVisibility(VISIBLE);

		// Each slot follows the same pattern: if there are fewer children than the slot needs, a
		// new ItemView is appended; otherwise the existing child at that index is reused.
		if (beans.size() >= 1) {
			if (this.getChildCount() < 1) {
				rightContent01 = new ItemView(getContext());
				this.addView(rightContent01, lp);
			} else {
				rightContent01 = this.getChildAt(0);
			}

			refreshItemView(rightContent01, beans.get(0));
		}

		if (beans.size() >= 2) {
			if (this.getChildCount() < 2) {
				rightContent02 = new ItemView(getContext());
				this.addView(rightContent02, lp);
			} else {
				rightContent02 = this.getChildAt(1);
			}
			refreshItemView(rightContent02, beans.get(1));
		} else {
			// A surplus cell is made INVISIBLE rather than removed, so it keeps its width; a row
			// that showed 4 categories and now gets 2 keeps four quarter-width slots, with the
			// last two blank.
			if (rightContent02 != null)
				rightContent02.setVisibility(View.INVISIBLE);
		}

		if (beans.size() >= 3) {
			if (this.getChildCount() < 3) {
				rightContent03 = new ItemView(getContext());
				this.addView(rightContent03, lp);
			} else {
				rightContent03 = this.getChildAt(2);
			}
			refreshItemView(rightContent03, beans.get(2));
		} else {
			if (rightContent03 != null)
				rightContent03.setVisibility(View.INVISIBLE);
		}

		if (beans.size() >= 4) {
			if (this.getChildCount() < 4) {
				rightContent04 = new ItemView(getContext());
				this.addView(rightContent04, lp);
			} else {
				rightContent04 = this.getChildAt(3);
			}
			refreshItemView(rightContent04, beans.get(3));
		} else {
			if (rightContent04 != null)
				rightContent04.setVisibility(View.INVISIBLE);
		}

	}

	private void refreshItemView(View view, ProgramCategoryBean bean) {
		// Only ItemView children are bound; any other view is hidden.
		if (view instanceof ItemView) {
			view.setVisibility(View.VISIBLE);
			((ItemView) view).setData(bean);
		} else {
			view.setVisibility(View.INVISIBLE);
		}
	}

	private class ItemView extends RelativeLayout implements View.OnClickListener{
		private TextView tv;
		private SimpleDraweeView img;
		private ProgramCategoryBean mCategory;

		public ItemView(Context context) {
			super(context);
			initView();
		}

		private void initView() {
			LayoutInflater.from(getContext()).inflate(
					R.layout.item_home_classify, this);
			tv = (TextView) findViewById(R.id.item_home_classification_tv);
			img = (SimpleDraweeView) findViewById(R.id.item_home_classification_img);
			setOnClickListener(this);
		}

		/**
		 * A null category leaves the cell's previous label, image and click target in place.
		 */
		public void setData(ProgramCategoryBean mCategory) {
			if (mCategory == null)
				return;
			this.mCategory = mCategory;
			tv.setText(mCategory.getPc_name());
			img.setImageURI(Uri.parse(mCategory.getPc_picurl()));
		}

		@Override
		public void onClick(View v) {
			if(mCategory != null){
				SelectPage(mCategory);
			}
		}

		/**
		 * pc_type "1" calls selectItem(1, 1, null), and "0" calls selectItem(2, 2) with the
		 * category id; any other type, or a context that is not MainTabAct, does nothing.
		 */
		private void SelectPage(ProgramCategoryBean mCategory) {
			if (mCategory.getPc_type().equals("1")) {
				if (getContext() instanceof MainTabAct) {
					((MainTabAct)getContext()).selectItem(1, 1, null);
				}
			}
			else if (mCategory.getPc_type().equals("0")) {
				if (getContext() instanceof MainTabAct) {
					MainTabAct mainTabAct = (MainTabAct)getContext();
					mainTabAct.selectItem(2, 2, mCategory.getPc_id());
				}
			}

		}
	}
}
