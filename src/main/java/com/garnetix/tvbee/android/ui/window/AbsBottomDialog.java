/*
 * Base for dialogs pinned to the bottom of the screen. show() first shows the AlertDialog, then
 * restyles its window to full width, content height and bottom gravity with a plain ColorDrawable
 * background. It then installs the view from buildContentView(mContext). Both the styling and the
 * content are applied on every show, so a fresh content view is built each time.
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
 * 在底部的弹窗
 */
@SuppressWarnings("unused")
public abstract class AbsBottomDialog extends AlertDialog {

    //上下文状态
    protected Context mContext;

    //弹窗创建
    protected AbsBottomDialog(Context context) {
        super(context);
        // Kept so that show() can hand it to buildContentView.
        this.mContext = context;
    }
    //弹窗创建
    public AbsBottomDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }
    //弹窗创建
    public AbsBottomDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    /**
     * 显示对话框
     */
    public void show() {
        // Order matters: the window is restyled and its content set only after super.show(), so
        // both take effect after the AlertDialog has built its own layout while showing.
        super.show();//显示对话框
        refreshTheme();//设置dialog的主题风格
        setContentView(buildContentView(mContext));//设置上下文内容
    }

    //dialog主题风格设置
    private void refreshTheme() {
        //获取dialog对话窗口的对象
        Window window = getWindow();
        //设置dialog的背景颜色
        window.setBackgroundDrawable(new ColorDrawable());
        //清除系统提供的flags
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Full width with wrap-content height; with the bottom gravity below, the dialog sits
        // against the bottom edge.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,  WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    //设置dialog的显示内容
    protected abstract View buildContentView(Context context);

}
