/*
 * Drives the on-screen controls of the channel player and the automatic switching between a
 * channel's playback routes. Three panels (route list, programme guide, share) are built on their
 * first click and kept mutually exclusive. While the route list or guide is open, the auto-hide
 * timer is dropped and the control bars are hidden in landscape but kept shown in portrait.
 * Playback is not started here: playIndex forwards the route index to the registered
 * OnExtraUriEventListener. A single java.util.Timer posts a message to mHandler after a timeout,
 * and the handler either retries the current route or reports it and advances through SwitchUri,
 * which shows a dialog once the routes run out.
 */
package com.garnetix.tvbee.android.ui.widget.player.controller;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.DefaultStringCallbackImp;
import com.garnetix.tvbee.android.logic.api.GlobalApiTask;
import com.garnetix.tvbee.android.logic.api.beans.ChannelDetailBean;
import com.garnetix.tvbee.android.logic.media.MediaPlayerProvider;
import com.garnetix.tvbee.android.ui.widget.player.controller.extra.ExtraEpgsWidget;
import com.garnetix.tvbee.android.ui.widget.player.controller.extra.ExtraShareWidget;
import com.garnetix.tvbee.android.ui.widget.player.controller.extra.ExtraUriWidget;
import com.garnetix.tvbee.android.ui.widget.player.domain.MediaBean;
import com.garnetix.tvbee.android.ui.window.AbsDialogInformation;
import com.garnetix.tvbee.android.ui.window.DefaultTextDialog;
import com.garnetix.tvbee.android.util.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class PlayerControllerWidget extends BasePlayerControllerWidget implements ExtraUriWidget.OnExtraUriEventListener{

    // 加载超时：上报当前线路并切换线路的消息
    public static final int INIT_MSG_SWITCH_URI = 1;
    // 缓冲超时：重试当前线路的消息
    public static final int MSG_SWITCH_URI = 0;
    // 播放源wiget
    private ExtraUriWidget mExtraUriWidget = null;
    // 节目单wiget
    private ExtraEpgsWidget mExtraEpgsWidget = null;
    // 分享wiget
    private ExtraShareWidget mExtraShareWidget = null;
    // 数据
    private MediaBean mMediaBean;
    // 第一次请求播放的线路
    private int mDefaultPlayIndex;
    /**
     * Receives route selections and finish requests; the host player sets it and starts the actual
     * playback from its own playIndex.
     */
    private OnExtraUriEventListener mOnExtraUriEventListener;
    /**
     * Channel details whose route list is read with the same index as the media child list when a
     * failing route is reported.
     */
    private ChannelDetailBean _detail;
    /**
     * Retries of the current route after buffering timeouts; the handler switches route once it
     * reaches 3, and only setCount resets it, so SwitchUri leaves it unchanged.
     */
    private int count;

    public PlayerControllerWidget(Context context) {
        super(context);
    }

    public PlayerControllerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerControllerWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void refreshLandscapeUi() {
        super.refreshLandscapeUi();
        // In landscape an open route list or guide takes the screen, so the bars are hidden and
        // not auto-hidden later; with no such panel open, auto-hide is armed again.
        if ((mExtraUriWidget != null && mExtraUriWidget.getVisibility() == View.VISIBLE)
                || (mExtraEpgsWidget != null && mExtraEpgsWidget.getVisibility() == View.VISIBLE)) {// 如果显示着播放源和节目单wiget，应该隐藏播放提供wiget和topwiget
            unregisterAutoHideEvent();
            hideController();
        } else {
            /** --- 根据条件，选择是否需要自动隐藏播放控制器 --- **/
            registerAutoHideEvent();
        }
    }

    @Override
    protected void refreshPortraitUi() {
        super.refreshPortraitUi();
        // In portrait the panels sit beside the bars, so the bars are forced visible and kept from
        // auto-hiding; with no panel open nothing changes beyond the base refresh.
        if ((mExtraUriWidget != null && mExtraUriWidget.getVisibility() == View.VISIBLE)
                || (mExtraEpgsWidget != null && mExtraEpgsWidget.getVisibility() == View.VISIBLE)) {// 如果显示着播放源和节目单wiget，应该显示播放提供wiget和topwiget
            unregisterAutoHideEvent();
            showController();
        }
    }

    /**
     * 设置播放数据
     *
     * @param bean
     * @param detail
     */
    public void setData(MediaBean bean, ChannelDetailBean detail) {
        mMediaBean = bean;
        _detail=detail;
        // The bean and detail are stored even when empty so later calls see the newest data, but
        // playback starts only with at least one child route, and a new bean always restarts from
        // route 0.
        if (bean == null || bean.getChildList() == null || bean.getChildList().size() == 0) {
            return;
        }
        mDefaultPlayIndex = 0;
        playIndex(mDefaultPlayIndex);
    }

    @Override
    protected void clickRoute() {
        if (mExtraEpgsWidget != null && mExtraEpgsWidget.getVisibility() == View.VISIBLE) {
            mExtraEpgsWidget.setVisibility(View.INVISIBLE);
        }
        if (mExtraShareWidget != null && mExtraShareWidget.getVisibility() == View.VISIBLE) {
            mExtraShareWidget.setVisibility(View.INVISIBLE);
        }
        // The route list is loaded only when the panel is being opened, so a second click while it
        // is visible leaves it as it is; a null media bean gives the panel null data.
        if (buildExtraUriWidget().getVisibility() != View.VISIBLE) {
            buildExtraUriWidget().setData(mMediaBean!=null ? mMediaBean.getChildList() : null);
            buildExtraUriWidget().setVisibility(View.VISIBLE);
        }

        // An open panel must stay on screen, so the auto-hide timer is dropped before the bars are
        // hidden in landscape.
        unregisterAutoHideEvent();
        // 如果设备是横屏的，隐藏播放控制器
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideController();
        }
    }

    @Override
    protected void clickPlay(ImageButton view) {
        MediaPlayerProvider.getInstance().playOrPause(view);
    }

    @Override
    protected void clickEpgs() {
        if (mExtraUriWidget != null && mExtraUriWidget.getVisibility() == View.VISIBLE) {
            mExtraUriWidget.setVisibility(View.INVISIBLE);
        }
        if (mExtraShareWidget != null && mExtraShareWidget.getVisibility() == View.VISIBLE) {
            mExtraShareWidget.setVisibility(View.INVISIBLE);
        }
        // The guide gets the whole media bean each time it is opened.
        if (buildExtraEpgWidget().getVisibility() != View.VISIBLE) {
            buildExtraEpgWidget().setData(mMediaBean);
            buildExtraEpgWidget().setVisibility(View.VISIBLE);
        }
        unregisterAutoHideEvent();
        // 如果设备是横屏的，隐藏播放控制器
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideController();
        }
    }

    @Override
    protected void clickShare() {
        if (mExtraUriWidget != null && mExtraUriWidget.getVisibility() == View.VISIBLE) {
            mExtraUriWidget.setVisibility(View.INVISIBLE);
        }
        if (mExtraEpgsWidget != null && mExtraEpgsWidget.getVisibility() == View.VISIBLE) {
            mExtraEpgsWidget.setVisibility(View.INVISIBLE);
        }
        // The share panel gets its data only when it is first built, so nothing is loaded here.
        if (buildExtraShareWidget().getVisibility() != View.VISIBLE) {
            buildExtraShareWidget().setVisibility(View.VISIBLE);
        }
        unregisterAutoHideEvent();
        // 如果设备是横屏的，隐藏播放控制器
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideController();
        }
    }

    @Override
    protected void hideController() {
        // Refuses to hide in portrait while the guide or route list is open, matching
        // refreshPortraitUi, which keeps the bars shown beside them; an open share panel does not
        // block hiding.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                && ((mExtraEpgsWidget != null && mExtraEpgsWidget.getVisibility() == View.VISIBLE) || (mExtraUriWidget != null && mExtraUriWidget.getVisibility() == View.VISIBLE))) {
            return;
        }
        super.hideController();
    }

    private ExtraUriWidget buildExtraUriWidget() {
        if (mExtraUriWidget == null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // 播放源wiget
            mExtraUriWidget = new ExtraUriWidget(getContext());
            mExtraUriWidget.setVisibility(View.INVISIBLE);
            mExtraUriWidget.setOnEventListener(this);
            // Index 0 places the panel below the children already added, so the control bars still
            // draw over it; it starts invisible until a click shows it.
            addView(mExtraUriWidget, 0, layoutParams);
        }
        return mExtraUriWidget;
    }

    private ExtraEpgsWidget buildExtraEpgWidget() {
        if (mExtraEpgsWidget == null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // 节目单wiget
            mExtraEpgsWidget = new ExtraEpgsWidget(getContext());
            mExtraEpgsWidget.setVisibility(View.INVISIBLE);
            addView(mExtraEpgsWidget, 0, layoutParams);
        }
        return mExtraEpgsWidget;
    }

    private ExtraShareWidget buildExtraShareWidget() {
        if (mExtraShareWidget == null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // 分享wiget
            mExtraShareWidget = new ExtraShareWidget(getContext());
            // The detail is read only here, so a later setData does not reach a share panel that
            // already exists.
            mExtraShareWidget.setDate(_detail);
            mExtraShareWidget.setVisibility(View.INVISIBLE);
            addView(mExtraShareWidget, 0, layoutParams);
        }
        return mExtraShareWidget;
    }

    @Override
    public void playIndex(int index) {
        // The listener does the actual playback; the title then becomes the media title followed
        // by "  当前线路: " and the name of the child route at index.
        if (mOnExtraUriEventListener != null) {
            mOnExtraUriEventListener.playIndex(index);
        }
        if(mMediaBean!=null){
            setTitle(mMediaBean.getTitle()+"  当前线路: "+mMediaBean.getChildList().get(index).getName());
        }
    }

    @Override
    protected void finishActivity() {
        if (mOnExtraUriEventListener != null) {
            mOnExtraUriEventListener.finishActivity();
        }
    }

    // 供外部动态注册的监听
    public void setOnExtraUriEventListener(OnExtraUriEventListener l) {
        mOnExtraUriEventListener = l;
    }

    public interface OnExtraUriEventListener {
        /**
         * 播放指定序列
         *
         * @param playIndex
         */
        public void playIndex(int playIndex);

        public void finishActivity();
    }

    /**
     * True while the "no route left" dialog is open, so repeated exhaustion does not stack
     * dialogs; the dialog's result callback clears it.
     */
    boolean isShowingError;

    /**
     * Advances to the next route: with three routes and the index at 0, two calls play routes 1
     * and 2, and the third reaches 3, which is out of range and opens the dialog instead. Because
     * showerror is copied into the flag first, the dialog check uses the caller's value.
     */
    public void SwitchUri(boolean showerror) {
        isShowingError=showerror;
        mDefaultPlayIndex++;
        // The logged route number is one-based, so index 1 is logged as 2.
        Logger.i("切换线路 = " + (mDefaultPlayIndex+1) + "  总线路 = " + mMediaBean.getChildList().size());
        if (mDefaultPlayIndex >= 0 && mDefaultPlayIndex < mMediaBean.getChildList().size()) {
            playIndex(mDefaultPlayIndex);
        } else {
            if(!isShowingError){
                DefaultTextDialog dialog = new DefaultTextDialog(getContext());
                dialog.setCancelTextColor(getResources().getColor(R.color.common_orange_1));
                dialog.setCancelText("更换频道");
                dialog.setDoneTextColor(getResources().getColor(R.color.common_black));
                dialog.setDoneText("更换线路");
                dialog.setData("检查到该频道无法播放，我们会尽快恢复。请更换频道 或 手动切换线路");
                dialog.setOnEventListener(new AbsDialogInformation.OnEventListener() {
                    @Override
                    public void result(boolean isDone) {
                        // Cancel ("更换频道") leaves the player by finishing the host Activity; done
                        // ("更换线路") only closes the dialog so a route can be picked by hand.
                        if (!isDone) {
                            SignOut();
                        }
                        isShowingError = false;
                    }
                });
                dialog.show();
                isShowingError = true;
            }
        }
    }

    /**
     * Does nothing when the widget's context is not an Activity.
     */
    private void SignOut() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    public void setCount(int i) {
        count = i;
    }

    /**
     * Runs on the Timer's background thread, so it only posts the message code to mHandler, which
     * handles it on the handler's own thread.
     */
    public class CarouselTimerTask extends TimerTask {
        private int message;
        public CarouselTimerTask(int message){
            this.message=message;
        }

        @Override
        public void run() {
            mHandler.sendEmptyMessage(message);
        }
    };

    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that constructs the
     * widget, so playback calls and dialogs run there rather than on the Timer thread.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_SWITCH_URI:
                    // Buffering timeout: with count at 0, 1 and 2 the same route is replayed and
                    // count rises; at 3, or when the index is already past the last route,
                    // SwitchUri moves on.
                    if (count == 3 || mDefaultPlayIndex >= mMediaBean.getChildList().size()) {
                        SwitchUri(false);
                    } else {
                        playIndex(mDefaultPlayIndex);
                        count++;
                    }
                    break;
                case INIT_MSG_SWITCH_URI:
                    // Loading timeout: the failing route is reported to the server and then
                    // skipped; if the index is past the detail's routes, nothing happens.
                    if(mDefaultPlayIndex<_detail.getRoute().size()){
                        sendRoutLog(_detail.getRoute().get(mDefaultPlayIndex).getChannel_route_id(),_detail.getRoute().get(mDefaultPlayIndex).getChannel_id());
                        SwitchUri(false);
                    }
                    break;
            }
        }
    };
    private Timer mTimer;
    private CarouselTimerTask mTimerTask;
    /**
     * Cancels any pending timer first, so at most one timeout is pending; time is in milliseconds
     * and message is one of the two message codes.
     */
    public void startForwardTimer(long time,int message){
        stopForwardTimer();
        Logger.i("--->开启播放计时器！");
        mTimerTask = new CarouselTimerTask(message);
        mTimer = new Timer();
        mTimer.schedule(mTimerTask,time);
    }
    /**
     * Cancels the task and the Timer so the Timer's thread ends; it can be called when nothing is
     * scheduled.
     */
    public void stopForwardTimer(){
        if (mTimerTask != null) {
            Logger.i("--->关闭播放计时器！");
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
    /**
     * Reports a route as failed; the outcome is only logged, and route switching does not wait for
     * it.
     */
    public void sendRoutLog(String channel_route_id, String channel_id) {
        GlobalApiTask.sendRouteLog(channel_route_id,channel_id,new DefaultStringCallbackImp(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Logger.i("错误线路上报成功");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Logger.i("错误线路上报失败");
            }
        });
    }
}
