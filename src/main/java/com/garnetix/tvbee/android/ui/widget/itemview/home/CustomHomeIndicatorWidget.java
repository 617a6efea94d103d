/*
 * Caption bar shown over the home carousel: a single-line slide title on the left and an
 * IndicatorWidget on the right, on a gradient background. As the carousel's IPageChange, it passes
 * clear, onChange and setCount straight to the indicator. On a page change it also shows the slide
 * title when the page object is a SlideBean.
 */
package com.garnetix.tvbee.android.ui.widget.itemview.home;

import android.content.Context;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.beans.home.SlideBean;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.widget.carouse.IPageChange;
import com.garnetix.tvbee.android.ui.widget.carouse.imp.IndicatorWidget;

public class CustomHomeIndicatorWidget extends LinearLayout implements IPageChange {

	private IndicatorWidget indicator;
	private TextView textName;

	public CustomHomeIndicatorWidget(Context context) {
		super(context);
		init();
	}

	public CustomHomeIndicatorWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public CustomHomeIndicatorWidget(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	
	private void init(){
		setBackgroundResource(R.drawable.shape_gradient_black_bkg);
		setGravity(Gravity.CENTER_VERTICAL);
		setOrientation(HORIZONTAL);
		
		// MATCH_PARENT with weight 1 lets the title take whatever width the wrap-sized indicator
		// leaves. Long titles are cut with an ellipsis at the end.
		LinearLayout.LayoutParams nameLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		nameLp.weight =1f;
		textName = new TextView(getContext());
		textName.setPadding(UITools.XW(30), UITools.XH(8), 0, UITools.XH(8));
		textName.setTextColor(getResources().getColor(R.color.common_white));
		textName.setGravity(Gravity.CENTER_VERTICAL);
		textName.setSingleLine();
		textName.setEllipsize(TruncateAt.END);
		textName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
		addView(textName,nameLp);
		
		// The side margins keep the indicator off the right edge and away from the title.
		LinearLayout.LayoutParams iLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iLp.setMargins(UITools.XW(20), 0, UITools.XW(20), 0);
		indicator = new IndicatorWidget(getContext());
		addView(indicator,iLp);
	}

	@Override
	public void clear() {
		if (textName != null) {
			textName.setText(null);
		}
		if(indicator != null){
			indicator.clear();
		}
	}

	@Override
	public void onChange(final int index, final Object obj) {
		if(indicator != null){
			indicator.onChange(index, obj);
		}
		// Page objects that are not SlideBean leave the previous title showing.
		if(obj instanceof SlideBean){
			textName.setText(((SlideBean)obj).getSlide_title());
		}
	}

	@Override
	public void setCount(final int count) {
		if(indicator != null){
			indicator.setCount(count);
		}
	}

}
