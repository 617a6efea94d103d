/*
 * Fills the information dialog with a single 14sp text view whose text is set through setData, and
 * moves the content box lower than the base does.
 */
package com.garnetix.tvbee.ui.window;

import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetix.tvbee.tools.UITools;

public class DefaultTextDialog extends AbsDialogInformation{

    public DefaultTextDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public DefaultTextDialog(Context context, int theme) {
        super(context, theme);
    }

    public DefaultTextDialog(Context context) {
        super(context);
    }

    @Override
    public View buildContentView(RelativeLayout rootView) {
        textView = new TextView(rootView.getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        return textView;
    }

    /**
     * Works only after construction, because textView is created during the base constructor.
     */
    public void setData(CharSequence text) {
        textView.setText(text);
    }

    /**
     * Has no initializer, so the value assigned in buildContentView is not reset to null when this
     * class's fields are initialized.
     */
    private TextView textView;

    @Override
    protected int getMarginTop() {
        return UITools.XH(300);
    }
}
