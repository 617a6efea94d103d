/*
 * Title bar inflated from a shared layout, holding a back image button, centre title text, a right
 * image button and a right text button. Setters show a button and attach the caller's icon, text
 * or click listener. By default only the back button has a listener, this widget itself, which
 * hides the soft keyboard and finishes the host Activity. setBackButton or
 * setBackBtnOnClickListener replace that behaviour.
 */
package com.garnetix.tvbee.ui.widget.title;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetix.tvbee.R;

public class CommonTitleWidget extends RelativeLayout implements
		View.OnClickListener {
	private View rootView; 
	private ImageButton backIBtn;
	private ImageButton funcIBtn;
	private TextView titleTv;
	private Button settingBtn;

	public CommonTitleWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public CommonTitleWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public CommonTitleWidget(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.widget_page_title_common, this);
		rootView = findViewById(R.id.top_rl);
		backIBtn = (ImageButton) findViewById(R.id.top_back_imgBtn);
		titleTv = (TextView) findViewById(R.id.top_center_tx);
		funcIBtn = (ImageButton) findViewById(R.id.top_right_imgBtn);
		settingBtn = (Button) findViewById(R.id.top_right_btn);
		
		// Registering this widget makes the back button close the screen until a caller supplies
		// another listener.
		backIBtn.setOnClickListener(this);
	}

	public TextView getTitleText() {
		return titleTv;
	}
	
	/**
	 * Returns the right text button typed as a TextView, which works because Button extends
	 * TextView.
	 */
	public TextView getSettingText() {
		return settingBtn;
	}
	
	public void setTitle(CharSequence title) {
		titleTv.setText(title);
	}

	/**
	 * drawableRes must be a drawable resource id; the button is made visible before its icon and
	 * listener are set.
	 */
	public void setFuncButton(int drawableRes, OnClickListener l) {
		funcIBtn.setVisibility(View.VISIBLE);
		funcIBtn.setImageResource(drawableRes);
		funcIBtn.setOnClickListener(l);
	}

	public void setBackButton(Drawable drawable, OnClickListener l) {
		backIBtn.setVisibility(View.VISIBLE);
		// A null drawable keeps the current icon while still showing the button and replacing its
		// listener.
		if (drawable != null)
			backIBtn.setImageDrawable(drawable);
		backIBtn.setOnClickListener(l);
	}
	
	public void setSettingButton(String txt, OnClickListener l) {
		settingBtn.setVisibility(View.VISIBLE);
		settingBtn.setText(txt);
		settingBtn.setOnClickListener(l);
	}

	public void setSettingButton(int color, String txt, OnClickListener l) {
		settingBtn.setVisibility(View.VISIBLE);
		settingBtn.setText(txt);
		settingBtn.setTextColor(color);
		settingBtn.setOnClickListener(l);
	}
	
	public void setBackBtnVisibility(int visibility) {
		backIBtn.setVisibility(visibility);
	}
	
	public void setSettingBtnVisibility(int visibility) {
		settingBtn.setVisibility(visibility);
	}
	
	public void setFuncBtnVisibility(int visibility) {
		funcIBtn.setVisibility(visibility);
	}
	
	public void setBackBtnOnClickListener(OnClickListener l) {
		backIBtn.setOnClickListener(l);
	}
 
	@Override
	public void onClick(View v) {
		// Only the back button's id is handled; any other view routed here does nothing.
		switch (v.getId()) {
		case R.id.top_back_imgBtn:
			// The keyboard is hidden before finishing. The cast needs the widget's context to be
			// an Activity and throws ClassCastException otherwise.
			hiddenSoftKeyBoard(v);
			((Activity) getContext()).finish();
			break;

		default:
			break;
		}
	}
 
	private void hiddenSoftKeyBoard(View rootView) {
		InputMethodManager imm = (InputMethodManager) rootView.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding runs only when the input method manager reports it is active, and it uses the
		// clicked view's window token with no flags.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(rootView.getApplicationWindowToken(),
					0);
		}
	}
}
