/*
 * Shows a recommended channel as a large picture with a title and, when allowed, plays a muted
 * preview of the channel's stream over it. setData fills the picture and title and calls play,
 * which tries the route at mCurrentRouteIndex. The video view's callbacks drive the rest:
 * onPrepared starts playback and arms a one-shot 30-second timer that posts to mHandler, onError
 * moves on to the next route, and stopPlay hides the video again. A preference flag, cleared on
 * the first successful start, stops later calls to play from starting video. A click opens the
 * full player for the channel.
 */
package com.garnetix.tvbee.android.ui.adapter.itemview;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.beans.RouteItemBean;
import com.garnetix.tvbee.android.logic.api.beans.home.HomeRecommendItemBean;
import com.garnetix.tvbee.android.tools.NetworkCheckTools;
import com.garnetix.tvbee.android.tools.PreferenceTools;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.act.AbsBaseActivity;
import com.garnetix.tvbee.android.ui.act.player.MediaPlayerAct;
import com.garnetix.tvbee.android.ui.view.CustomVideoView;
import com.garnetix.tvbee.android.ui.widget.player.domain.MediaBean;
import com.garnetix.tvbee.android.util.Logger;

public class HomeBigPicItemView extends LinearLayout implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener,MediaPlayer.OnCompletionListener, View.OnClickListener {

    /**
     * Message code handled by mHandler; the timer thread in onPrepared sends it to stop the
     * preview.
     */
    public static final int TYPE_STOP_VIDEO = 0;

    private HomeRecommendItemBean mHomeRecommendItemBean;

    private CustomVideoView item_main_video;

    /**
     * Preference key that play reads with a default of true and onPrepared writes as false, so
     * once a preview has started, later calls to play leave the picture showing instead of
     * playing.
     */
    public static final String HOME_PLAYORSTOP = "HOME_PLAYORSTOP";

    private TextView item_main_title_tv;

    private SimpleDraweeView item_main_big_img;

    private String _url;

    /**
     * Set true the first time onPrepared arms the stop timer and never reset in this class, so
     * each view starts at most one timer.
     */
    private boolean TimeStart;

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the view; the timer thread posts here, and stopPlay then runs on that thread rather
     * than on the timer thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what){
                case TYPE_STOP_VIDEO:
                    stopPlay();
                    break;
            }
        }
    };

    /**
     * Preview length in milliseconds for the timer thread: 30000 ms is 30 seconds.
     */
    private Long time = 30000L;

    public HomeBigPicItemView(Context context) {
        super(context);
        initViews();
    }

    public HomeBigPicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HomeBigPicItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Acts only while the video view is visible, so repeated calls from the timer, a click or
     * running out of routes do nothing after the first; it stops playback and swaps the picture
     * back in.
     */
    public void stopPlay(){
        if (item_main_video != null && item_main_video.getVisibility() == VISIBLE){
            Logger.i("停止播放");
            item_main_video.stopPlayback();
            item_main_video.setVisibility(GONE);
            item_main_big_img.setVisibility(VISIBLE);
        }
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        setPadding(UITools.XW(14),0,UITools.XW(14),0);
        LayoutInflater.from(getContext()).inflate(R.layout.item_home_bigpic, this);
        item_main_big_img = (SimpleDraweeView) findViewById(R.id.item_main_big_img);
        item_main_title_tv = (TextView) findViewById(R.id.item_main_title_tv);
        item_main_video = (CustomVideoView) findViewById(R.id.item_main_video);
        item_main_video.setOnPreparedListener(this);
        item_main_video.setOnCompletionListener(this);
        item_main_video.setOnErrorListener(this);
    }

    /**
     * The picture is made visible before the checks. A bean with no route list or channel id is
     * then ignored, which leaves the previous bean, click listener and playback as they were.
     */
    public void setData(HomeRecommendItemBean bean) {
        item_main_big_img.setVisibility(VISIBLE);
        if (bean == null || bean.getRoute() == null || bean.getChannel_id() == null) return;
        mHomeRecommendItemBean = bean;
        setOnClickListener(this);
        item_main_big_img.setImageURI(Uri.parse(mHomeRecommendItemBean.getPr_picurl()));
        item_main_title_tv.setText(mHomeRecommendItemBean.getPr_name());
        play();
    }

    /**
     * Plays only while the preference flag is still true and the network check returns 1. When the
     * flag is false, a picture that onPrepared hid with INVISIBLE is shown again.
     */
    public void play() {
        if (PreferenceTools.getInstance().readPreferences(HOME_PLAYORSTOP, true)) {
            int state = NetworkCheckTools.getInstance().getNetworkState(getContext());
            if (state == 1) {
                playIndex(mCurrentRouteIndex);
            }
        } else {
            if (item_main_big_img.getVisibility() == INVISIBLE) {
                item_main_big_img.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Index into the bean's route list of the stream being tried; it starts at 0 and only onError
     * moves it forward.
     */
    private int mCurrentRouteIndex = 0;


    /**
     * Falls back through the routes in order. With three routes, a failure on index 0 tries 1, a
     * failure on 1 tries 2, and a failure on 2 makes the index 3, which is past the end, so the
     * preview stops. Returning true marks the error as handled, so MediaPlayer does not go on to
     * call onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.e("--->UN " + "首页播放失败." + what + ", " + extra);
        item_main_big_img.setVisibility(View.VISIBLE);
        mCurrentRouteIndex++;
        if (mCurrentRouteIndex >= mHomeRecommendItemBean.getRoute().size()) {
            stopPlay();
        } else {
            playIndex(mCurrentRouteIndex);
        }
        return true;
    }



    @Override
    public void onCompletion(MediaPlayer mp) {
        Logger.i("--->UN " + "首页播放完成！");
        item_main_big_img.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        mp.setVolume(0f, 0f);
        mp.start();
        Logger.i("--->UN " + "首页开始播放，30秒后停止播放");
        //播放写标记
        PreferenceTools.getInstance().writePreferences(HOME_PLAYORSTOP, false);
        // INVISIBLE keeps the picture's space in the layout, and it is the state play checks for
        // when it restores the picture.
        item_main_big_img.setVisibility(INVISIBLE);
        if (!TimeStart){
            TimeStart = true;
            // Sleeps for the preview length and then posts TYPE_STOP_VIDEO. It posts the same
            // message if it is interrupted, so the preview is stopped either way.
            new Thread(){
                @Override
                public void run() {
                    try {
                        sleep(time);
                        mHandler.sendEmptyMessage(TYPE_STOP_VIDEO);
                    } catch (InterruptedException e) {
                        mHandler.sendEmptyMessage(TYPE_STOP_VIDEO);
                    }
                }
            }.start();
        }
    }

    /**
     * An out-of-range index or a route without a URL does nothing and leaves the current view
     * state as it is. Otherwise the video view is shown and started on that route's URL, and the
     * listeners set in initViews take over.
     */
    private void playIndex(int index) {
        if (index < 0 || index >= mHomeRecommendItemBean.getRoute().size()) return;
        _url = ((RouteItemBean) mHomeRecommendItemBean.getRoute().get(index)).getChannel_route_url();
        if (_url != null) {
            Logger.i("--->UN " + "首页播放地址 == " + _url);
            item_main_video.setVisibility(VISIBLE);
            item_main_video.setVideoPath(_url);
            item_main_video.start();
        }
    }

    /**
     * Ignored until a bean has been accepted by setData, or when the host is not an
     * AbsBaseActivity. Otherwise it stops any preview and opens MediaPlayerAct with a MediaBean
     * holding the channel name and id under the extra key media.
     */
    @Override
    public void onClick(View v) {
        if (mHomeRecommendItemBean == null || !(getContext() instanceof AbsBaseActivity))return;
        stopPlay();
        Intent intent = new Intent();
        MediaBean _bean = new MediaBean();
        _bean.setTitle(mHomeRecommendItemBean.getChannel_name());
        _bean.setChannelId(mHomeRecommendItemBean.getChannel_id());
        intent.putExtra("media",_bean);
        ((AbsBaseActivity)getContext()).jump2Act(MediaPlayerAct.class,intent);
    }
}
