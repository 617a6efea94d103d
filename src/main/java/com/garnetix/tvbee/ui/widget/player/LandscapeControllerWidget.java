/*
 * Shows a landscape overlay with a title bar, an exit button and a button that opens a list of
 * alternative stream URLs. Touch-down from the base class cancels any pending auto-hide and shows
 * the title bar. Touch-up posts a new hide after SHOW_TIME_OUT, and one hide is already posted at
 * inflation. Both setData and a tap in the lazily built ExtraUriWidget end in playIndex, which
 * forwards the choice to the registered listener and rewrites the title.
 */
package com.garnetix.tvbee.ui.widget.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.ui.widget.player.domain.MediaBean;
import com.garnetix.tvbee.ui.widget.player.extra.ExtraUriWidget;

public class LandscapeControllerWidget extends AbsLandscapePlayerControllerWidget implements View.OnClickListener, ExtraUriWidget.OnExtraUriEventListener {
    /**
     * Delay in milliseconds before the title bar hides, counted from inflation or from the last
     * touch-up.
     */
    private static final int SHOW_TIME_OUT = 5000;
    private static final String TAG = "PlayerController";

    private static final int MSG_AUTO_HIDE = 8192 + 1;
    private boolean isDisplayController = true;
    private ImageButton mExitBtn;
    private TextView mTitleTextView;
    private TextView mChangeUriTextView;
    private LinearLayout mTitleContent;
    private ExtraUriWidget mExtraUriWidget = null;
    private boolean isDraggingSeekBar;
    private boolean isChaningSeek;

    private MediaBean mMediaBean;

    /**
     * Built with no explicit Looper, so it uses the looper of the thread that constructs the view;
     * hideController runs on that thread when the delayed message arrives.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUTO_HIDE:
                    hideController();
                    break;
                default:
                    break;
            }
        }
    };

    public LandscapeControllerWidget(Context context) {
        super(context);
        initViews();
    }

    public LandscapeControllerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LandscapeControllerWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_player_landscape_controller_style2, this);
        mTitleTextView = (TextView)findViewById(R.id.player_landscape_controller_title);
        mChangeUriTextView = (TextView)findViewById(R.id.player_landscape_controller_change_uri);
        mTitleContent = (LinearLayout)findViewById(R.id.player_landscape_controller_title_content);
        mExitBtn = (ImageButton)findViewById(R.id.player_landscape_controller_exit);
        mExitBtn.setOnClickListener(this);
        mChangeUriTextView.setOnClickListener(this);
        // Arms the first hide so the title bar goes away after SHOW_TIME_OUT even if the screen is
        // never touched.
        mHandler.sendEmptyMessageDelayed(MSG_AUTO_HIDE, SHOW_TIME_OUT);
    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * With at least one URL, index 0 is selected right away, so the listener receives the first
     * URL and the title ends in 1.
     */
    public void setData(MediaBean data) {
        mMediaBean = data;
        if (data != null && data.getUrls() != null && data.getUrls().size() != 0) {
            playIndex(0, data.getUrls().get(0));
        }
    }

    public void refreshProgress(int current, int total) {
        if (isDisplayController && (!isDraggingSeekBar) && mMediaBean == null) {
        }
    }

    private void showController() {
        isDisplayController = true;
        mTitleContent.setVisibility(View.VISIBLE);
    }

    private void hideController() {
        isDisplayController = false;
        mTitleContent.setVisibility(View.INVISIBLE);
    }

    private TranslateAnimation buildAnimation(int fromX,
                                              int toX, int fromY, int ToY, int duration) {
        TranslateAnimation animation = new TranslateAnimation(fromX,
                toX, fromY, ToY);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(duration);
        return animation;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.player_landscape_controller_exit:
                // Only an Activity context can be finished; with any other context the exit tap
                // does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
                break;
            case R.id.player_landscape_controller_change_uri:
                // Refills the list only while the overlay is hidden, so opening it picks up the
                // current URLs and a visible list is left as is.
                if (buildExtraUriWidget().getVisibility() != View.VISIBLE) {
                    buildExtraUriWidget().setData(mMediaBean != null ? mMediaBean.getUrls() : null);
                    buildExtraUriWidget().setVisibility(View.VISIBLE);
                }
                hideController();
                break;
            default:
                break;
        }
    }

    @Override
    protected void touchEventDown() {
        // Dropping the pending hide keeps the bar up for a touch held longer than SHOW_TIME_OUT.
        mHandler.removeMessages(MSG_AUTO_HIDE);
        showController();
    }

    @Override
    protected void touchEventUp() {
        mHandler.sendEmptyMessageDelayed(MSG_AUTO_HIDE, SHOW_TIME_OUT);
    }

    /**
     * Created on first use at full size (-1 is MATCH_PARENT), hidden, and with item taps routed to
     * playIndex here; later calls return the same instance.
     */
    private ExtraUriWidget buildExtraUriWidget() {
        if (mExtraUriWidget == null) {
            FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(-1, -1);
            mExtraUriWidget = new ExtraUriWidget(getContext());
            mExtraUriWidget.setVisibility(View.INVISIBLE);
            mExtraUriWidget.setOnEventListener(this);
            addView(mExtraUriWidget, layoutparams);
        }
        return mExtraUriWidget;
    }

    @Override
    public void playIndex(int index, String url) {
        if (mOnExtraUriEventListener != null) {
            mOnExtraUriEventListener.playIndex(index, url);
        }
        mTitleTextView.setText(String.format("%s 线路%d", mMediaBean.getTitle(), index + 1));
    }

    /**
     * Lets the host start the chosen URL; index is zero-based into the media's URL list.
     */
    public interface OnExtraUriEventListener {
        public void playIndex(int index, String url);
    }

    private OnExtraUriEventListener mOnExtraUriEventListener;

    public void setOnExtraUriEventListener(OnExtraUriEventListener onExtraUriEventListener) {
        mOnExtraUriEventListener = onExtraUriEventListener;
    }


}
