/*
 * A SurfaceView for video that registers itself as its holder's callback and passes each surface
 * create, destroy and change event on to an optional listener, recording readiness as it goes.
 * Measuring first makes the box landscape, then, in scan type 0 with a known video size, shrinks
 * one side to the video's aspect ratio. setScanType and updateVideoSize store their values and
 * request a layout, so the next measure pass applies them.
 */
package com.garnetix.tvbee.android.ui.widget.player.surface;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.garnetix.tvbee.android.util.Logger;

public abstract class AbsMediaSurface extends SurfaceView implements SurfaceHolder.Callback {
    protected SurfaceHolder mSurfaceHolder;

    protected OnEventListener mOnEventListener;

    /**
     * Receives each holder callback unchanged, after create and destroy have updated the readiness
     * state.
     */
    public interface OnEventListener {
        void surfaceCreated(SurfaceHolder holder);

        void surfaceDestroyed(SurfaceHolder holder);

        void surfaceChanged(SurfaceHolder holder, int format, int width, int height);
    }

    public AbsMediaSurface(Context context, OnEventListener l) {
        super(context);
        initView();
        mOnEventListener = l;
    }

    private void initView() {
        // This runs in the constructor while isReady is still false, so getHolder here returns the
        // framework holder.
        getHolder().addCallback(this);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 获取宽度
        int width = getDefaultSize(0, widthMeasureSpec);

        // 获取高度
        int height = getDefaultSize(0, heightMeasureSpec);
        //在这里我设置视频是 宽大于高
        if (width > height) {
            setMeasuredDimension(width, height);
        } else {
            //我高设置成  宽
            width = width ^ height;
            height = height ^ width;
            width = width ^ height;

            //将切换过的  宽、高   传入即可旋转视频
            setMeasuredDimension(width, height);
        }
        // Scan type 0 keeps the video's aspect ratio inside that box; any other value fills it.
        if (mScanType == 0 && mVideoWidth > 0 && mVideoHeight > 0) {
            // Cross-multiplying compares aspect ratios without division: with a 1920x1080 box and
            // 640x480 video, 691200 is not greater than 921600, so width becomes 1080*640/480 =
            // 1440, giving 1440x1080.
            if (mVideoWidth * height > width * mVideoHeight) {
                height = width * mVideoHeight / mVideoWidth;
            } else {
                width = height * mVideoWidth / mVideoHeight;
            }
            // This second call replaces the dimension set above.
            setMeasuredDimension(width, height);
        }
    }

    private int mScanType;
    private int mVideoWidth;
    private int mVideoHeight;

    /**
     * The route's zoom value: 0 shows the whole picture at its own aspect ratio, any other value
     * stretches it over the view.
     */
    public void setScanType(int scanType) {
        mScanType = scanType;
        requestLayout();
    }

    /**
     * The size of the prepared video; the next layout pass fits the surface to it.
     */
    public void updateVideoSize(int videoWidth, int videoHeight) {
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
        requestLayout();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // isReady and mSurfaceHolder together decide which holder getHolder hands out.
        mSurfaceHolder = holder;
        isReady = true;
        Logger.e("--->SURFACE 原始侦听：：创建" + holder);
        if (mOnEventListener != null) {
            Logger.e("--->SURFACE 发送侦听事件，创建！");
            mOnEventListener.surfaceCreated(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing both makes getHolder fall back to the framework holder until the surface is
        // created again.
        mSurfaceHolder = null;
        isReady = false;
        Logger.e("--->SURFACE 原始侦听：：销毁" + holder);
        if (mOnEventListener != null) {
            Logger.e("--->SURFACE 发送侦听事件，销毁！");
            mOnEventListener.surfaceDestroyed(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mOnEventListener != null) {
            mOnEventListener.surfaceChanged(holder, format, width, height);
        }
    }

    private boolean isReady;

    public boolean isReady() {
        return isReady;
    }

    @Override
    public SurfaceHolder getHolder() {
        // Before creation or after destruction the view's own holder is returned and cached; once
        // created, the holder from the callback is returned.
        if (!isReady || mSurfaceHolder == null) {
            mSurfaceHolder = super.getHolder();
            Logger.i("--->SURFACE (从默认父类的取值)getHolder:" + mSurfaceHolder);
            return mSurfaceHolder;
        }

        Logger.i("--->SURFACE (从异步回调中的取值)getHolder:" + mSurfaceHolder);
        return mSurfaceHolder;
    }
}
