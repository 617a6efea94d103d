/*
 * Shows the user's income and runs a withdrawal flow. The launching intent's authenticatio and
 * wxin strings set the withdraw button's label in findViews, and each onResume reloads an
 * IncomeBean through TransactionManager into the views. A withdraw click routes by state:
 * authentication screen, a low-balance toast, SHARE_MEDIA.WEIXIN OAuth, or a dialog. After OAuth,
 * getPlatformInfo supplies openid and unionid, bindWeixin posts them with the login token, and its
 * OkHttp callback reports through handler on the main thread, which relabels the button.
 */
package com.garnetix.tvbee.android.ui.act.transaction;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding.view.RxView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ui.act.BaseObserver;
import com.garnetix.tvbee.android.ui.act.domain.LocalDataManager;
import com.garnetix.tvbee.android.ui.act.domain.TransactionManager;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.BaseResponse;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.IncomeBean;
import com.garnetix.tvbee.android.ui.act.liveroom.BaseActivity;
import com.garnetix.tvbee.android.ui.frag.tab.profile.AuthenticationActivity;
import com.garnetix.tvbee.android.ui.withdraw.PresentRecordActivity;
import com.garnetix.tvbee.android.util.Logger;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 我的收入
 */
public class IncomeActivity extends BaseActivity {
    /**
     * Extra keys shared by createIntent and the readers in parseIntentData, findViews and init;
     * changing a key on one side only leaves the matching field null.
     */
    private static final String KEY_AVATER = "avater";
    private static final String KEY_AUTHENTIACTIO = "authenticatio";
    private static final String KEY_WEIN = "winx";
    private String authenticatio;
    private String wxin;
    private TextView tvTotalIncome;
    private TextView tvTroubleShot;
    private TextView tvWithdrawLimit;
    private TextView tvWithdrawRecord;
    private TextView btnWithdraw;
    private UMShareAPI mShareAPI;
    private IncomeBean mIncomeBean;
    /**
     * Withdrawable amount as text; it starts as "0", so a click before the first income load
     * counts as no money until showIncome replaces it.
     */
    private String rmb = "0";
    private String avater;

    /**
     * @param context 跳转上下文
     * @return 生成跳转的intent
     */
    public static Intent createIntent(Context context, String avaterone, String authenticatio, String wxin) {
        Intent i = new Intent(context, IncomeActivity.class);
        i.putExtra(KEY_AUTHENTIACTIO, authenticatio);
        i.putExtra(KEY_AVATER, avaterone);
        i.putExtra(KEY_WEIN, wxin);
        return i;
    }

    @Override
    public void setContentView() {

    }


    @Override
    public void initView() {

    }

    @Override
    public void onResume() {
        // Fetching on every resume refreshes the figures after returning from another screen, such
        // as the withdraw records; the request runs on the io scheduler and showIncome on the main
        // thread because it sets views.
        super.onResume();
        TransactionManager transactionManager = new TransactionManager();
        transactionManager.getIncomeBean()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<IncomeBean>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<IncomeBean> response) {
                        showIncome(response.getData());
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void parseIntentData(Intent intent, boolean isFromNewIntent) {
        super.parseIntentData(intent, isFromNewIntent);
        // avater is not read here; init takes it straight from getIntent().
        authenticatio = intent.getStringExtra(KEY_AUTHENTIACTIO);
        wxin = intent.getStringExtra(KEY_WEIN);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_income;
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        getIntent().getStringExtra(KEY_AUTHENTIACTIO);
        getIntent().getStringExtra(KEY_WEIN);
        tvTotalIncome = $(R.id.income_tv_total_income);
        tvTroubleShot = $(R.id.income_tv_troubleshot);
        tvWithdrawLimit = $(R.id.income_tv_withdraw_limit);
        tvWithdrawRecord = $(R.id.tv_toolbar_right);
        btnWithdraw = $(R.id.income_btn_withdrawal);

        // Label rules in order: a null wxin gives the withdraw label, any other value the hongbao
        // label, then an authenticatio equal to income_authen overrides both with the go-authen
        // label. These lines read the fields parseIntentData sets from the intent. The click
        // handler in init compares against this label, so the button text also serves as state.
        if (wxin == null) {
            btnWithdraw.setText(getString(R.string.income_action_withdraw));
        } else {
            btnWithdraw.setText(getString(R.string.income_action_hongbao_me));
        }
        if (authenticatio.equals(getString(R.string.income_authen))) {
            btnWithdraw.setText(getString(R.string.income_go_authen));
        }
    }


    @Override
    protected void init() {
        mShareAPI = UMShareAPI.get(this);
        avater = getIntent().getStringExtra(KEY_AVATER);
        TextView tvCurrencyLabel = $(R.id.income_tv_total_label);
        tvCurrencyLabel.setText(getString(R.string.income_total, getString(R.string.app_currencyearn)));

        subscribeFeatureStub(tvTroubleShot);
        //提现点击事件
        RxView.clicks(btnWithdraw).throttleFirst(50, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Example: authenticatio equal to income_authen opens authentication and closes
                // this screen; else rmb "0" shows the not-enough toast with "1" as its argument;
                // else the withdraw label starts OAuth login and the hongbao label, set from wxin
                // or after a successful bind, shows the dialog.
                if (authenticatio.equals(getString(R.string.income_authen))) {
                    startActivity(AuthenticationActivity.createIntent(IncomeActivity.this));
                    finish();
                } else {
                    if (rmb.equals("0")) {
                        toastShort(getString(R.string.charge_withdraw_no_enough_money, "1"));
                    } else {
                        if (btnWithdraw.getText().equals(getString(R.string.income_action_withdraw))) {
                            login(SHARE_MEDIA.WEIXIN);
                        } else {
                            showDialog();
                        }
                    }
                }
            }
        });
        //提现记录
        RxView.clicks(tvWithdrawRecord).throttleFirst(50, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                startActivity(PresentRecordActivity.createIntent(IncomeActivity.this));
            }
        });
    }


    private void showIncome(IncomeBean bean) {
        this.mIncomeBean = bean;
        // A null or empty rmb becomes "0", for example "" gives "0" and "12.50" stays "12.50"; the
        // click handler blocks withdrawal only on the exact string "0".
        this.rmb = TextUtils.isEmpty(bean.getRmb()) ? "0" : bean.getRmb();
        // String.valueOf turns earnbean into text, since setText with a plain int would be taken
        // as a resource id.
        this.tvTotalIncome.setText(String.valueOf(bean.getEarnbean()));
        this.tvWithdrawLimit.setText(rmb);
    }

    @Override
    public void showError(String msg) {
    }

    /**
     * dialog 弹窗
     */
    private void showDialog() {
        // The dialog only tells the user where to claim the red packet; its single button just
        // dismisses it.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("微信搜索关注“示例TV”公众号领取红包");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


    private void login(SHARE_MEDIA platform) {
        // mShareAPI is set in init, so this must not run before init; results arrive in
        // UMAuthCallback.
        mShareAPI.doOauthVerify(this, platform, new UMAuthCallback());
    }

    /**
     * Used twice: for the OAuth verify, then as an anonymous subclass for getPlatformInfo whose
     * onComplete reads openid and unionid, while onError and onCancel keep their logging.
     */
    class UMAuthCallback implements UMAuthListener {

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            Logger.i("登录", "用户授权成功");
            // The second step fetches the platform profile, whose map supplies the ids needed for
            // binding.
            mShareAPI.getPlatformInfo(IncomeActivity.this, share_media, new UMAuthCallback() {
                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                    String openid = map.get("openid");
                    String unionid = map.get("unionid");
                    bindWeixin(openid, unionid);
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Logger.i("登录", "用户授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Logger.i("登录", "用户授权取消");
        }
    }

    /**
     * Built without a Looper while the activity is being created on the main thread, so
     * handleMessage runs there and may touch btnWithdraw; OkHttp callbacks arrive on a background
     * thread and hand over through this handler.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 105 and 106 must match the codes sent from bindWeixin's callback.
            if (msg.what == 105) {
                // Relabelling to hongbao means the next withdraw click shows the dialog instead of
                // starting login again.
                btnWithdraw.setText(getString(R.string.income_action_hongbao_me));
                Toast.makeText(IncomeActivity.this, "绑定成功，请前往示例公众号提现", Toast.LENGTH_LONG).show();
            } else if (msg.what == 106) {
                Toast.makeText(IncomeActivity.this, "绑定失败，请重新绑定", Toast.LENGTH_LONG).show();
            }
        }

    };

    private void bindWeixin(String openid, String unionid) {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        RequestBody formBody = new FormBody.Builder()
                .add("token", LocalDataManager.getInstance().getLoginInfoNoTourist().getToken())
                .add("openid", openid)
                .add("unionid", unionid)
                .build();
        Request request = new Request.Builder()
                .url("https://api.example/OpenAPI/v1/auth/bindweixin")
                .post(formBody)
                .build();
        Call call = mOkHttpClient.newCall(request);
        // enqueue runs the request off the main thread; onFailure, for connection errors, posts
        // 106 and onResponse posts 105 as soon as the server answers.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                handler.sendEmptyMessage(106);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                handler.sendEmptyMessage(105);
            }
        });
    }


}
