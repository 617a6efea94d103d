/*
 * Drives a landscape player control overlay. It inflates a title bar and a bottom bar, sends every
 * button click to one handler, and hides both bars five seconds after the last touch using a
 * delayed handler message. Touch-down cancels the pending hide and shows the bars, and touch-up
 * schedules it again. The route and EPG buttons add full-size extra panels on first use and hide
 * the bars. Route choices from the route panel come back through playIndex, which passes them to
 * an outside listener and updates the title. Configuration changes go to refresh hooks for each
 * orientation.
 */
package com.garnetix.tvbee.android.ui.widget.player.controller.landscape;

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

public class LandscapeControllerWidget extends AbsGesturePlayerControllerWidget
        implements View.OnClickListener, ExtraUriWidget.OnExtraUriEventListener {
    private static final String TAG = "PlayerController";

    /**
     * Delay in milliseconds (5 * 1000 = 5000) between the last touch-up, or construction, and the
     * auto-hide.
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
     * Starts true because both bars are visible right after inflation; showController and
     * hideController keep it matched to their visibility.
     */
    private boolean isDisplayController = true;
    private boolean isChaningSeek;

    private OnExtraUriEventListener mOnExtraUriEventListener;

    private MediaBean mMediaBean;

    /**
     * Each panel is created on first use by its build method and then kept, so it is added to this
     * view only once.
     */
    private ExtraUriWidget mExtraUriWidget = null;
    private ExtraEpgsWidget mExtraEpgsWidget = null;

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

    /**
     * Java runs the instance field initializers once super() returns and before this call, so
     * mHandler already exists when the last step posts to it.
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

        // Schedules the first auto-hide, so the bars disappear five seconds after construction
        // even if the widget is never touched.
        mHandler.sendEmptyMessageDelayed(MSG_AUTO_HIDE, SHOW_TIME_OUT);
    }

    /**
     * Calls the matching refresh hook for landscape or portrait. Any other orientation value, such
     * as undefined, gets only the superclass call.
     */
    @Override
    protected void onConfigurationChanged (Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            refreshLandscapeUi();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            refreshPortraitUi();
        }
    }

    /**
     * Protected hook that subclasses can override; it is called after a change to landscape.
     */
    protected void refreshLandscapeUi() {

    }

    protected void refreshPortraitUi() {

    }

    /**
     * Stores the media even when it is null. Child 0 is selected, which also sets the title
     * through playIndex, only when the item is non-null and has a non-empty child list; a null or
     * childless item leaves the current title unchanged.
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
     * Each guard returns early: nothing happens while the bars are hidden, while the seek bar is
     * being dragged, or before media is set.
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

    /**
     * Builds a translation between the given start and end offsets that speeds up over duration
     * milliseconds.
     */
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
                // Finishes only when the context is itself an Activity; a wrapping context that is
                // not one turns the click into a no-op.
                if (getContext() instanceof Activity) {
                    ((Activity)getContext()).finish();
                }
                break;

            case R.id.player_landscape_controller_route:
                // The panel is filled with the media's child list only while it is not shown, so
                // repeated clicks do not reload it. A null media passes a null list.
                if (buildExtraUriWidget().getVisibility() != View.VISIBLE) {
                    buildExtraUriWidget().setData(mMediaBean !=null ? mMediaBean.getChildList() : null);
                    buildExtraUriWidget().setVisibility(View.VISIBLE);
                }
                // The bars are hidden whether or not the panel was just opened, so they never stay
                // visible over it.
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
                // The cast holds because this id belongs to mPlayBtn; the provider receives the
                // button itself.
                MediaPlayerProvider.getInstance().playOrPause((ImageButton) v);
                break;
            case R.id.player_landscape_controller_zoom_mini:
                // Asks the hosting Activity for portrait; the resulting change then reaches
                // onConfigurationChanged.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void touchEventDown(){
        // Removing the pending hide first stops a message queued by an earlier touch-up from
        // hiding the bars while a finger is still down.
        mHandler.removeMessages(MSG_AUTO_HIDE);
        showController();

    }

    @Override
    protected void touchEventUp() {
        mHandler.sendEmptyMessageDelayed(MSG_AUTO_HIDE, SHOW_TIME_OUT);
    }

    /**
     * The no-argument constructor binds the handler to the looper of the thread that builds the
     * widget, normally the UI thread, which lets handleMessage change view visibility.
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

            // Starts invisible so it covers nothing until a route click shows it; its selection
            // events come back to this widget.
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
     * Called from setData and, as the route panel's listener, when a route is chosen. The index is
     * passed on first, then the title shows the media title with the index plus one, so index 0
     * reads 1.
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
     * Receives the zero-based child index chosen for playback.
     */
    public interface OnExtraUriEventListener {
        void playIndex(int index);
    }
}
