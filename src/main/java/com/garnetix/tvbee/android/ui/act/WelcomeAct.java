/*
 * Runs the splash screen: it shows a placeholder image chosen by channel, starts a 3000 ms
 * fallback timer to the home screen, requests a startup ad and starts the presenter's logins. A
 * returned ad URL goes through playAdInfo, which posts MSG_SHOW_AD to mHandler no sooner than 1500
 * ms after start. The handler shows the image, resets the timer to 8000 ms and reveals the skip
 * text after 3000 ms. The timer task, the skip click and the timer all lead to forwar2HomeTabAct,
 * which stops the timer, opens MainTabAct and finishes. Back cancels the timer and every pending
 * message.
 */
package com.garnetix.tvbee.android.ui.act;

import android.app.Dialog;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.common.GlobalVariable;
import com.garnetix.tvbee.android.logic.api.DefaultDecodeCallbackImp;
import com.garnetix.tvbee.android.logic.api.GlobalApiTask;
import com.garnetix.tvbee.android.logic.api.beans.OpenPicBean;
import com.garnetix.tvbee.android.logic.api.exception.CustomApiException;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.act.home.MainTabAct;
import com.garnetix.tvbee.android.util.Logger;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Content: 欢迎页，显示闪屏广告
 */
@ContentView(R.layout.act_welcome)
public class WelcomeAct extends AbsBaseActivity implements View.OnClickListener, SplashUiInterface {
    /**
     * Message codes for mHandler: the timer task sends MSG_FORWARD_HOME, MSG_SHOW_AD carries the
     * ad URL string in obj, and MSG_SHOW_SKIP_AD reveals the skip text.
     */
    private final int MSG_FORWARD_HOME = 17;
    private final int MSG_SHOW_SKIP_AD = 18;
    private final int MSG_SHOW_AD = 19;

    @ViewInject(R.id.wel_loading_bkg_SMV)
    private SimpleDraweeView wel_loading_bkg_SMV;
    @ViewInject(R.id.wel_loading_ad_TV)
    private TextView wel_loading_ad_TV;

    /**
     * Holds the last parsed ad response; only its slide picture URL is read here.
     */
    private OpenPicBean mBean;

    /**
     * Created in initView; the SplashUiInterface callbacks below are empty, so its results change
     * nothing on this screen.
     */
    private SplashPresenter presenter;

    /**
     * A java.util.Timer or TimerTask that was cancelled or already scheduled cannot be scheduled
     * again, so both are dropped on stop and rebuilt on each start.
     */
    private Timer mTimer;
    private CarouselTimerTask mTimerTask;

    /**
     * Set in initView and used as the baseline for the minimum 1500 ms before an ad is shown.
     */
    private long mStartTime = 0;
    private final int TIME_FIRST_LOAD_FORWARD_HOME = 1500;
    private final int TIME_PLAY_LOGO = 1500;
    /**
     * If no ad is shown within 3000 ms, the fallback timer goes home; once an ad shows, the timer
     * is reset to 8000 ms and skip appears after 3000 ms.
     */
    private final int TIME_OUT_GET_AD = 3000;
    private final int TIME_PLAY_AD = 8000;
    private final int TIME_SKIP_PLAY_AD = 3000;

    @Override
    public void setContentView() {
        // Fills the @ViewInject fields; initView dereferences them, so they are null until this
        // has run.
        x.view().inject(this);
    }

    @Override
    public void initView() {
        //渠道信息
        String channel = GlobalVariable.getInstance().getChannelName();
        // The placeholder stays visible until MSG_SHOW_AD sets an ad URI on the same view.
        GenericDraweeHierarchy hierarchy = wel_loading_bkg_SMV.getHierarchy();
        //替换启动默认图
        if(channel.equals("lianxiang")){
            hierarchy.setPlaceholderImage(R.drawable.app_init_bg_lianxiang);
        }else{
            hierarchy.setPlaceholderImage(R.drawable.app_init_bg);
        }

        // The start time is taken before the timer and the request, so elapsed time covers the
        // whole wait for the ad.
        mStartTime = System.currentTimeMillis();
        wel_loading_ad_TV.setOnClickListener(this);
        wel_loading_bkg_SMV.setOnClickListener(this);
        // Example: an ad arriving at 400 ms shows at 1500 ms and goes home near 9500 ms; one
        // arriving at 2500 ms shows at once and goes home near 10500 ms; one arriving at 3200 ms
        // finds the screen finishing and is dropped.
        startForwardTimer(TIME_OUT_GET_AD);
        GlobalApiTask.getStartupAd(new GetStartupAdCallback());

        presenter = new SplashPresenter(this);
        // Both logins run alongside the ad request; neither waits for nor blocks the splash
        // timing.
        presenter.autoLogin();
        presenter.loginByTourist();
    }

    private void showAd(String adUrl) {
        playAdInfo(adUrl);
    }

    /**
     * The ad never appears sooner than 1500 ms after mStartTime. For example, an ad URL that
     * arrives at 400 ms is posted with a 1100 ms delay, and one that arrives at 2000 ms is posted
     * at once.
     */
    private void playAdInfo(String adUrl) {
        // A splash that is already left (Back, skip or the fallback) shows no ad and restarts no
        // timer.
        if (isFinishing()) return;
        long elapsed = System.currentTimeMillis() - mStartTime;
        if (elapsed > TIME_FIRST_LOAD_FORWARD_HOME) {
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_SHOW_AD;
            msg.obj = adUrl;
            mHandler.sendMessage(msg);
        } else {
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_SHOW_AD;
            msg.obj = adUrl;
            mHandler.sendMessageDelayed(msg, TIME_FIRST_LOAD_FORWARD_HOME - elapsed);
        }
    }

    /**
     * Stopping the timer first keeps a pending timer fire from posting another MSG_FORWARD_HOME
     * after this jump.
     */
    private void forwar2HomeTabAct() {
        //跳转首页
        stopForwardTimer();
        jump2Act(getContext(), MainTabAct.class);
        finish();
    }

    /********************************************************************************************************/
    /**************************************                                          ****************************/
    /**************************************                                          ****************************/
    /**************************************           广告获取                         ****************************/
    /**************************************                                           ****************************/
    /**************************************                                           ****************************/
    /********************************************************************************************************/

    private class GetStartupAdCallback extends DefaultDecodeCallbackImp {

        @Override
        public void onSuccess(JSONObject jsonObject) {
            // The ad payload is the "data" string of the response, parsed into OpenPicBean.
            mBean = JSON.parseObject(jsonObject.getString("data"), OpenPicBean.class);

            String newPicUrl = mBean.getSlide_picture();
            Logger.i("获取广告地址 " + newPicUrl);
            // A missing or empty picture URL takes the error path, so only a toast shows and the
            // 3000 ms fallback still leads home.
            if (newPicUrl == null || newPicUrl.length() == 0) {
                onError(new CustomApiException(-1, "广告异常"), false);
            } else {
                showAd(newPicUrl);
            }

        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Default error handling runs first, then a toast built from the exception is shown.
            super.onError(ex, isOnCallback);
            UITools.ShowHttpErrorCustomToast(getContext(), ex);
        }
    }

    /********************************************************************************************************/
    /**************************************                                          ****************************/
    /**************************************                                          ****************************/
    /**************************************           定时器，页面停留                 ****************************/
    /**************************************                                            ***************************/
    /**************************************                                            ***************************/
    /********************************************************************************************************/

    @Override
    public void onClick(View v) {
        // Only the skip text leads home; other views registered with this listener reach no case.
        switch (v.getId()) {
            case R.id.wel_loading_ad_TV:
                forwar2HomeTabAct();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Cancels the timer and every pending message (forward, skip, ad) so none fires after the
        // key press; super then handles Back.
        if(KeyEvent.KEYCODE_BACK == keyCode) {
            stopForwardTimer();
            mHandler.removeCallbacksAndMessages(null);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on the Timer's background thread, so it only posts MSG_FORWARD_HOME. The jump itself then
     * happens on the handler's thread.
     */
    private class CarouselTimerTask extends TimerTask {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(MSG_FORWARD_HOME);
        }
    }

    /**
     * Schedules one fire after time ms; stopping first leaves at most one pending fallback, so
     * MSG_SHOW_AD replaces the 3000 ms wait with 8000 ms counted from when the ad shows.
     */
    private void startForwardTimer(long time) {
        stopForwardTimer();

        Logger.i("--->开启计时器！");

        // After stopForwardTimer both fields are null, so a new task and timer are built on every
        // call.
        if (mTimerTask == null) {
            mTimerTask = new CarouselTimerTask();
        }

        if (mTimer == null) {
            mTimer = new Timer();
        }

        mTimer.schedule(mTimerTask, time);
    }

    /**
     * With nothing scheduled both checks fail and only the log line runs; cancelling the Timer
     * also ends its background thread.
     */
    private void stopForwardTimer() {
        Logger.i("--->关闭计时器！");

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /********************************************************************************************************/
    /**************************************                                          ****************************/
    /**************************************                                          ****************************/
    /**************************************           消息处理                         ****************************/
    /**************************************                                           ****************************/
    /**************************************                                           ****************************/
    /********************************************************************************************************/

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the thread that built mHandler during activity construction, so view changes
            // and the jump happen there, not on the Timer thread.
            switch (msg.what) {
                case MSG_FORWARD_HOME:
                    forwar2HomeTabAct();
                    break;
                case MSG_SHOW_SKIP_AD:
                    wel_loading_ad_TV.setVisibility(View.VISIBLE);
                    break;
                case MSG_SHOW_AD:
                    Logger.i("首页图片地址 == " + msg.obj);
                    // The cast holds because playAdInfo is the only sender of MSG_SHOW_AD and puts
                    // the URL string in obj.
                    wel_loading_bkg_SMV.setImageURI(Uri.parse((String) msg.obj));
                    //8秒后跳转首页
                    startForwardTimer(TIME_PLAY_AD);
                    //3秒可以跳转首页
                    mHandler.sendEmptyMessageDelayed(MSG_SHOW_SKIP_AD, TIME_SKIP_PLAY_AD);
                    break;
            }
        }
    };

    /**
     * The SplashUiInterface callbacks have empty bodies here, so login outcomes never change the
     * splash flow.
     */
    @Override
    public void startMainActivity() {

    }

    @Override
    public void startLoginSelectActivity() {

    }

    @Override
    public void showLoadingComplete() {

    }

    @Override
    public void showNetworkException() {

    }

    @Override
    public void showDataException(String message) {

    }

    @Override
    public void showUnknownException() {

    }

    @Override
    public Dialog showLoadingDialog() {
        // Callers receive no dialog object from this screen.
        return null;
    }

    @Override
    public void dismissLoadingDialog() {

    }

    @Override
    public void showError(String message) {

    }
}
