/*
 * Shared base for the live-room fragments. onCreate hands the arguments to parseArguments before
 * any view exists. initViews, called from BaseFragment.onCreateView, then binds the top bar, the
 * operation bar, the danmaku view, the TV play widget and an initially empty public chat list, and
 * wires up the voice button. The voice dialog reports mute toggles, which are stored in
 * anchorvoice and tvvoice and then forwarded to the abstract onVoiceAnchor and onVoiceTV.
 * Subclasses supply a layout that contains every id looked up here. onDestroyView releases the TV
 * widget.
 */
package com.garnetix.tvbee.android.ui.act.liveroom;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TimingLogger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.HotAnchorSummary;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.me.UserInfo;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.repository.SourceFactory;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.websocket.RoomPublicMsg;
import com.garnetix.tvbee.android.ui.act.liveroom.pubmsg.PublicChatAdapter;
import com.garnetix.tvbee.android.ui.widget.player.PlayWidget;

import java.util.ArrayList;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * 直播间的公共部分：顶部主播栏、底部操作栏、公屏、弹幕、陪看的电视画面和声音开关。
 * 子类给出布局（要包含这里的控件）并处理各自的直播流。
 */
public abstract class RoomFragment extends BaseFragment {
    /**
     * The tag is resolved per instance, so it is the concrete subclass's simple name, not
     * RoomFragment.
     */
    protected final String LOG_TAG = getClass().getSimpleName();
    /**
     * Android's TimingLogger records and dumps its splits only when LOG_TAG is enabled for verbose
     * logging.
     */
    protected TimingLogger timingLogger = new TimingLogger(LOG_TAG, "room");

    protected HotAnchorSummary mSummary;
    /** 关注按钮 */
    protected TextView toptabstart;
    /** 主播昵称、在线人数、主播收到的金币 */
    protected TextView tvNickname, tvOnlineCount, tvGold;
    protected View llOperationBar, recyclerPublicChat, mRankLay, moveInculde;
    /** 陪看的电视频道 */
    protected PlayWidget tvPlayView;
    protected DanmakuView mDanmakuView;
    /** 主播已下播 */
    protected boolean isloginout;
    /** 主播声音、电视声音是否关闭 */
    protected boolean anchorvoice, tvvoice;
    private RoomVoiceDialog voiceDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are parsed here, before onCreateView runs, so anything parseArguments sets is
        // ready by the time initViews and the abstract getters are used.
        parseArguments(getArguments());
    }

    @Override
    protected void initViews(View rootV) {
        toptabstart = $(rootV, R.id.room_top_tab_start);
        tvNickname = $(rootV, R.id.room_tv_nickname);
        tvOnlineCount = $(rootV, R.id.room_tv_online_count);
        tvGold = $(rootV, R.id.room_tv_gold);
        mRankLay = $(rootV, R.id.room_rank_lay);
        llOperationBar = $(rootV, R.id.room_ll_operation_bar);
        moveInculde = $(rootV, R.id.room_move_include);
        tvPlayView = $(rootV, R.id.room_tv_play_view);
        mDanmakuView = $(rootV, R.id.room_danmaku);
        // The chat list starts with an empty message list. It is kept in recyclerPublicChat only
        // as a View, so code that needs its adapter must get it back from the RecyclerView.
        RecyclerView chat = $(rootV, R.id.room_recycler_public_chat);
        chat.setLayoutManager(new LinearLayoutManager(getContext()));
        chat.setAdapter(new PublicChatAdapter(new ArrayList<RoomPublicMsg>()));
        recyclerPublicChat = chat;
        $(rootV, R.id.room_imgbtn_voice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVoiceDialog();
            }
        });
    }

    private void showVoiceDialog() {
        if (voiceDialog == null) {
            // The dialog is created lazily and then reused, so the TV id is read only at creation
            // time. A null id is mapped to "" so the dialog always gets a string.
            voiceDialog = new RoomVoiceDialog(getActivity(), getRoomTVId() == null ? "" : getRoomTVId());
            voiceDialog.setListener(new RoomVoiceDialog.FinishDialogListener() {
                @Override
                public void onClickAnchor(boolean muted) {
                    // The flag is stored before the subclass reacts, so onVoiceAnchor sees
                    // anchorvoice already holding the new value; onClickTV does the same with
                    // tvvoice.
                    anchorvoice = muted;
                    onVoiceAnchor(muted);
                }

                @Override
                public void onClickTV(boolean muted) {
                    tvvoice = muted;
                    onVoiceTV(muted);
                }

                @Override
                public void onFinish() {
                    // Only dismisses the dialog; voiceDialog keeps the instance, so the next tap
                    // on the voice button shows the same dialog again.
                    voiceDialog.dismiss();
                }
            });
        }
        voiceDialog.show();
    }

    protected void toastShort(int resId) {
        toastShort(getString(resId));
    }

    /**
     * 点主播头像：主播资料
     */
    protected void showUserInfoDialog(UserInfo info) {
        // Inflated with a null parent because the view goes into an AlertDialog, so the layout
        // params of the layout's root are ignored. info must be non-null.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_room_user_info, null);
        ((SimpleDraweeView) v.findViewById(R.id.room_user_info_avatar)).setImageURI(SourceFactory.wrapPathToUri(info.getAvatar()));
        ((TextView) v.findViewById(R.id.room_user_info_nickname)).setText(info.getNickname());
        ((TextView) v.findViewById(R.id.room_user_info_id)).setText(getString(R.string.live_room_user_id, info.getId()));
        ((TextView) v.findViewById(R.id.room_user_info_city)).setText(info.getCity());
        ((TextView) v.findViewById(R.id.room_user_info_level)).setText(getString(R.string.live_room_user_level, info.getLevel()));
        new AlertDialog.Builder(getActivity()).setView(v).show();
    }

    /**
     * 面板从底部滑入
     */
    protected void showAnimIn(View v) {
        // The Y values are fractions of the view's own height: starting at 1 puts the view one
        // full height below its place, and ending at 0 lands it in place. X stays at 0, so there
        // is no sideways movement.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(200);
        v.startAnimation(in);
    }

    /**
     * 直播画面的高度：整屏高
     */
    protected int getSurfaceViewHeight() {
        // Uses the display's pixel height, which follows orientation: on a 1080x1920 screen it is
        // 1920 in portrait and 1080 in landscape.
        return getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 点击房间空白处
     */
    protected void onRootClickAction() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // tvPlayView is set in initViews, so this assumes onCreateView ran and the layout contains
        // room_tv_play_view.
        tvPlayView.releaseTv();
    }

    /**
     * Called from onCreate with getArguments(), which is null when the fragment was created
     * without arguments.
     */
    protected abstract void parseArguments(Bundle args);

    /** 1 观看直播 */
    protected abstract int getRoomType();

    /** 陪看的电视频道 id，"" 为无 */
    protected abstract String getRoomTVId();

    protected abstract void setViediVisb(boolean visb);

    protected abstract String getWsRoomId();

    protected abstract boolean shouldSendHeartRequest();

    public abstract void onVoiceAnchor(boolean muted);

    public abstract void onVoiceTV(boolean muted);
}
