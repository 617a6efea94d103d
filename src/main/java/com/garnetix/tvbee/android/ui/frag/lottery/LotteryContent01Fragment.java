/*
 * Lets the user request an SMS verification code for a phone number and then claim a lottery
 * ticket with that number and code. A click on the "get code" view checks the number, sends the
 * request and starts a 60-second countdown thread. That thread posts ticks to a main-thread
 * Handler, which rewrites the button label. A successful claim asks the hosting LotteryAct to swap
 * in the next fragment. The isDestroy flag, set in onDestroyView, is shared by the countdown
 * thread and the Handler so neither keeps touching views once they are gone.
 */
package com.garnetix.tvbee.android.ui.frag.lottery;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.DefaultDecodeCallbackImp;
import com.garnetix.tvbee.android.logic.api.GlobalApiTask;
import com.garnetix.tvbee.android.ui.act.AbsBaseActivity;
import com.garnetix.tvbee.android.ui.act.LotteryAct;
import com.garnetix.tvbee.android.ui.frag.AbsBaseTitleFragment;
import com.garnetix.tvbee.android.util.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ViewInject;

// 中奖信息 获取奖码fragment
public class LotteryContent01Fragment extends AbsBaseTitleFragment implements View.OnClickListener{

    @ViewInject(R.id.lottery_content_phone) private EditText lottery_content_phone;
    @ViewInject(R.id.lottery_content_verification) private EditText lottery_content_verification;
    @ViewInject(R.id.lottery_content_getLottery) private TextView lottery_content_getLottery;
    @ViewInject(R.id.lottery_content_get) private TextView lottery_content_get;
    private boolean isVerification = false;
    private boolean isDestroy = false;

    @Override
    protected View buildContentView(View parent) {
        return LayoutInflater.from(getContext()).inflate(R.layout.frag_lottery_contant01, null);
    }

    @Override
    protected void initViews() {

        lottery_content_getLottery.setOnClickListener(this);
        lottery_content_get.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Read by both the countdown thread and the Handler: the thread stops after its current
        // tick and the Handler ignores any ticks still queued, so no label is written to a
        // destroyed view.
        isDestroy = true;
    }

    /**
     * 1. 获取验证码
     * 2. 领取彩票
     * @param v
     */
    @Override
    public void onClick(View v) {

        // Both fields are read on every click, but only the claim path uses the code; requesting a
        // code needs just the phone number.
        String phone = lottery_content_phone.getText().toString() == null ? "" : lottery_content_phone.getText().toString();

        //验证码
        String verification = lottery_content_verification.getText().toString() == null ? "" : lottery_content_verification.getText
                ().toString();

        switch (v.getId()) {
            case R.id.lottery_content_get:
                getVerycode(phone);
                break;
            case R.id.lottery_content_getLottery:

                getLottery(phone, verification);

                break;
        }
    }


    /**
     * 获取奖励 领取彩票
     *
     * @param phone
     * @param verification
     */
    private void getLottery(String phone, String verification) {
        if (!isPhone(phone)) {
            Toast.makeText(getContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        } else {
            // Only the phone number is checked locally; an empty or wrong code is still sent, and
            // the server's reply decides the outcome.
            GlobalApiTask.getLottery(phone, verification, new GetLotteryCallback());
        }
    }

    /**
     * 获取验证码
     *
     * @param phone
     */
    private void getVerycode(String phone) {

        Logger.i("电话号码"+phone);

        if (isPhone(phone)) {

            // Disabled before the request goes out so repeated taps cannot start several requests
            // and countdowns; only the Handler's last tick re-enables it.
            lottery_content_get.setClickable(false);

            Logger.i("是否是电话号码"+isPhone(phone));

            GlobalApiTask.getVerycode(phone, new GetVerycodeCallback());
            // The countdown starts as soon as the request is sent, without waiting for the reply,
            // so the button stays locked for the full period even if the request fails.
            setTiming();
        } else {
            Toast.makeText(getContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        }
    }

    private class GetVerycodeCallback extends DefaultDecodeCallbackImp {

        public GetVerycodeCallback() {
            // Creating the callback shows the spinner, so it appears before the request is sent;
            // onFinished hides it again.
            showProgressView();
        }

        @Override
        public void onSuccess(JSONObject jsonObj) {

            Logger.i("获取验证码成功  == " + jsonObj.toString());
            isVerification = true;
        }


        @Override
        public void onSuccess(JSONObject jsonObj, String msg) {
            // This message-carrying overload is treated as the failure path: the server's message
            // is shown to the user as a toast.
            super.onSuccess(jsonObj, msg);
            Logger.i("获取验证码失败");
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinished() {

            hideProgressView();
        }

    }

    /**
     * 获取开奖接口的回调类
     */
    private class GetLotteryCallback extends DefaultDecodeCallbackImp {

        public GetLotteryCallback() {
            showProgressView();

        }

        @Override
        public void onSuccess(JSONObject jsonObj) {
            Logger.i("领取彩票成功" + jsonObj.toString());

            // Only a successful claim leaves this screen; failures keep the user here to retry.
            replaceFragent();
        }

        @Override
        public void onSuccess(JSONObject jsonObj, String msg) {
            super.onSuccess(jsonObj, msg);

            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();

            Logger.i("领取彩票失败");
            hideProgressView();
        }

        @Override
        public void onFinished() {
            hideProgressView();
        }
    }

    /**
     * 替换Fragent页面
     */
    private void replaceFragent() {
        // Nothing happens unless the fragment is attached to an activity of this type; the
        // transaction is then begun here and handed to the activity, which decides what replaces
        // this page.
        if (getContext() instanceof AbsBaseActivity) {

            FragmentManager fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            //调用act_lottery里面的替换方法进行 Fragent页面的替换
            ((LotteryAct) getContext()).setFragment(fragmentTransaction);
        }
    }


    /**
     * 判断电话号码是否合法
     *
     * @param phones
     * @return
     */
    private boolean isPhone(String phones) {
        // Accepts exactly eleven characters: a three-character prefix from the listed 13x, 15x and
        // 18x ranges followed by eight digits. For example "13812345678" matches, while
        // "15412345678" fails because 4 is excluded after 15.
        Pattern p = Pattern
                .compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");

        Matcher m = p.matcher(phones);
        return m.matches();
    }


    /**
     * 定时器
     */
    private void setTiming() {

        new Thread() {
            // Starts at 61 because each tick is sent before being decremented and the Handler
            // displays count - 1: the first tick, after one second, shows 60 and the last one
            // (count 1) shows 0.
            int count = 61;

            @Override
            public void run() {
                try {
                    while (count > 0) {
                        sleep(1000);
                        mHandler.sendEmptyMessage(count);
                        count--;
                        // Checked after every tick, so a destroyed fragment stops the thread
                        // within about one second instead of running the full minute.
                        if (isDestroy) {

                            count = 0;
                        }
                    }
                } catch (InterruptedException e) {

                }
            }
        }.start();

    }

    /**
     * Built with the looper of the thread that creates the fragment, normally the main thread, so
     * messages from the worker thread are handled on that thread, where the label views can be
     * changed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isDestroy) {


                int count = msg.what;
                lottery_content_get.setText((count - 1) + "秒后获取");
                // The final tick re-enables the button and restores its original label, which
                // overwrites the 0 just set above.
                if (count <= 1) {

                    lottery_content_get.setClickable(true);
                    lottery_content_get.setText("获取验证码");
                }
            }

        }
    };


}
