/*
 * Generic PopupWindow that holds a data list. Either constructor sets the content view, taken from
 * a layout id or given directly, and applies the width and height. It makes the window focusable
 * and dismissable by outside touches, then calls initDatas with the content view so subclasses can
 * bind mDatas. An outside touch goes through close(EXIT_BY_OUTSIDE), which dismisses and passes
 * the state code to an OnCloseListener if one is set. initDatas runs inside the constructor,
 * before subclass fields are initialized.
 */
package com.garnetix.tvbee.android.ui.window;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.garnetix.tvbee.android.util.Logger;

import java.util.List;

public abstract class AbsSimpleWindow<T>  extends PopupWindow {
    protected List<T> mDatas;
    protected Context mContext;

    private int mWidth, mHeight;

    public AbsSimpleWindow(Context context, List<T> datas, @LayoutRes int resource, int width, int height) {
        this.mContext = context;
        this.mDatas = datas;

        //加载视图内容
        View mConvertView = LayoutInflater.from(context).inflate(resource, null);
        // Both must be assigned before init() reads them; calling init earlier would size the
        // window 0 by 0.
        this.mWidth = width;
        this.mHeight = height;

        init(mConvertView);
        //设置显示内容
        initDatas(getContentView());
    }

    public AbsSimpleWindow(Context context, List<T> datas, View contentView, int width, int height) {
        this.mContext = context;
        this.mDatas = datas;
        //设置窗口大小
        this.mWidth = width;
        this.mHeight = height;

        //PopupWindow显示
        init(contentView);
        //显示内容
        initDatas(getContentView());
    }

    private void init(View contentView) {
        //显示基础的布局
        setContentView(contentView);

        //设置窗口大小
        setWidth(mWidth);
        setHeight(mHeight);

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());

        //触摸范围
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Outside touches arrive because outside touch is enabled. Consuming them here
                // routes the exit through close, so the listener hears state -1.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    close(EXIT_BY_OUTSIDE);
                    return true;
                }
                return false;
            }
        });
    }

    //加载内容
    protected abstract void initDatas(View view);

    public void setOnCloseListener(OnCloseListener l) {
        this.l = l;
    }

    private OnCloseListener l;

    public static final int EXIT_BY_OUTSIDE = -1;

    /**
     * Callers may pass any state code; it is logged and forwarded unchanged after the dismiss.
     */
    public void close(int state) {
        //退出过程
        dismiss();
        //弹框的结果回调
        Logger.i("state  " + state);
        if (l != null)
            l.close(state);
    }

    public interface OnCloseListener {
        void close(int state);
    }

}
