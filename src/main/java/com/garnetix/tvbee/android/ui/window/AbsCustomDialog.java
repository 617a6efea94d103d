/*
 * Base for full-window dialogs over a translucent dark background. The constructors build the view
 * once: they install an empty FrameLayout as content and size the window to fill the screen. They
 * then add whatever buildCustomView returns, placed by buildRootContentLayoutParams. Because
 * initViews runs from the constructor, buildCustomView is called before a subclass's own
 * constructor body or field initializers have run. cancel() only dismisses.
 */
package com.garnetix.tvbee.android.ui.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.tools.UITools;

/**
 * 自定义内容空间
 */
public abstract class AbsCustomDialog extends AbsDialog {

    public AbsCustomDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initViews(context);
    }

    public AbsCustomDialog(Context context, int theme) {
        super(context, theme);

        initViews(context);
    }

    public AbsCustomDialog(Context context) {
        // With no theme given, the DialogFullScreen style is used.
        this(context, R.style.DialogFullScreen);
    }
    //X-初始化控件
    private void initViews(Context context) {
        //布置当前视图内容
        FrameLayout layoutContent = new FrameLayout(context);
        setContentView(layoutContent);
        //设置窗口的大小
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        //设置窗口居中
        getWindow().setGravity(Gravity.CENTER);
        //半透明背景
        getWindow().setBackgroundDrawable(new ColorDrawable(0x88000000));
        //构建布局
        View rootView = buildCustomView(layoutContent);
        //为布局设置大小
        if(rootView != null){
            // A null view leaves the dimmed frame empty.
            layoutContent.addView(rootView, buildRootContentLayoutParams());
        }
    }
    /**
     * 构建根容器的参数
     */
    protected FrameLayout.LayoutParams buildRootContentLayoutParams(){
        // Default child box: full width less XW(40) on each side, XH(580) tall, centred in the
        // frame; subclasses may override it to change the size.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UITools.XH(580));
        lp.gravity = Gravity.CENTER;
        lp.setMargins(UITools.XW(40), 0, UITools.XW(40), 0);
        return lp;
    }
    /**
     * 构建内容，需要自己写布局view
     */
    protected abstract View buildCustomView(FrameLayout layoutContent);

    public void cancel() {
        // Goes straight to dismiss, so a cancel listener passed to the constructor is not called
        // from this method.
        dismiss();
    }
}
