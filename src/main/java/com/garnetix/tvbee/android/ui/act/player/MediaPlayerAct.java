/*
 * Plays a channel full screen. It reads a MediaBean from the intent and asks for the channel
 * detail. When the reply arrives, it checks the network state: in state 1 it plays at once and
 * registers a connectivity receiver that pauses and prompts on a switch to the operator network,
 * and in state 2 it prompts before playing. Starting playback adds a history entry and reports the
 * channel being watched. On destroy, once a detail has arrived, it unregisters the receiver and
 * sends a watch record stamped with the time the activity opened. Both exit paths stop the
 * widget's forward timer first.
 */
package com.garnetix.tvbee.android.ui.act.player;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.broadcast.receiver.StateNetworkChangesReceiver;
import com.garnetix.tvbee.android.logic.api.DefaultDecodeCallbackImp;
import com.garnetix.tvbee.android.logic.api.GlobalApiTask;
import com.garnetix.tvbee.android.logic.api.beans.ChannelDetailBean;
import com.garnetix.tvbee.android.logic.api.beans.HistoryBean;
import com.garnetix.tvbee.android.logic.media.MediaPlayerProvider;
import com.garnetix.tvbee.android.logic.service.MediaHistoryService;
import com.garnetix.tvbee.android.tools.NetworkCheckTools;
import com.garnetix.tvbee.android.tools.PreferenceTools;
import com.garnetix.tvbee.android.ui.act.AbsBaseActivity;
import com.garnetix.tvbee.android.ui.widget.player.MediaUtils;
import com.garnetix.tvbee.android.ui.widget.player.controller.VideoPlayerWidget;
import com.garnetix.tvbee.android.ui.widget.player.domain.MediaBean;
import com.garnetix.tvbee.android.ui.window.AbsDialogInformation;
import com.garnetix.tvbee.android.ui.window.DefaultTextDialog;
import com.garnetix.tvbee.android.util.Logger;

public class MediaPlayerAct extends AbsBaseActivity {

    /**
     * The intent extra key; callers must put a Serializable MediaBean under it.
     */
    public static final String EXT_MEDIA_BEANS = "media";

    private VideoPlayerWidget playerWidget = null;

    private MediaBean mMediaBean = null;
    /**
     * Null until GetDetailCallback parses a reply; onDestroy uses it to decide whether to
     * unregister and send the watch record.
     */
    private ChannelDetailBean _detail;

    /**
     * Created only in network state 1, so it stays null when playback began through the state 2
     * prompt.
     */
    private StateNetworkChangesReceiver myReceiver;

    /**
     * Epoch milliseconds set in onCreate and sent in onDestroy as the start of the watch record.
     */
    private long time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the extra is missing or has no channel id, no request is made and the widget never
        // receives data.
        mMediaBean = (MediaBean) getIntent().getSerializableExtra(EXT_MEDIA_BEANS);

        playerWidget = new VideoPlayerWidget(this);
        // The widget itself is the whole content view; the no-argument setContentView and initView
        // overrides are empty, so all setup happens here.
        setContentView(playerWidget);

        time = System.currentTimeMillis();


        if (mMediaBean != null && mMediaBean.getChannelId() != null) {
            // The request is asynchronous; playback starts only from the callback.
            GlobalApiTask.getChannelDetail(mMediaBean.getChannelId(), new GetDetailCallback());
        }



    }

    @Override
    public void setContentView() {

    }

    @Override
    public void initView() {

    }

    /**
     * 退出播放
     */
    private void SignOut() {
        // Used when the user declines to watch on the operator network.
        playerWidget.stopForwardTimer();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Stops the forward timer on back or home and still passes the key to the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            playerWidget.stopForwardTimer();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (_detail != null) {
            unregisterReceiver();

            if (_detail.getChannel() != null) {
                Logger.i("提交用户观看频道记录");
                // Missing GPS preferences are sent as "0".
                GlobalApiTask.sendRecordEvent(time, _detail.getChannel().getChannel_id(),
                        PreferenceTools.getInstance().readPreferences("l_gps_x", "0"),
                        PreferenceTools.getInstance().readPreferences("l_gps_y", "0"));
            }
        }
    }

    private void registerReceiver() {
        Logger.i("注册广播");
        //注册广播
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        myReceiver = new StateNetworkChangesReceiver();
        myReceiver.setOnStateNetworkChangesListener(new StateNetworkChangesReceiver.StateNetworkChangesListener() {
            @Override
            public void OperatorNetwork() {
                Logger.i("运营商网络  暂停播放 弹出提示框");
                // The listener is detached before pausing, so this prompt is tied to the first
                // operator-network change after registration.
                myReceiver.removeOnStateNetworkChangesListener();
                MediaPlayerProvider.getInstance().NetworkChangesPause();
                showNetworkChangesDialog(new AbsDialogInformation.OnEventListener() {
                    @Override
                    public void result(boolean sure) {
                        if (sure) {
                            Logger.i("运营商网络 确认继续播放");
                            MediaPlayerProvider.getInstance().NetworkChangesStart();
                        }else {
                            Logger.i("运营商网络 取消播放 关闭界面");
                            SignOut();
                        }
                    }
                });
            }
        });


        registerReceiver(myReceiver, intentFilter);
    }

    /**
     * The null check covers the cases where no receiver was ever created, such as state 2 or other
     * network states.
     */
    private void unregisterReceiver() {
        if (myReceiver != null) {
            Logger.i("注销广播");
            myReceiver.removeOnStateNetworkChangesListener();
            unregisterReceiver(myReceiver);
        }
    }

    /**
     * 运营商网络提示框
     */
    private void showNetworkChangesDialog(AbsDialogInformation.OnEventListener onEventListener) {
        // The listener receives the user's choice as sure; the cancel text is orange and the done
        // text black.
        DefaultTextDialog dialog = new DefaultTextDialog(this);
        dialog.setCancelTextColor(getResources().getColor(R.color.common_orange_1));
        dialog.setDoneTextColor(getResources().getColor(R.color.common_black));
        dialog.setCancelText("取消观看");
        dialog.setDoneText("继续观看");
        dialog.setData("您现在使用的是运营商网络，继续观看可能产生超额流量费用。");
        dialog.setOnEventListener(onEventListener);
        dialog.show();
    }

    private class GetDetailCallback extends DefaultDecodeCallbackImp {

        /**
         * Built for each reply and captured by the state 2 dialog, so the chosen media is played
         * after confirmation.
         */
        private MediaBean _media;

        @Override
        public void onSuccess(JSONObject jsonObj) {
            Logger.i("--->UN 获取频道详情：" + jsonObj);
            // Only the "data" member of the reply is parsed into the detail.
            _detail = JSON.parseObject(jsonObj.getString("data"), ChannelDetailBean.class);
            // A player already closed starts nothing: onDestroy has run and would not release it.
            if (playerWidget != null && _detail != null && !isDestroyed()) {
                _media = new MediaBean();
                _media.setTitle(mMediaBean != null ? mMediaBean.getTitle() : "");
                _media.setChannelId(mMediaBean != null ? mMediaBean.getChannelId() : "0");
                // The playable child entries are built from the detail's route.
                _media.setChildList(MediaUtils.buildMediaBeans(_detail.getRoute()));
                // Only states 1 and 2 are handled; for example, state 0 matches no case, leaving
                // the player idle with no receiver registered.
                int state = NetworkCheckTools.getInstance().getNetworkState(getContext());
                switch (state) {
                    case 1 :
                        // 直接播放并监听网络切换到运营商网络
                        setPlayData(_media);
                        registerReceiver();
                        break;
                    case 2 :
                        // 运营商网络，先询问用户
                        showNetworkChangesDialog(new AbsDialogInformation.OnEventListener() {
                            @Override
                            public void result(boolean sure) {
                                if (sure) {
                                    // Playing after this prompt registers no receiver, so later
                                    // network changes do not prompt again.
                                    setPlayData(_media);
                                }else {
                                    SignOut();
                                }
                            }
                        });
                        break;
                }

            }
        }

        private void setPlayData(MediaBean _media) {
            playerWidget.setData(_media, _detail);

            // A history entry is added only when the detail has a channel, and it is stamped with
            // the current time.
            if (_detail.getChannel() != null){
                HistoryBean bean = new HistoryBean();
                bean.setChannelId(_detail.getChannel().getChannel_id());
                bean.setName(_detail.getChannel().getChannel_name());
                bean.setImage(_detail.getChannel().getChannel_picurl());
                bean.setTime(System.currentTimeMillis());
                MediaHistoryService.getInstance().add(bean);
            }
            Logger.i("提交用户正在观看频道");
            if (_detail.getChannel() != null) {
                GlobalApiTask.sendUserWatching(_detail.getChannel().getChannel_id(),
                        PreferenceTools.getInstance().readPreferences("l_gps_x", "0"),
                        PreferenceTools.getInstance().readPreferences("l_gps_y", "0"));
            }
        }


        /**
         * An error leaves _detail null, so nothing plays and onDestroy sends no watch record.
         */
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }
    }
}
