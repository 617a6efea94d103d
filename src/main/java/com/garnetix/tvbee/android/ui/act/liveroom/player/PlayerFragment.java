/*
 * Plays an anchor's live or replay stream inside a room screen and drives the room's gift, follow,
 * share, rank and orientation controls around it. parseArguments must fill mSummary and tvid
 * before initViews runs, since initViews dereferences both. initViews wires the click handlers and
 * asks the presenter for the gift list, the playback address and the anchor's profile. The
 * presenter answers through PlayerUiInterface callbacks: onPlaybackReady configures and starts the
 * video view, showGiftList builds the send pipeline, and showUserInfo can stop playback when the
 * anchor is off air. Player listeners retry on the replay address or close the room, and lifecycle
 * overrides pause, resume and release the player and danmaku view.
 */
package com.garnetix.tvbee.android.ui.act.liveroom.player;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding.view.RxView;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;
import com.umeng.analytics.MobclickAgent;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.DefaultCommonCallbackImp;
import com.garnetix.tvbee.android.logic.media.MediaPlayerProvider;
import com.garnetix.tvbee.android.ui.act.currency.CurrencyActivity;
import com.garnetix.tvbee.android.ui.act.domain.LocalDataManager;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.GetFriendBean;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.HotAnchorSummary;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.LoginInfo;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.gift.Gift;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.me.UserInfo;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.repository.SourceFactory;
import com.garnetix.tvbee.android.ui.act.liveroom.BaseActivity;
import com.garnetix.tvbee.android.ui.act.liveroom.LiveRoomActivity;
import com.garnetix.tvbee.android.ui.act.liveroom.RoomFragment;
import com.garnetix.tvbee.android.ui.act.mine.LoginAct;
import com.garnetix.tvbee.android.ui.act.transaction.RechargeActivity;
import com.garnetix.tvbee.android.ui.widget.giftView.GiftClickListener;
import com.garnetix.tvbee.android.ui.widget.giftView.GiftLayoutView;
import com.garnetix.tvbee.android.util.Logger;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import rx.functions.Action1;
import rx.functions.Func1;

public class PlayerFragment extends RoomFragment implements PlayerUiInterface {
    /**
     * Bundle keys shared by createArgs, newInstance and parseArguments; the key named for a play
     * URL actually carries the underscore-separated room message that geturldata splits.
     */
    private static final String ARG_ANCHOR_SUMMARY = "anchor";
    private static final String ARG_ANCHOR_TVID = "playtvid";
    private static final String ARG_ANCHOR_PLAYURL = "backurl";
    private static final String ARG_ANCHOR_ISBACK = "isback";

    /**
     * Request code passed when the follow or gift button sends a user without a non-tourist login
     * to the login screen.
     */
    private static final int CODE_EDIT_GIFT_LOGIN = 1385;

    private PlayerPresenter presenter;
    private View mGiftLay;
    private GiftLayoutView mGiftView;
    private Button mGiftSentBtn;
    private TextView mChargeTv;
    private TextView mGiftContinue;
    private View mChargeLay;
    private PLVideoView mVideoView;
    /**
     * Flipped to true by the first shouldSendHeartRequest call so that only that call answers
     * true.
     */
    private boolean hasSendHeartRequest = false;//模拟热聊用户心跳

    /**
     * Stays null until onPlaybackReady; onResume restarts the video only once this is non-empty.
     */
    private String playbackUrl;
    private boolean isBackPlay = false;
    private String backstarttime;
    /**
     * Third segment of the room message; used instead of the presenter's address in replay mode
     * and as the retry target on connection errors.
     */
    private String backplayurl;//回播
    private View mRoomOwner;
    private int PAGER_JSON;

    private RoomShareHelper shareHelper;
    RelativeLayout surfaceFrame;
    private String tvid;
    private String roomidmsg;
    private boolean isHideMove;
    /**
     * Time of the last single tap on the video or TV view, used to detect a second tap within 1000
     * ms.
     */
    private long onclicktime;
    /**
     * Set by showUserInfo when it has already shown the room-end dialog, so the completion
     * listener does not show it again.
     */
    private boolean roomEndDialogShown;
    /**
     * Built once by the completion listener; the null check keeps repeated completions from
     * stacking dialogs.
     */
    private AlertDialog alertDialog;
    private TextView mchargeinforBtn;
    /**
     * Gift count for the current send; the send pipeline resets it to 1 and the continue button
     * increments it.
     */
    private int giftComboCount;


    /**
     * Adds the room message and replay flag to the bundle from createArgs, so the caller's bundle
     * is changed as well as attached.
     */
    public static PlayerFragment newInstance(@NonNull Bundle bundle, String roomidmsg, boolean isBackPlay) {
        PlayerFragment pf = new PlayerFragment();
        bundle.putString(ARG_ANCHOR_PLAYURL, roomidmsg);
        bundle.putBoolean(ARG_ANCHOR_ISBACK, isBackPlay);
        pf.setArguments(bundle);
        return pf;
    }

    /**
     * Builds the first half of the arguments; newInstance must be called with the result to add
     * the room message and replay flag.
     */
    public static Bundle createArgs(@NonNull HotAnchorSummary summary, String ptvid) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_ANCHOR_SUMMARY, summary);
        args.putString(ARG_ANCHOR_TVID, ptvid);
        return args;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_room_player;
    }

    @Override
    protected void initViews(View rootV) {
        super.initViews(rootV);
        timingLogger.reset("timing", "PlayerFragment#initViews");
        // Created first because the click handlers and the loads below all call into it.
        presenter = new PlayerPresenter(this);

        // Needs mSummary already set by parseArguments; a null summary throws here.
        shareHelper = new RoomShareHelper($(rootV, R.id.room_ll_share), mSummary.getCurrentRoomNum(),
                mSummary.getNickname(), mSummary.getAvatar());

        //关注
        if (toptabstart != null) {
            toptabstart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null non-tourist login means only a guest session exists, so the user is
                    // sent to log in with the anchor attached and the request code for the result.
                    if (LocalDataManager.getInstance().getLoginInfoNoTourist() == null) {
                        //未登录，请去登录!
                        Intent intent = new Intent();
                        intent.putExtra("roomlogin", true);
                        intent.putExtra("playanchor", mSummary);
                        ((LiveRoomActivity) getActivity()).jump2Act4Result(LoginAct.class, intent, CODE_EDIT_GIFT_LOGIN);
                        return;
                    }
                    // The button's current label picks follow or unfollow; getStartCode and
                    // getRemoveStartCode change the label after the server replies.
                    if (toptabstart.getText().equals(getResources().getString(R.string.room_top_tab_start))) {
                        //关注
                        presenter.starUser(LocalDataManager.getInstance().getLoginInfo().getToken(), mSummary.getId(), mSummary.getCurrentRoomNum());
                    } else if (toptabstart.getText().equals(getResources().getString(R.string.room_top_tab_unstart))) {
                        //取消
                        presenter.unStarUser(LocalDataManager.getInstance().getLoginInfo().getToken(), mSummary.getId(), mSummary.getCurrentRoomNum());
                    }
                }
            });
        }

        tvNickname.setText(mSummary.getNickname());
        // 显示主播头像
        SimpleDraweeView draweeAnchor = $(rootV, R.id.img_user_avatar);
        draweeAnchor.setImageURI(SourceFactory.wrapPathToUri(mSummary.getAvatar()));
        tvOnlineCount.setText(String.valueOf(mSummary.getOnlineCount()) + "人");
        // Fetches the anchor's balance over HTTP; the result reaches tvGold through the handler.
        getAnchorMony(mSummary.getId(), LocalDataManager.getInstance().getLoginInfo().getToken());
        // 点击头像弹出用户信息
        mRoomOwner = $(rootV, R.id.room_owner);
        // throttleFirst drops further taps within 50 ms of the first, so one press opens one
        // dialog.
        RxView.clicks(mRoomOwner).throttleFirst(50, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                UserInfo info = new UserInfo();
                info.setId(mSummary.getId());
                info.setNickname(mSummary.getNickname());
                info.setAvatar(mSummary.getAvatar());
                // The dialog gets a fixed level of "1"; the other fields are copied from the
                // summary.
                info.setLevel("1");
                info.setSnap(mSummary.getSnap());
                info.setCity(mSummary.getCity());
                showUserInfoDialog(info);
            }
        });

        // 分享
        RxView.clicks($(rootV, R.id.room_imgbtn_share)).throttleFirst(50, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // In landscape the whole video frame is hidden, in portrait only the TV view;
                // onRootClickAction makes both visible again.
                shareHelper.showShareLayout(getActivity());
                if (isLandscape()) {
                    surfaceFrame.setVisibility(View.GONE);
                } else {
                    tvPlayView.setGone(true);
                }
            }
        });

        // 礼物
        RxView.clicks($(rootV, R.id.room_imgbtn_gift)).throttleFirst(50, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (LocalDataManager.getInstance().getLoginInfoNoTourist() == null) {
                    //未登录，请去登录!
                    Intent intent = new Intent();
                    intent.putExtra("roomlogin", true);
                    intent.putExtra("playanchor", mSummary);
                    ((LiveRoomActivity) getActivity()).jump2Act4Result(LoginAct.class, intent, CODE_EDIT_GIFT_LOGIN);
                    return;
                }
                // Swaps the operation bar and chat list for the gift panel; the surface behind is
                // hidden the same way as for sharing.
                llOperationBar.setVisibility(View.GONE);
                mGiftLay.setVisibility(View.VISIBLE);
                showAnimIn(mGiftLay);
                recyclerPublicChat.setVisibility(View.GONE);
                if (isLandscape()) {
                    surfaceFrame.setVisibility(View.GONE);
                } else {
                    tvPlayView.setGone(true);
                }
            }
        });

        mGiftView = $(rootV, R.id.gift);
        mChargeLay = $(rootV, R.id.layout_gift_btn_charge);
        mChargeTv = $(rootV, R.id.layout_gift_charge_tv);
        mchargeinforBtn = $(rootV, R.id.room_gift_chargeinfor_balance);
        mGiftSentBtn = $(rootV, R.id.layout_gift_btn_send);
        mGiftContinue = $(rootV, R.id.layout_gift_btn_continue);
        // Looked up after the click handlers that use it are registered; this is fine because
        // those handlers only run on a later tap.
        mGiftLay = $(rootV, R.id.layout_gift);
        mGiftLay.setVisibility(View.GONE);

        // Balance comes from the cached login info; the send pipeline lowers it locally and
        // onResume reloads it.
        long balance = LocalDataManager.getInstance().getLoginInfo().getTotalBalance();
        mChargeTv.setText(String.valueOf(balance));
        // These three loads are asynchronous; results return through showGiftList, onPlaybackReady
        // and showUserInfo.
        presenter.loadGiftList();
        timingLogger.addSplit("this.initView");
        presenter.loadPlaybackUrl(mSummary.getCurrentRoomNum());
        presenter.loadUserInfo(mSummary.getId());
        // Also used by the share and gift handlers above, which only read it after this
        // assignment.
        surfaceFrame = $(rootV, R.id.room_player_frame);
        mVideoView = (PLVideoView) surfaceFrame.findViewById(R.id.PLVideoView);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Fixes the player height to getSurfaceViewHeight and centres it in the frame.
        lp.height = getSurfaceViewHeight();
        mVideoView.setLayoutParams(lp);

        // In landscape the TV view gets the same height as the video so the two line up.
        if (isLandscape()) {
            RelativeLayout.LayoutParams lptv = (RelativeLayout.LayoutParams) tvPlayView.getLayoutParams();
            if (lptv != null) {
                lptv.height = getSurfaceViewHeight();
                tvPlayView.setLayoutParams(lptv);
            }
        }

        //充值入口
        RxView.clicks(mchargeinforBtn).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

            }
        });
        // Opens the recharge screen; the new balance is shown again when onResume runs on return.
        mchargeinforBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), RechargeActivity.class);
                startActivity(i);
            }
        });
        timingLogger.addSplit("init url");
        timingLogger.addSplit("startPlay");
        timingLogger.dumpToLog();

        // 观众人数排行
        if (mRankLay != null) {
            RxView.clicks(mRankLay).throttleFirst(50, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    showRank();
                }
            });
        }

        //点击事件
        RxView.clicks($(rootV, R.id.play_click_view)).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onRootClickAction();
            }
        });

        //top
        if (isLandscape() && !tvid.equals("")) {
            mVideoView.getSurfaceView().setZOrderOnTop(true);
            mVideoView.getSurfaceView().setZOrderMediaOverlay(true);
            ;
        } else if (!tvid.equals(""))

        {
            tvPlayView.setDrawTop(true);
        }


        //======================电视===========================
        if (!tvid.equals("")) {
            tvPlayView.setVisibility(View.VISIBLE);
            tvPlayView.setData(tvid);
            // tvvoice is the TV mute flag, applied before any tap on the voice controls.
            tvPlayView.setMute(tvvoice);
        }

        // Two taps within 1000 ms flip orientation, landscape to portrait on the video frame and
        // portrait to landscape on the TV view. Taps at 5000 and 5600 ms switch, since 600 is
        // under 1000; a second tap at 6200 ms only stores 6200 as the new first tap.
        if (isLandscape()) {
            surfaceFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onclicktime != 0 && System.currentTimeMillis() - onclicktime < 1000) {
                        if (getActivity() != null) {
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                        }
                    } else {
                        onclicktime = System.currentTimeMillis();
                    }
                }
            });
        } else {
            tvPlayView.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {
                           if (onclicktime != 0 && System.currentTimeMillis() - onclicktime < 1000) {
                               if (getActivity() != null) {
                                   getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                               }
                           } else {
                               onclicktime = System.currentTimeMillis();
                           }
                       }
                   }

            );
        }

    }

    /**
     * Must run before setVideoPath so the options and listeners apply to the new stream;
     * playbackUrl must be non-null because isLiveStreaming calls startsWith on it.
     */
    private void initVideoView() {
        AVOptions options = new AVOptions();

        if (isLiveStreaming(playbackUrl)) {
            // Live sources get a 10000 ms frame timeout and the live-streaming flag; other sources
            // keep the player defaults.
            options.setInteger(AVOptions.KEY_GET_AV_FRAME_TIMEOUT, 10000);
            // 1 -> live streaming， 0 -> 点播
            options.setInteger(AVOptions.KEY_LIVE_STREAMING, 1);
        }

        // 1 -> hw codec enable, 0 -> disable [recommended]
        options.setInteger(AVOptions.KEY_MEDIACODEC, 0);
        // whether start play automatically after prepared, default value is 1
        options.setInteger(AVOptions.KEY_START_ON_PREPARED, 0);
        mVideoView.setAVOptions(options);
        mVideoView.setDisplayAspectRatio(2);
        // Set some listeners 播放监听器
        mVideoView.setOnInfoListener(mOnInfoListener);
        mVideoView.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        mVideoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnSeekCompleteListener(mOnSeekCompleteListener);
        mVideoView.setOnErrorListener(mOnErrorListener);
        // anchorvoice true means muted, matching onVoiceAnchor.
        if (anchorvoice) {
            mVideoView.setVolume(0, 0);
        } else {
            mVideoView.setVolume(1, 1);
        }
    }

    private PLMediaPlayer.OnInfoListener mOnInfoListener = new PLMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {
            return false;
        }
    };

    /**
     * Returning true marks the error handled; false leaves it to the player's default handling.
     */
    private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer plMediaPlayer, int errorCode) {
            Log.e(LOG_TAG, "Error happened, errorCode = " + errorCode);

            switch (errorCode) {
                // Connection errors toast and give up if the room has ended or there is no
                // network; otherwise they restart on the replay address when one was parsed.
                case PLMediaPlayer.ERROR_CODE_IO_ERROR:
                    // 链接超时
                    if (isloginout) {
                        toastShort("直播间未开播 !");
                        return false;
                    } else if (!isNetworkConnected(getActivity())) {
                            toastShort("当前网络不可用");
                            return false;
                    } else {
                        if (mVideoView != null && backplayurl != null) {
                            mVideoView.setVideoPath(backplayurl);
                            mVideoView.start();
                            return true;
                        } else {
                            toastShort("链接超时咯，或者主播未开播呢");
                            return false;

                        }
                    }
                case PLMediaPlayer.ERROR_CODE_404_NOT_FOUND:
                    toastShort("404 resource not found !");
                    break;
                case PLMediaPlayer.ERROR_CODE_CONNECTION_REFUSED:
                    toastShort("Connection refused !");
                    break;
                case PLMediaPlayer.ERROR_CODE_CONNECTION_TIMEOUT:
                    toastShort("Connection timeout !");
                    break;
                case PLMediaPlayer.ERROR_CODE_EMPTY_PLAYLIST:
                    toastShort("Empty playlist !");
                    break;
                case PLMediaPlayer.ERROR_CODE_STREAM_DISCONNECTED:
                    toastShort("Stream disconnected !");
                    break;
                case PLMediaPlayer.ERROR_CODE_INVALID_URL:
                    toastShort("Invalid URL !");
                    break;
                // This code takes exactly the same path as the IO error above.
                case -2002:
                    if (isloginout) {
                        toastShort("直播间未开播 !");
                        return false;
                    } else if (!isNetworkConnected(getActivity())) {
                        toastShort("当前网络不可用");
                        return false;
                    } else {
                        if (mVideoView != null && backplayurl != null) {
                            mVideoView.setVideoPath(backplayurl);
                            mVideoView.start();
                            return true;
                        } else {
                            toastShort("链接超时咯，或者主播未开播呢");
                            return false;
                        }
                    }
                // Any unnamed code stops playback, closes the room and releases the shared player.
                default:

                    toastShort("链接超时咯，或主播已退出");
                    mVideoView.stopPlayback();
                    ((LiveRoomActivity) getActivity()).finishRoomActivity();
                    MediaPlayerProvider.getInstance().release();
                    break;

            }
            ((LiveRoomActivity) getActivity()).finishRoomActivity();
            MediaPlayerProvider.getInstance().release();
            return true;
        }
    };
    /**
     * Called when the stream ends: shows the room-end dialog unless showUserInfo already did, then
     * a non-cancelable dialog whose only button closes the room.
     */
    private PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            if (!roomEndDialogShown) {
                ((LiveRoomActivity) getActivity()).showRoomEndInfoDialog();
            }
            if (alertDialog == null) {
                BaseActivity activity = (BaseActivity) getActivity();
                alertDialog = new AlertDialog.Builder(activity).setCancelable(false).setMessage("主播已离开").setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((LiveRoomActivity) getActivity()).finishRoomActivity();
                    }
                }).create();
                alertDialog.show();
            }
        }
    };
    private PLMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new PLMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(PLMediaPlayer plMediaPlayer, int precent) {
        }
    };
    private PLMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = new PLMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(PLMediaPlayer plMediaPlayer) {

        }
    };
    private PLMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = new PLMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(PLMediaPlayer plMediaPlayer, int width, int height) {

        }
    };

    /**
     * Opens the ranking screen for this anchor with "0" as the second argument; does nothing
     * without a summary.
     */
    private void showRank() {
        if (mSummary != null) {
            startActivity(CurrencyActivity.createIntent(getActivity(), mSummary.getId(), "0"));
        }
    }

    /**
     * Called by the presenter after loadGiftList; binds selection to the send button and builds
     * the send pipeline.
     */
    @Override
    public void showGiftList(List<Gift> giftList) {
        mGiftView.setGiftDatas(giftList);
        mGiftView.setGiftSelectChangeListener(new GiftClickListener() {
            @Override
            public void onEmotionSelected(boolean isChoose) {
                // The send button is enabled only while a gift is selected.
                mGiftSentBtn.setEnabled(isChoose);
            }
        });

        // Each tap maps to the selected gift, drops taps with no selection or too little balance,
        // resets the count to 1 and then charges and sends.
        RxView.clicks(mGiftSentBtn)
                .throttleFirst(50, TimeUnit.MILLISECONDS)
                .map(new Func1<Void, Gift>() {
                    @Override
                    public Gift call(Void aVoid) {
                        return mGiftView.getSelectedGift();
                    }
                })
                .filter(new Func1<Gift, Boolean>() {
                    @Override
                    public Boolean call(Gift gift) {
                        if (gift == null) return false;
                        long balance = LocalDataManager.getInstance().getLoginInfo().getTotalBalance();
                        // With a balance of 80 and a price of 100 the tap is dropped with a
                        // recharge prompt and nothing is charged.
                        if (balance < gift.getPrice()) {
                            toastShort("请先充值");
                            return false;
                        }
                        return true;
                    }
                })
                .doOnNext(new Action1<Gift>() {
                    @Override
                    public void call(Gift gift) {
                        giftComboCount = 1;
                    }
                })
                .subscribe(new Action1<Gift>() {
                    @Override
                    public void call(Gift selectedGift) {
                        mGiftSentBtn.setVisibility(View.INVISIBLE);
                        mGiftContinue.setVisibility(View.VISIBLE);

                        // Gifts with isred "1" go through sendHongBaoGift, which takes no count,
                        // and the panel closes afterwards.
                        if (selectedGift.getIsred().equals("1")) {

                            mGiftContinue.setVisibility(View.INVISIBLE);

                            LoginInfo loginInfo = LocalDataManager.getInstance().getLoginInfo();

                            long balance = loginInfo.getTotalBalance();
                            if (selectedGift.getPrice() != 0) {

                                // The count is capped by what the balance buys: balance 250 and
                                // price 100 give maxCombo 2, count 1 stays 1, and 150 is left. A
                                // zero price skips the division and charges nothing.
                                long maxCombo = (int) (balance / selectedGift.getPrice());
                                int finalCombo = giftComboCount > maxCombo ? (int) maxCombo : giftComboCount;//判断正确的礼物数
                                balance -= selectedGift.getPrice() * finalCombo;
                                loginInfo.setTotalBalance(balance);
                            }

                            //保存
                            if (LocalDataManager.getInstance().getLoginInfoNoTourist() != null) {
                                LocalDataManager.getInstance().saveLoginInfo(loginInfo);
                            }

                            mChargeTv.setText(String.valueOf(balance));
                            //发送红包礼物
                            presenter.sendHongBaoGift(LocalDataManager.getInstance().getLoginInfo().getToken(), mSummary.getId(), selectedGift.getId());
                            mGiftSentBtn.setVisibility(View.VISIBLE);
                            //显示操作面板
                            shareHelper.hideShareLayout();
                            llOperationBar.setVisibility(View.VISIBLE);
                            mGiftLay.setVisibility(View.GONE);
                            recyclerPublicChat.setVisibility(View.VISIBLE);
                            tvPlayView.setVisibility(View.VISIBLE);
                            tvPlayView.setGone(false);
                            surfaceFrame.setVisibility(View.VISIBLE);
                            mVideoView.getSurfaceView().setVisibility(View.VISIBLE);
                            mVideoView.setVisibility(View.VISIBLE);

                        } else if (Integer.parseInt(selectedGift.getIsred()) > 1) {
                            mGiftContinue.setVisibility(View.INVISIBLE);

                            LoginInfo loginInfo = LocalDataManager.getInstance().getLoginInfo();

                            long balance = loginInfo.getTotalBalance();
                            int finalCombo;
                            if (selectedGift.getPrice() != 0) {
                                long maxCombo = (int) (balance / selectedGift.getPrice());
                                finalCombo = giftComboCount > maxCombo ? (int) maxCombo : giftComboCount;//判断正确的礼物数
                                balance -= selectedGift.getPrice() * finalCombo;
                                loginInfo.setTotalBalance(balance);
                            } else {
                                // Free gifts keep the count unchanged and cost nothing.
                                finalCombo = giftComboCount;//判断正确的礼物数
                            }

                            //保存
                            if (LocalDataManager.getInstance().getLoginInfoNoTourist() != null) {
                                LocalDataManager.getInstance().saveLoginInfo(loginInfo);
                            }

                            mChargeTv.setText(String.valueOf(balance));
                            //发送礼物
                            presenter.sendGift(mSummary.getId(), selectedGift.getId(), finalCombo);
                            mGiftSentBtn.setVisibility(View.VISIBLE);
                            //显示操作面板
                            shareHelper.hideShareLayout();
                            llOperationBar.setVisibility(View.VISIBLE);
                            mGiftLay.setVisibility(View.GONE);
                            recyclerPublicChat.setVisibility(View.VISIBLE);
                            tvPlayView.setVisibility(View.VISIBLE);
                            tvPlayView.setGone(false);
                            surfaceFrame.setVisibility(View.VISIBLE);
                            mVideoView.getSurfaceView().setVisibility(View.VISIBLE);
                            mVideoView.setVisibility(View.VISIBLE);

                        } else {

                            mGiftContinue.setVisibility(View.INVISIBLE);

                            LoginInfo loginInfo = LocalDataManager.getInstance().getLoginInfo();

                            long balance = loginInfo.getTotalBalance();
                            int finalCombo;
                            if (selectedGift.getPrice() != 0) {
                                long maxCombo = (int) (balance / selectedGift.getPrice());
                                finalCombo = giftComboCount > maxCombo ? (int) maxCombo : giftComboCount;//判断正确的礼物数
                                balance -= selectedGift.getPrice() * finalCombo;
                                loginInfo.setTotalBalance(balance);
                            } else {
                                finalCombo = giftComboCount;//判断正确的礼物数
                            }

                            //保存
                            if (LocalDataManager.getInstance().getLoginInfoNoTourist() != null) {
                                LocalDataManager.getInstance().saveLoginInfo(loginInfo);
                            }
                            mChargeTv.setText(String.valueOf(balance));
                            //发送礼物
                            presenter.sendGift(mSummary.getId(), selectedGift.getId(), finalCombo);
                            mGiftSentBtn.setVisibility(View.VISIBLE);

                        }


                    }
                });

        // 连击
        RxView.clicks(mGiftContinue).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                giftComboCount++;
            }
        });
    }

    /**
     * In replay mode a parsed replay address replaces the presenter's URL; initVideoView then
     * applies the options for whichever address is used.
     */
    @Override
    public void onPlaybackReady(String url) {
        playbackUrl = url;
        if (backplayurl != null && isBackPlay) {
            playbackUrl = backplayurl;
        }
        initVideoView();
        mVideoView.setVideoPath(playbackUrl);
        mVideoView.start();
    }

    /**
     * Created without a looper, so it is bound to the thread that builds the fragment; the HTTP
     * callbacks post here to update views. what 1 carries the balance text, what 2 reapplies
     * moveInculde's layout params to request a new layout.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {

                tvGold.setText(msg.getData().getString("douzi"));
            } else if (msg.what == 2) {
                // 重新应用当前布局参数
                RelativeLayout.LayoutParams params =
                        (RelativeLayout.LayoutParams) moveInculde.getLayoutParams();
                moveInculde.setLayoutParams(params);

            }

        }
    };
    /**
     * Endpoint posted to by getAnchorMony.
     */
    String anchorBeanUrl = "http://live.example/Anchor/getAnchorBean";

    /**
     * Posts the token and user id; success puts the "data" string into message 1, and onFinished
     * always sends message 2, on error too. A reply without "data" throws JSONException, which is
     * caught, so nothing is shown.
     */
    private void getAnchorMony(String user_id, String user_token) {

        RequestParams params = new RequestParams(anchorBeanUrl);
        params.addBodyParameter("token", user_token);
        params.addBodyParameter("user_id", user_id);
        x.http().post(params, new DefaultCommonCallbackImp<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    Message msg = new Message();
                    Bundle data = new Bundle();
                    data.putString("douzi", result.getString("data"));
                    msg.what = 1;
                    msg.setData(data);
                    handler.sendMessage(msg);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.i("请求失败");
            }

            @Override
            public void onFinished() {
                handler.sendEmptyMessage(2);
            }
        });
    }


    @Override
    public void showError(String msg) {

    }

    /**
     * If the anchor is not broadcasting and this is not a replay, the room is marked ended:
     * isloginout makes later connection errors toast instead of retrying, and the video and TV are
     * stopped. An attention value of 1 hides the follow button, and tvGold gets the anchor
     * balance, overwriting any value from getAnchorMony that arrived first.
     */
    @Override
    public void showUserInfo(UserInfo userInfo) {
        if (userInfo.getBroadcasting().equals("n") && !isBackPlay) {
            roomEndDialogShown = true;
            isloginout = true;
            ((LiveRoomActivity) getActivity()).showRoomEndInfoDialog();
            mVideoView.stopPlayback();
            tvPlayView.releaseTv();
        }
        if (userInfo.getIsAttention() != 0) {
            if (userInfo.getIsAttention() == 1) {
                toptabstart.setVisibility(View.GONE);
            }
        }
        tvGold.setText(userInfo.getAnchorBalance());
    }

    @Override
    public void showFriendList(List<GetFriendBean> getFriendBeen) {

    }

    /**
     * Code 0 means the follow succeeded; the button is relabelled and hidden. Other codes change
     * nothing.
     */
    @Override
    public void getStartCode(int code) {
        if (code == 0) {
            //关注成功!
            toastShort("关注成功");
            toptabstart.setText("已关注");
            toptabstart.setVisibility(View.GONE);
        }
    }

    /**
     * Code 0 means the unfollow succeeded; the button is relabelled and shown again.
     */
    @Override
    public void getRemoveStartCode(int code) {
        if (code == 0) {
            //取消成功!
            toastShort("取消关注成功");
            toptabstart.setText("关注");
            toptabstart.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Undoes the share and gift panels: restores the operation bar and chat, and shows the video
     * again. The TV view is restored only when a TV id exists.
     */
    @Override
    protected void onRootClickAction() {
        super.onRootClickAction();

        shareHelper.hideShareLayout();
        llOperationBar.setVisibility(View.VISIBLE);
        mGiftLay.setVisibility(View.GONE);
        recyclerPublicChat.setVisibility(View.VISIBLE);
        if (!tvid.equals("")) {
            tvPlayView.setVisibility(View.VISIBLE);
            tvPlayView.setGone(false);
        }
        surfaceFrame.setVisibility(View.VISIBLE);
        mVideoView.getSurfaceView().setVisibility(View.VISIBLE);
        mVideoView.setVisibility(View.VISIBLE);

    }

    /**
     * Resumes only a danmaku view that is prepared and paused, reloads the balance after a
     * possible recharge, and restarts the video only after a playback URL has arrived.
     */
    @Override
    public void onResume() {
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
        mChargeTv.setText(String.valueOf(LocalDataManager.getInstance().getLoginInfo().getTotalBalance()));
        super.onResume();
        if (!TextUtils.isEmpty(playbackUrl)) {
            mVideoView.start();
        }
    }

    /**
     * The danmaku view is nulled after release so the checks in onPause and onResume skip it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDanmakuView != null) {
            // dont forget release!
            mDanmakuView.release();
            mDanmakuView = null;
        }

    }

    /**
     * Pauses the danmaku view only if prepared, always pauses the video, and ends the analytics
     * page.
     */
    @Override
    public void onPause() {
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
        mVideoView.pause();
        MobclickAgent.onPageEnd("用户开播");
        super.onPause();
    }

    /**
     * Stops playback and drops the share helper and presenter subscriptions, so callbacks do not
     * reach views that no longer exist.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        timingLogger.reset("timing", "PlayerFragment#onDestroyView");
        mVideoView.stopPlayback();
        shareHelper.unsubscribeAll();
        presenter.unsubscribeTasks();
        timingLogger.addSplit("unSubscribe tasks");
        timingLogger.addSplit("close native player");
        timingLogger.dumpToLog();
        mGiftContinue = null;


    }

    @Override
    protected int getRoomType() {
        return 1;
    }


    @Override
    protected String getRoomTVId() {
        return tvid;
    }


    /**
     * true hides both the frame and the surface; false shows them.
     */
    @Override
    protected void setViediVisb(boolean visb) {
        if (visb) {
            surfaceFrame.setVisibility(View.GONE);
            mVideoView.getSurfaceView().setVisibility(View.GONE);
        } else {
            surfaceFrame.setVisibility(View.VISIBLE);
            mVideoView.getSurfaceView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void animend() {

    }

    @Override
    public RelativeLayout getFriendLayout() {
        return null;
    }

    /**
     * roomidmsg is read before geturldata overwrites it with the first segment. A user may not
     * watch their own live room; a replay of it is allowed.
     */
    @Override
    protected void parseArguments(Bundle args) {
        isBackPlay = args.getBoolean(ARG_ANCHOR_ISBACK);
        roomidmsg = args.getString(ARG_ANCHOR_PLAYURL);
        geturldata(roomidmsg);
        mSummary = args.getParcelable(ARG_ANCHOR_SUMMARY);
        tvid = args.getString(ARG_ANCHOR_TVID);
        if (mSummary == null) {
            toastShort(R.string.msg_argument_error);
        }
        //对于自己的直播
        String selfUid = LocalDataManager.getInstance().getLoginInfo().getUserId();
        if (selfUid.equals(mSummary.getId()) && !isBackPlay) {
            toastShort("你不能观看自己的直播");
            ((LiveRoomActivity) getActivity()).finishRoomActivity();
            return;
        }
    }

    /**
     * "1234_5678_abc" gives room 1234, start 5678 and replay address abc. With fewer than three
     * parts nothing changes, so roomidmsg keeps the whole string and backplayurl stays null. Parts
     * after the third are dropped, so an address containing "_" is cut short. A null message
     * throws.
     */
    public void geturldata(String data) {
        // 格式: 房间号_开始时间_回播地址
        String[] list = data.split("_");
        if (list.length >= 3) {
            roomidmsg = list[0];
            backstarttime = list[1];
            backplayurl = list[2];
        }
    }

    /**
     * A replay gets its own socket room id by appending the start time: room "1024" and start
     * "5678" give "10245678".
     */
    @Override
    protected String getWsRoomId() {
        if (isBackPlay) {
            return mSummary.getCurrentRoomNum() + backstarttime;
        } else {
            return mSummary.getCurrentRoomNum();
        }
    }

    @Override
    protected boolean shouldSendHeartRequest() {
        if (!hasSendHeartRequest) {
            hasSendHeartRequest = true;
            return true;
        }
        return false;
    }

    /**
     * 判断playlink是否为直播链接
     */
    private boolean isLiveStreaming(String playLink) {
        return playLink.startsWith("rtmp://")
                || (playLink.startsWith("http://") && playLink.endsWith(".m3u8"))
                || (playLink.startsWith("http://") && playLink.endsWith(".flv"));
    }

    /**
     * 网络是否可用
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Pauses the video view and releases the shared player instance.
     */
    @Override
    public void stopViedo() {
        mVideoView.pause();
        MediaPlayerProvider.getInstance().release();
    }

    /**
     * Orientations other than landscape and portrait also return false.
     */
    @Override
    public boolean isLandscape() {
        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        if (ori == mConfiguration.ORIENTATION_LANDSCAPE) {
            //横屏
            return true;
        } else if (ori == mConfiguration.ORIENTATION_PORTRAIT) {
            //竖屏
            return false;
        }
        return false;
    }

    @Override
    public void onVoiceTV(boolean muted) {
        tvPlayView.setMute(muted);
    }

    /**
     * Mutes the anchor stream at volume 0 or restores full volume 1 on both channels.
     */
    @Override
    public void onVoiceAnchor(boolean muted) {
        if (muted) {
            mVideoView.setVolume(0, 0);
        } else {
            mVideoView.setVolume(1, 1);
        }
    }
}
