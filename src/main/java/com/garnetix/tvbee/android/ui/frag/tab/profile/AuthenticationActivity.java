/*
 * Screen that submits a real name and an ID number together with the stored login token, then
 * closes once the server accepts them. findViews binds the two input fields and setListeners wires
 * the submit button. The request runs on the io scheduler and its result is delivered on the main
 * thread. BaseObserver, given this activity, handles failures. Success calls
 * onProfileWriteSuccess, which shows a toast and finishes.
 */
package com.garnetix.tvbee.android.ui.frag.tab.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ui.act.BaseObserver;
import com.garnetix.tvbee.android.ui.act.domain.LocalDataManager;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.BaseResponse;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.repository.SourceFactory;
import com.garnetix.tvbee.android.ui.act.liveroom.BaseActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 实名认证：真实姓名和身份证号码写入资料，通过后才能开播和提现
 */
public class AuthenticationActivity extends BaseActivity implements UserInfoWriteInterface {
    private EditText etRealName;
    private EditText etIdCard;

    public static Intent createIntent(Context context) {
        return new Intent(context, AuthenticationActivity.class);
    }

    @Override
    public void setContentView() {
    }

    @Override
    public void initView() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authentication;
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        etRealName = $(R.id.authentication_realname);
        etIdCard = $(R.id.authentication_idcard);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void setListeners() {
        $(R.id.authentication_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token is read at click time, so it belongs to whatever login is stored when
                // the button is pressed.
                String token = LocalDataManager.getInstance().getLoginInfo().getToken();
                // Both inputs are trimmed, so leading or trailing spaces never reach the server.
                SourceFactory.create().authenticate(token, etRealName.getText().toString().trim(), etIdCard.getText().toString().trim())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<BaseResponse<Object>>(AuthenticationActivity.this) {
                            @Override
                            public void onSuccess(BaseResponse<Object> response) {
                                onProfileWriteSuccess();
                            }
                        });
            }
        });
    }

    @Override
    public void onProfileWriteSuccess() {
        toastShort("认证成功");
        // Returns to the previous screen without setting a result.
        finish();
    }

    /**
     * Left empty because this screen only writes new data and never reports a change.
     */
    @Override
    public void onProfileChangeSuccess() {
    }
}
