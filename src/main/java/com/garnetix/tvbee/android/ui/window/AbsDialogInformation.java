/*
 * Base for confirm-style dialogs built on the dialog_info layout. The constructors inflate the
 * layout, fill the window over a light dark tint and place dialog_root by its margins. They then
 * insert the subclass view into dialog_content and wire the cancel and done buttons to one click
 * listener. Either button dismisses the dialog, then reports false or true to an OnEventListener
 * if one is set. The hooks buildContentView, setCancel, setDone and the margin getters all run
 * inside the constructor, before subclass fields are initialized.
 */
package com.garnetix.tvbee.android.ui.window;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.tools.UITools;

public abstract class AbsDialogInformation extends Dialog {
    private RelativeLayout layoutContent;
    private TextView cancelBtn, doneBtn;
    public AbsDialogInformation(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initViews();
    }

    public AbsDialogInformation(Context context, int theme) {
        super(context, theme);

        initViews();
    }

    public AbsDialogInformation(Context context) {
        // With no theme given, the DialogFullScreen style is used.
        this(context, R.style.DialogFullScreen);

    }

    private void initViews() {
        //弹窗显示布局
        setContentView(R.layout.dialog_info);
        // A resource id of 0 sets no window animation, so the dialog appears and disappears
        // without a transition.
        getWindow().setWindowAnimations(0);
        // 设置dialog宽高
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        //设置dialog布局位置
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x44000000));
        // dialog_root takes the margins from buildContentLayoutParams; overriding getMarginWidth
        // or getMarginTop moves it without touching the layout file.
        findViewById(R.id.dialog_root).setLayoutParams(buildContentLayoutParams());

        // 加载不同内容时可使用同一个dialog
        layoutContent = (RelativeLayout) findViewById(R.id.dialog_content);
        // The subclass view becomes a child of dialog_content, so it must not already have a
        // parent.
        layoutContent.addView(buildContentView(layoutContent));

        cancelBtn = (TextView) findViewById(R.id.dialog_cancel);
        cancelBtn.setOnClickListener(mClickListener);

        doneBtn = (TextView) findViewById(R.id.dialog_done);
        doneBtn.setOnClickListener(mClickListener);

        // The shared click listener is already attached, so these hooks can restyle the buttons
        // without losing the click handling.
        setCancel(cancelBtn);
        setDone(doneBtn);

    }

    public abstract View buildContentView(RelativeLayout rootView);

    /**
     * Places R.id.dialog_root in the dialog's frame: full width less the side margins, below the
     * top margin.
     */
    protected FrameLayout.LayoutParams buildContentLayoutParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // With the defaults, each side gets XW(60), the top gets XH(160) and the bottom gets 0.
        lp.setMargins(getMarginWidth(), getMarginTop(), getMarginWidth(), 0);
        return lp;
    }

    protected int getMarginWidth() {
        return UITools.XW(60);
    }

    protected int getMarginTop() {
        return UITools.XH(160);
    }

    protected void setCancel(TextView cancelBtn) {
        // 设置表示取消的按钮
    }

    protected void setDone(TextView doneBtn) {
        // 设置表示确定的按钮
    }

    protected void onClickCancel() {
        // The dialog is dismissed before the callback runs, so the listener sees it already
        // closed.
        dismiss();
        if (mOnEventListener != null)
            mOnEventListener.result(false);
    }

    protected void onClickDone() {
        dismiss();
        if (mOnEventListener != null)
            mOnEventListener.result(true);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Dispatches by view id; clicks from any other id do nothing.
            switch (view.getId()) {
                case R.id.dialog_done:
                    onClickDone();
                    break;
                case R.id.dialog_cancel:
                    onClickCancel();
                    break;
            }
        }
    };

    /**
     * Optional; when it is null, both buttons only dismiss.
     */
    private OnEventListener mOnEventListener;

    public void setOnEventListener(OnEventListener l) {
        mOnEventListener = l;
    }

    public interface OnEventListener {
        void result(boolean sure);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Routes cancel to dismiss, so a cancel listener given to the constructor is not called
     * through this method.
     */
    public void cancel() {
        dismiss();
    }
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 设置标题
     */
    public void setDialogCommonTitle(String title) {
        // Relies on the layout containing dialog_commonTitle_tv.
        TextView title_tv = (TextView) findViewById(R.id.dialog_commonTitle_tv);
        title_tv.setText(title);
        title_tv.setVisibility(View.VISIBLE);
    }

    public void setDoneBtnGone() {
        // Hides only the done button; setOkBtnGone hides the whole button row.
        doneBtn.setVisibility(View.GONE);
    }

    /**
     * cancelBtn的 显示文字和文字颜色
     */
    public void setCancelBtnAttribute(int sureResource,int corlorResource){
        // Both arguments are resource ids, a string and a color. They are applied to the
        // R.id.dialog_cancel view held in cancelBtn.
        cancelBtn.setText(getContext().getResources().getString(sureResource));
        cancelBtn.setTextColor(getContext().getResources().getColor(corlorResource));
    }

    /**
     * 隐藏按钮布局
     */
    public void setOkBtnGone(){
        // With the row gone, neither button can report to the listener.
        findViewById(R.id.dialog_btn_layout).setVisibility(View.GONE);
    }

}
