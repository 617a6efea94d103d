/*
 * Builds a full-screen information dialog whose body comes from a subclass and whose two buttons
 * report a yes/no result. Each constructor runs initViews, which inflates the shared layout, sizes
 * and positions the content box, asks buildContentView for the body, and wires the cancel and done
 * buttons. A click goes through mClickListener to onClickCancel or onClickDone, which dismiss the
 * dialog and then pass false or true to the OnEventListener, if one is set. Subclasses change the
 * body and the margins by overriding the build and margin hooks.
 */
package com.garnetix.tvbee.ui.window;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.tools.UITools;

public abstract class AbsDialogInformation extends Dialog {

    public AbsDialogInformation(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        // Field initializers such as mClickListener run right after super(...) returns, so the
        // listener already exists when initViews wires the buttons.
        initViews();
    }

    public AbsDialogInformation(Context context, int theme) {
        super(context, theme);
        initViews();
    }

    public AbsDialogInformation(Context context) {
        // The single-argument form uses the full-screen dialog style.
        this(context, R.style.DialogFullScreen);
    }

    /**
     * Called from the constructor, so buildContentView runs before any subclass constructor body
     * or subclass field initializer.
     */
    private void initViews() {
        setContentView(R.layout.dialog_info);
        // Passing 0 turns off the window animation; the -1 values in the next call are
        // MATCH_PARENT for both width and height.
        getWindow().setWindowAnimations(0);
        getWindow().setLayout(-1, -1);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x44000000));
        View rootView = findViewById(R.id.dialog_root);
        // Replaces the root view's layout params so the margin hooks decide where the content box
        // sits.
        rootView.setLayoutParams(buildContentLayoutParams());

        layoutContent = (RelativeLayout) findViewById(R.id.dialog_content);
        // The returned view is added as the only child that this class puts into the content area.
        View view = buildContentView(layoutContent);
        layoutContent.addView(view);

        findViewById(R.id.dialog_cancel).setOnClickListener(mClickListener);
        findViewById(R.id.dialog_done).setOnClickListener(mClickListener);
    }

    /**
     * Full width (-1, MATCH_PARENT) and wrap-content height (-2), inset on both sides by
     * getMarginWidth and from the top by getMarginTop, with no bottom margin.
     */
    protected FrameLayout.LayoutParams buildContentLayoutParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -2);
        lp.setMargins(getMarginWidth(), getMarginTop(), getMarginWidth(), 0);
        return lp;
    }

    /**
     * The title view is made visible only when a title is set here.
     */
    public void setDialogCommonTitle(String title) {
        TextView title_tv = (TextView) findViewById(R.id.dialog_commonTitle_tv);
        title_tv.setText(title);
        title_tv.setVisibility(View.VISIBLE);
    }

    public void setCancelBtnGone(){
        findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
    }



    /**
     * Hook for the side margins, scaled through UITools.XW.
     */
    protected int getMarginWidth() {
        return UITools.XW(60);
    }

    /**
     * Hook for the top margin, scaled through UITools.XH; subclasses override it to move the box
     * lower.
     */
    protected int getMarginTop() {
        return UITools.XH(160);
    }

    public abstract View buildContentView(RelativeLayout rootView);

    /**
     * The dialog is dismissed before the listener runs, so the listener sees it already closed.
     */
    protected void onClickCancel() {
        dismiss();
        if (mOnEventListener != null) {
            mOnEventListener.result(false);
        }
    }

    protected void onClickDone() {
        dismiss();
        if (mOnEventListener != null) {
            mOnEventListener.result(true);
        }
    }

    /**
     * Routes clicks by view id; ids other than the two buttons are ignored.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_cancel:
                    onClickCancel();
                    break;
                case R.id.dialog_done:
                    onClickDone();
                    break;
            }
        }
    };

    public void setOnEventListener(OnEventListener mOnEventListener) {
        this.mOnEventListener = mOnEventListener;
    }

    private OnEventListener mOnEventListener;
    /**
     * Declared without an initializer, so the value stored during initViews is kept.
     */
    private RelativeLayout layoutContent;

    public interface OnEventListener {
        void result(boolean btn);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void cancel() {
        // Cancelling, for example through the back key, goes straight to dismiss.
        AbsDialogInformation.this.dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
