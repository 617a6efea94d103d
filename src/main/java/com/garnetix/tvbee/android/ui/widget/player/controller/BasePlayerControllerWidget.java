/*
 * Builds the landscape player controller on top of the gesture base: it inflates the title and
 * bottom bars, routes button clicks to overridable hooks, and animates the bars in and out. A
 * touch-down cancels the pending hide and shows the bars; touch-up schedules a hide 3 seconds
 * later through a Handler message. Configuration changes swap the zoom icon, and the zoom button
 * requests the opposite orientation from the Activity.
 */
package com.garnetix.tvbee.android.ui.widget.player.controller;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ui.widget.player.domain.MediaBean;

public class BasePlayerControllerWidget extends AbsGesturePlayerControllerWidget implements View.OnClickListener {

    /**
     * Delay in milliseconds between lifting the finger and hiding the bars.
     */
    private static final int SHOW_TIME_OUT = 3000;

    /**
     * What code of the auto-hide message; removeMessages uses it to cancel only this message.
     */
    private static final int MSG_AUTO_HIDE = 8193;

    private ImageButton mExitBtn;
    private ImageButton mShareBtn;
    private ImageButton mPlayBtn;
    private LinearLayout mRouteBtn;
    private LinearLayout mEpgBtn;
    private ImageButton mZoomBtn;

    private MediaBean mMediaBean;

    private Animation animTitleIn;
    private Animation animTitleOut;
    private Animation animBottomIn;
    private Animation animBottomOut;

    private boolean isDraggingSeekBar;
    private boolean isChaningSeek;
    /**
     * Starts true because the inflated layout shows the bars; showController and hideController
     * both check it, so repeated calls do not restart animations.
     */
    private boolean isDisplayController = true;


    public BasePlayerControllerWidget(Context context) {
        super(context);
        initViews();
    }


    public BasePlayerControllerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BasePlayerControllerWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private TextView mTitleTextView;


    private LinearLayout mTitleContent;


    private LinearLayout mBottomContent;


    private void initViews() {

        // Inflating with this as the root attaches the layout as children, so the findViewById
        // calls below search this view.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_player_landscape_controller, this);

        mTitleTextView = (TextView) findViewById(R.id.player_landscape_controller_title);
        mTitleContent = (LinearLayout) findViewById(R.id.player_landscape_controller_title_content);

        mExitBtn = (ImageButton) findViewById(R.id.player_landscape_controller_exit);
        mShareBtn = (ImageButton) findViewById(R.id.player_landscape_controller_share);

        mBottomContent = (LinearLayout) findViewById(R.id.player_landscape_controller_bottom_content);

        mPlayBtn = (ImageButton) findViewById(R.id.player_landscape_controller_play);
        mRouteBtn = (LinearLayout) findViewById(R.id.player_landscape_controller_route);
        mEpgBtn = (LinearLayout) findViewById(R.id.player_landscape_controller_epgs);

        mZoomBtn = (ImageButton) findViewById(R.id.player_landscape_controller_zoom_mini);


        // The in-animations make the bars visible when they end, and the out-animations make them
        // invisible as soon as they start.
        animTitleIn = AnimationUtils.loadAnimation(getContext(), R.anim.common_top_in);
        animTitleIn.setAnimationListener(mTitileAnimationInListener);

        animTitleOut = AnimationUtils.loadAnimation(getContext(), R.anim.common_top_out);
        animTitleOut.setAnimationListener(mTitileAnimationOutListener);

        animBottomIn = AnimationUtils.loadAnimation(getContext(), R.anim.common_bottom_in);
        animBottomIn.setAnimationListener(mBottomAnimationInListener);

        animBottomOut = AnimationUtils.loadAnimation(getContext(), R.anim.common_bottom_out);
        animBottomOut.setAnimationListener(mBottomAnimationOutListener);

        mExitBtn.setOnClickListener(this);
        mShareBtn.setOnClickListener(this);

        mPlayBtn.setOnClickListener(this);
        mRouteBtn.setOnClickListener(this);
        mEpgBtn.setOnClickListener(this);
        mZoomBtn.setOnClickListener(this);

        // Only landscape schedules a hide at construction; in portrait the bars stay until the
        // first touch-up.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            registerAutoHideEvent();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Only the zoom icon changes with orientation here; subclasses can extend either
            // refresh method.
            refreshLandscapeUi();

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            refreshPortraitUi();
        }
    }


    protected void refreshLandscapeUi() {
        if (mZoomBtn != null) {
            mZoomBtn.setImageResource(R.drawable.player_landspace_controller_zoom_mini);
        }

    }

    protected void refreshPortraitUi() {
        if (mZoomBtn != null) {
            mZoomBtn.setImageResource(R.drawable.player_portrait_controller_zoom_max);
        }
    }


    public void refreshProgress(int position, int bufferPercentage) {
        if (isDisplayController && isDraggingSeekBar) {

        }
    }

    public void setTitle(CharSequence chars) {
        if (mTitleTextView != null) {
            mTitleTextView.setText(chars);
        }
    }

    /**
     * The flag is set before the animations start, so a touch during an animation does not start
     * it again.
     */
    protected void showController() {
        if (!isDisplayController) {
            isDisplayController = true;
            mTitleContent.startAnimation(animTitleIn);
            mBottomContent.startAnimation(animBottomIn);
        }
    }

    protected void hideController() {
        if (isDisplayController) {
            isDisplayController = false;

            mTitleContent.startAnimation(animTitleOut);
            mBottomContent.startAnimation(animBottomOut);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.player_landscape_controller_exit:
                // The hook runs before the Activity is finished, so subclasses can still act while
                // it is alive.
                finishActivity();
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
                break;
            case R.id.player_landscape_controller_share:
                clickShare();
                break;
            case R.id.player_landscape_controller_play:
                clickPlay((ImageButton) v);
                break;
            case R.id.player_landscape_controller_route:
                clickRoute();
                break;
            case R.id.player_landscape_controller_epgs:
                clickEpgs();
                break;
            case R.id.player_landscape_controller_zoom_mini:
                // Requests the opposite orientation; the resulting configuration change swaps the
                // zoom icon through onConfigurationChanged.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
        }
    }


    protected void finishActivity() {

    }


    @Override
    protected void touchEventDown() {
        // Cancels any pending hide before showing, so a hide posted by the previous touch-up
        // cannot fire while the finger is down.
        unregisterAutoHideEvent();
        showController();

    }

    @Override
    protected void touchEventUp() {
        // Every touch-up posts a fresh hide; the next touch-down removes it.
        registerAutoHideEvent();
    }

    protected void registerAutoHideEvent() {
        mHandler.sendEmptyMessageDelayed(MSG_AUTO_HIDE, SHOW_TIME_OUT);
    }

    protected void unregisterAutoHideEvent() {
        mHandler.removeMessages(MSG_AUTO_HIDE);
    }


    /**
     * Created without a Looper, so it runs on the thread that builds the view, which keeps
     * hideController on that thread.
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


    /**
     * Empty callbacks, so each listener below overrides only the event it needs.
     */
    private class DefaultAnimation implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    private DefaultAnimation mTitileAnimationInListener = new DefaultAnimation() {
        @Override
        public void onAnimationEnd(Animation animation) {
            if (mTitleContent != null) {
                mTitleContent.setVisibility(View.VISIBLE);
            }
        }
    };

    private DefaultAnimation mBottomAnimationInListener = new DefaultAnimation() {
        @Override
        public void onAnimationEnd(Animation animation) {
            if (mBottomContent != null) {
                mBottomContent.setVisibility(View.VISIBLE);
            }
        }
    };

    private DefaultAnimation mTitileAnimationOutListener = new DefaultAnimation() {
        @Override
        public void onAnimationStart(Animation animation) {
            if (mTitleContent != null) {
                mTitleContent.setVisibility(View.INVISIBLE);
            }
        }
    };

    private DefaultAnimation mBottomAnimationOutListener = new DefaultAnimation() {
        @Override
        public void onAnimationStart(Animation animation) {
            if (mBottomContent != null) {
                mBottomContent.setVisibility(View.INVISIBLE);
            }
        }
    };


    /**
     * Empty click hooks for subclasses; clickPlay receives the pressed button so it can change its
     * image.
     */
    protected void clickRoute() {
    }


    protected void clickEpgs() {
    }

    protected void clickShare() {
    }

    protected void clickPlay(ImageButton view) {
    }


}
