/*
 * Drives the portrait player control overlay with the same flow as the landscape one. It inflates
 * the landscape controller layout and uses the same view ids, sends every button click to onClick,
 * and hides the title and bottom bars five seconds after the last touch through a delayed handler
 * message. The route and EPG buttons add full-size extra panels on first use. Route choices come
 * back through playIndex, which notifies an outside listener and updates the title. The zoom
 * button asks the Activity for landscape, and configuration changes reach only the superclass.
 */
package com.garnetix.tvbee.android.ui.widget.player.controller.portrait;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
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
import com.garnetix.tvbee.android.logic.media.MediaPlayerProvider;
import com.garnetix.tvbee.android.ui.widget.player.controller.AbsGesturePlayerControllerWidget;
import com.garnetix.tvbee.android.ui.widget.player.controller.extra.ExtraEpgsWidget;
import com.garnetix.tvbee.android.ui.widget.player.controller.extra.ExtraUriWidget;
import com.garnetix.tvbee.android.ui.widget.player.domain.MediaBean;

public class PortraitControllerWidget extends AbsGesturePlayerControllerWidget
        implements View.OnClickListener, ExtraUriWidget.OnExtraUriEventListener {
    private static final String TAG = "PlayerController";

    /**
     * Auto-hide delay of 5 * 1000 = 5000 milliseconds, counted from construction or from the last
     * touch-up.
     */
    private static final int SHOW_TIME_OUT = 5 * 1000;
    private static final int MSG_AUTO_HIDE = 8193;

    private LinearLayout mTitleContent;
    private TextView mTitleTextView;

    private ImageButton mExitBtn;
    private ImageButton mShareBtn;

    private LinearLayout mBottomContent;

    private ImageButton mPlayBtn;
    private LinearLayout mRouteBtn;
    private LinearLayout mEpgBtn;
    private ImageButton mZoomBtn;

    private boolean isDraggingSeekBar;
    /**
     * True while both bars are visible. It starts true because inflation leaves them shown.
     */
    private boolean isDisplayController = true;
    private boolean isChaningSeek;

    private OnExtraUriEventListener mOnExtraUriEventListener;

    private MediaBean mMediaBean;

    /**
     * Both panels stay null until their first button click, then are reused for the life of this
     * view.
     */
    private ExtraUriWidget mExtraUriWidget = null;
    private ExtraEpgsWidget mExtraEpgsWidget = null;

    public PortraitControllerWidget(Context context) {
        super(context);
        initViews();
    }

    public PortraitControllerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PortraitControllerWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * mHandler is an instance field, so it is initialized once super() returns and before this
     * method posts the first hide.
     */
    private void initViews() {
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

        mExitBtn.setOnClickListener(this);
        mShareBtn.setOnClickListener(this);
        mPlayBtn.setOnClickListener(this);
        mRouteBtn.setOnClickListener(this);
        mEpgBtn.setOnClickListener(this);
        mZoomBtn.setOnClickListener(this);

        // Without this first message the bars would stay up until the first touch cycle.
        mHandler.sendEmptyMessageDelayed(MSG_AUTO_HIDE, SHOW_TIME_OUT);
    }

    /**
     * Does not switch between portrait and landscape handling; only the superclass sees the
     * change.
     */
    @Override
    protected void onConfigurationChanged (Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Only a non-null item with at least one child triggers playIndex(0). A null item or an empty
     * or null child list just replaces the stored media.
     */
    public void setData(MediaBean data) {
        mMediaBean = data;
        if (data != null) {
            if (data.getChildList() == null || data.getChildList().size() == 0) {

            } else {
                playIndex(0);
            }
        }

    }

    /**
     * Returns early while the bars are hidden, while the seek bar is being dragged, or while no
     * media is set.
     */
    public void refreshProgress(int duration, int currentPosition) {
        if (!isDisplayController) {
            return;
        }

        if (isDraggingSeekBar) {
            return;
        }

        if (mMediaBean == null) return;


    }

    private void showController() {
        isDisplayController = true;
        mTitleContent.setVisibility(View.VISIBLE);
        mBottomContent.setVisibility(View.VISIBLE);
    }

    private void hideController() {
        isDisplayController = false;
        mTitleContent.setVisibility(View.INVISIBLE);
        mBottomContent.setVisibility(View.INVISIBLE);
    }

    private TranslateAnimation buildAnimation(int fX, int tX, int fY, int tY, int duration) {
        TranslateAnimation animation = new TranslateAnimation(fX, tX, fY, tY);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(duration);
        return animation;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.player_landscape_controller_exit:
                // Only an Activity context can be finished; any other context makes the exit click
                // a no-op.
                if (getContext() instanceof Activity) {
                    ((Activity)getContext()).finish();
                }
                break;
            case R.id.player_landscape_controller_route:
                // The child list is passed only when the panel goes from hidden to shown, so
                // clicking again while it is open keeps its state.
                if (buildExtraUriWidget().getVisibility() != View.VISIBLE) {
                    buildExtraUriWidget().setData(mMediaBean !=null ? mMediaBean.getChildList() : null);
                    buildExtraUriWidget().setVisibility(View.VISIBLE);
                }
                // Hiding the bars also sets isDisplayController to false, so refreshProgress
                // returns early while a panel is up.
                hideController();
                break;

            case R.id.player_landscape_controller_epgs:
                if (buildExtraEpgWidget().getVisibility() != View.VISIBLE) {
                    buildExtraEpgWidget().setData(mMediaBean);
                    buildExtraEpgWidget().setVisibility(View.VISIBLE);
                }
                hideController();
                break;
            case R.id.player_landscape_controller_play:
                // mPlayBtn is the only view with this id, so the ImageButton cast holds; the
                // button is handed to the provider singleton.
                MediaPlayerProvider.getInstance().playOrPause((ImageButton) v);
                break;
            case R.id.player_landscape_controller_zoom_mini:
                // Requests landscape from the hosting Activity; a non-Activity context ignores the
                // click.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void touchEventDown(){
        // Clearing the queued hide before showing keeps the bars up for as long as the finger
        // stays down.
        mHandler.removeMessages(MSG_AUTO_HIDE);
        showController();

    }

    @Override
    protected void touchEventUp() {
        // Each touch-up queues another hide five seconds later; the next touch-down clears every
        // queued copy.
        mHandler.sendEmptyMessageDelayed(MSG_AUTO_HIDE, SHOW_TIME_OUT);
    }

    /**
     * Bound to the looper of the constructing thread, so hideController runs there and can change
     * view visibility.
     */
    private Handler mHandler = new Handler(){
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

    private ExtraUriWidget buildExtraUriWidget() {
        if (mExtraUriWidget == null) {
            FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            // Added invisible and registered with this widget as its listener, so route choices
            // come back to playIndex.
            mExtraUriWidget = new ExtraUriWidget(getContext());
            mExtraUriWidget.setVisibility(View.INVISIBLE);
            mExtraUriWidget.setOnEventListener(this);
            addView(mExtraUriWidget, layoutparams);
        }

        return mExtraUriWidget;
    }

    private ExtraEpgsWidget buildExtraEpgWidget() {
        if (mExtraEpgsWidget == null) {
            FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            mExtraEpgsWidget = new ExtraEpgsWidget(getContext());
            mExtraEpgsWidget.setVisibility(View.INVISIBLE);
            addView(mExtraEpgsWidget, layoutparams);
        }

        return mExtraEpgsWidget;
    }

    /**
     * The outside listener hears the choice first; then, if media is set, the title becomes the
     * media title followed by the one-based route number, so index 2 shows 3.
     */
    @Override
    public void playIndex(int index) {
        if (mOnExtraUriEventListener != null) {
            mOnExtraUriEventListener.playIndex(index);
        }

        if (mMediaBean != null) {
            mTitleTextView.setText(String.format("%s 线路%d", mMediaBean.getTitle(), index+1));
        }
    }

    public void setOnExtraUriEventListener(OnExtraUriEventListener listener) {
        mOnExtraUriEventListener = listener;
    }

    /**
     * Lets the owner learn which zero-based child index was chosen.
     */
    public interface OnExtraUriEventListener {
        void playIndex(int index);
    }
}
