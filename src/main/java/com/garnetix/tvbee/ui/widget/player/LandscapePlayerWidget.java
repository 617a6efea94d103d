/*
 * Hosts the player's drawing surface, adds a LandscapeControllerWidget and a centred loading
 * spinner on top, and hands MediaPlayerProvider a PlayerBean holding the currently selected URL.
 * The selected index starts at 0 and changes only in playIndex, which the controller calls when
 * media is set or a URL is picked. Surface creation plays and surface destruction releases using
 * that same index. Loading and default state callbacks from the base class toggle the spinner.
 */
package com.garnetix.tvbee.ui.widget.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.tools.UITools;
import com.garnetix.tvbee.ui.media.MediaPlayerProvider;
import com.garnetix.tvbee.ui.media.domain.PlayerBean;
import com.garnetix.tvbee.ui.widget.player.domain.MediaBean;

public class LandscapePlayerWidget extends AbsPlayerWidget implements LandscapeControllerWidget.OnExtraUriEventListener {

    private LandscapeControllerWidget controllerWidget;
    private ProgressBar mProgressBar;
    private MediaBean mMediaBean;

    /**
     * Zero-based position in the media's URL list; kept across surface recreation.
     */
    private int mDefaultPlayIndex = 0;
    private PlayerBean mPlayerBean;

    public LandscapePlayerWidget(Context context) {
        super(context);
        initViews();
    }

    public LandscapePlayerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LandscapePlayerWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    protected void initViews() {
        setId(R.id.player_landscape_view_group_media_widget);

        // The controller is added before the spinner, so the spinner is drawn above it.
        controllerWidget = new LandscapeControllerWidget(getContext());
        controllerWidget.setOnExtraUriEventListener(this);
        addView(controllerWidget);

        FrameLayout.LayoutParams pgLp = new FrameLayout.LayoutParams(UITools.dip2px(getContext(), 48), UITools
                .dip2px(getContext(), 48));
        pgLp.gravity = Gravity.CENTER;
        mProgressBar = new ProgressBar(getContext());
        mProgressBar.setVisibility(View.INVISIBLE);
        mProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loadbar_imgbkg_defaut));
        addView(mProgressBar, pgLp);
    }

    public void setData(MediaBean data) {
        // Assigned before the controller call, because controllerWidget.setData can call back into
        // playIndex, which reads mMediaBean.
        mMediaBean = data;
        controllerWidget.setData(data);
        if (data != null && data.getUrls() != null && data.getUrls().size() == 0) {
        }
    }

    /**
     * Carries only the URL at index, which must lie inside the URL list.
     */
    private PlayerBean buildPlayerBean(int index, MediaBean media) {
        PlayerBean _bean = new PlayerBean();
        _bean.setUrl(media.getUrls().get(index));
        return _bean;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Skips the provider only when the media has an empty URL list; otherwise the selected URL
        // is handed over for release.
        if (mMediaBean != null && mMediaBean.getUrls() != null && mMediaBean.getUrls().isEmpty()) {
            return;
        }
        MediaPlayerProvider.getInstance().surfaceRelease(this, buildPlayerBean(mDefaultPlayIndex, mMediaBean));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mMediaBean != null && mMediaBean.getUrls() != null && mMediaBean.getUrls().isEmpty()) {
            return;
        }
        MediaPlayerProvider.getInstance().play(this, buildPlayerBean(mDefaultPlayIndex, mMediaBean));
    }

    @Override
    protected void refreshPorgress(int current, int total) {
        if (controllerWidget != null) {
            controllerWidget.refreshProgress(current, total);
        }
    }

    @Override
    public void refreshPauseUi() {

    }

    @Override
    public void refreshDefaultUi() {
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void refreshPlayingUi() {
    }

    @Override
    protected void refreshLoaingUi(boolean isLoading) {
        if (isLoading) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void playIndex(int index, String url) {
        // Recording the index first means a later surfaceCreated plays the same URL, e.g. after
        // choosing index 2 a recreated surface starts URL 2 again.
        mDefaultPlayIndex = index;
        MediaPlayerProvider.getInstance().play(this, buildPlayerBean(mDefaultPlayIndex, mMediaBean));
    }
}
