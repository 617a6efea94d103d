/*
 * Centred counterpart of the bottom dialog. show() shows the AlertDialog, then makes its window
 * full width, content height and centred with a plain ColorDrawable background. It then sets the
 * view returned by buildContentView(mContext) as the content.
 */
package com.garnetix.tvbee.android.ui.window;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 在中间的弹窗
 */
@SuppressWarnings("unused")
public abstract class AbsCenterDialog extends AlertDialog {

	protected Context mContext;

	public AbsCenterDialog(Context context) {
		super(context);
		this.mContext = context;
	}

	public AbsCenterDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.mContext = context;
	}

	public AbsCenterDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
	}

	public void show() {
		super.show();
		refreshTheme();
		setContentView(buildContentView(mContext));//设置上下文内容
	}

	private void refreshTheme() {
		Window window = getWindow();
		window.setBackgroundDrawable(new ColorDrawable());
		// Clearing these two flags lets the window take focus and lets an input method appear for
		// editable views in the content.
		window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,  WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
	}

	/**
	 * Called once per show() with the context stored at construction.
	 */
	protected abstract View buildContentView(Context context);
}
