/*
 * Landscape player overlay that adds a title bar, an exit button and a button opening a picker for
 * the media's child list, on top of the inherited drag gestures. The title bar hides itself five
 * seconds after construction or after each release, through a delayed message on mHandler; a press
 * cancels the pending hide and shows the bar again. Choosing an entry in the picker, or loading
 * data with children, goes through playIndex. playIndex forwards the index to the registered
 * listener and writes a 1-based line number into the title.
 */
package com.garnetix.tvbee.ui.widget.player.controller.landscape;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.ui.widget.player.controller.extra.ExtraUriWidget;
import com.garnetix.tvbee.ui.widget.player.domain.MediaBean;

public class LandscapeControllerWidget extends AbsLandscapePlayerControllerWidget implements View.OnClickListener, ExtraUriWidget.OnExtraUriEventListener {
    private static final String TAG = "PlayerController";

    /**
     * Message code for the delayed auto-hide, so a press can remove just that pending message.
     */
    private static final int MSG_AUTO_HIDE = 0x2001;
    /**
     * Milliseconds the title bar stays visible after construction or after a release: 5000.
     */
    private static final int SHOW_TIME_OUT = 5 * 1000;

    // view
    private TextView mTitleTextView;
    private TextView mChangeUriTextView;
    private LinearLayout mTitleContent;
    private ImageButton mExitBtn;

    // instance information
    private boolean isChaningSeek;
    /**
     * Starts true because the inflated title bar is visible until the first auto-hide fires.
     */
    private boolean isDisplayController = true;
    private boolean isDraggingSeekBar;

    // data
    private MediaBean mMediaBean;

    /* ****************************************************************************************** */
    // constructor

    public LandscapeControllerWidget(Context context) {
        super(context);
        initViews();
    }

    public LandscapeControllerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LandscapeControllerWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // Inflates the layout directly into this view, so the findViewById lookups below search
        // its children.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_player_landscape_controller_style2, this);

        mTitleTextView = (TextView) findViewById(R.id.player_landscape_controller_title);
        mChangeUriTextView = (TextView) findViewById(R.id.player_landscape_controller_change_uri);
        mTitleContent = (LinearLayout) findViewById(R.id.player_landscape_controller_title_content);
        mExitBtn = (ImageButton) findViewById(R.id.player_landscape_controller_exit);

        mExitBtn.setOnClickListener(this);
        mChangeUriTextView.setOnClickListener(this);
        // Starts the first auto-hide countdown; mHandler is a field initializer, which has already
        // run by the time this constructor body calls initViews.
        mHandler.sendEmptyMessageDelayed(MSG_AUTO_HIDE, SHOW_TIME_OUT);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    public void setData(MediaBean bean) {
        this.mMediaBean = bean;

        // Only a non-empty child list selects the first entry; set the listener with
        // setOnExtraUriEventListener before calling this so that the selection reaches it.
        if (bean != null && bean.getChildList() != null && bean.getChildList().size() != 0) {
            playIndex(0);
        }
    }

    public void refreshProgress(int current, int total) {
        if (isDisplayController && !isDraggingSeekBar && mMediaBean == null) {
        }
    }

    public interface OnExtraUriEventListener {
        public void playIndex(int index);
    }

    private void showController() {
        isDisplayController = true;

        mTitleContent.setVisibility(VISIBLE);
    }

    private void hideController() {
        isDisplayController = false;
        mTitleContent.setVisibility(INVISIBLE);
    }

    /**
     * Built with the no-argument constructor, it binds to the looper of the thread that creates
     * the view, so hideController runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUTO_HIDE:
                    hideController();
                    break;
            }
        }

    };

    private TranslateAnimation buildAnimation(int startX, int endX, int startY, int endY, int duration) {
        TranslateAnimation animation = new TranslateAnimation(startX, endX, startY, endY);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(duration);
        return animation;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.player_landscape_controller_exit:
                // Exit acts only when the view's context is an Activity; otherwise the click does
                // nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
                break;
            case R.id.player_landscape_controller_change_uri:// 扩展选集的弹窗
                // The picker gets the current child list, or null when no data is set, only when
                // it is opened; the title bar is hidden in either case.
                if (buildExtraUriWidget().getVisibility() != VISIBLE) {
                    buildExtraUriWidget().setData(mMediaBean != null ? mMediaBean.getChildList() : null);
                    buildExtraUriWidget().setVisibility(VISIBLE);
                }
                hideController();
                break;
        }
    }

    /* ****************************************************************************************** */

    @Override
    protected void touchEventDown() {
        // Cancels the pending hide so the bar stays up for the whole press.
        mHandler.removeMessages(MSG_AUTO_HIDE);
        showController();
    }

    @Override
    protected void touchEventUp() {
        // Each release schedules a new hide five seconds later.
        mHandler.sendEmptyMessageDelayed(MSG_AUTO_HIDE, SHOW_TIME_OUT);
    }

    /* ******************************************************************************************
     * 嵌入的扩展选集相关内容
     ***************************************************************************************** */
    private ExtraUriWidget mExtraUriWidget = null;

    private ExtraUriWidget buildExtraUriWidget() {
        if (null == mExtraUriWidget) {
            // The picker fills the whole controller, is created once and hidden, and reports
            // selections back to this view through playIndex.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            mExtraUriWidget = new ExtraUriWidget(getContext());
            mExtraUriWidget.setVisibility(View.INVISIBLE);
            mExtraUriWidget.setOnEventListener(this);

            addView(mExtraUriWidget, layoutParams);
        }
        return mExtraUriWidget;
    }

    @Override
    public void playIndex(int index) {
        // Forwarding comes before the title update and is skipped when no listener is set.
        if (null != mOnExtraUriEventListener) {
            mOnExtraUriEventListener.playIndex(index);
        }

        if (null != mMediaBean) {
            mTitleTextView.setText(String.format("%s 线路%d", mMediaBean.getTitle(), (index + 1)));
        }
    }

    /* ******************************************************************************************
     * 事件分发相关
     ***************************************************************************************** */
    private OnExtraUriEventListener mOnExtraUriEventListener;

    /**
     * Replaces any earlier listener; null stops forwarding.
     */
    public void setOnExtraUriEventListener(OnExtraUriEventListener l) {
        mOnExtraUriEventListener = l;
    }
}
