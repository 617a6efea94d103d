/*
 * Lets the signed-in user change nickname and signature. The caller builds the Intent with
 * createIntent, the activity reads the UserInfo back from it and prefills both fields, and on save
 * it sends the trimmed text with the stored login token. Once the server answers with success it
 * shows a toast, sets RESULT_OK and finishes; it does not update its own UserInfo copy.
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
import com.garnetix.tvbee.android.ui.act.livedata.livebean.me.UserInfo;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.repository.SourceFactory;
import com.garnetix.tvbee.android.ui.act.liveroom.BaseActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 编辑资料：昵称和个性签名，保存后回到【我】页面(它在 onResume 中重新加载资料)
 */
public class EditProfileActivity extends BaseActivity implements ProfileEditInterface {
    private static final String KEY_USER = "user";
    private UserInfo userInfo;
    private EditText etNickname;
    private EditText etSignature;

    /**
     * Pairs with parseIntentData, which reads the extra back under the same KEY_USER key.
     */
    public static Intent createIntent(Context context, UserInfo userInfo) {
        Intent i = new Intent(context, EditProfileActivity.class);
        i.putExtra(KEY_USER, userInfo);
        return i;
    }

    @Override
    public void setContentView() {
    }

    @Override
    public void initView() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_profile;
    }

    @Override
    protected void parseIntentData(Intent intent, boolean isFromNewIntent) {
        userInfo = (UserInfo) intent.getSerializableExtra(KEY_USER);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        etNickname = $(R.id.edit_profile_nickname);
        etSignature = $(R.id.edit_profile_signature);
        // Depends on parseIntentData having run first; an Intent without the user extra leaves
        // userInfo null, and this line then throws a NullPointerException.
        etNickname.setText(userInfo.getNickname());
        etSignature.setText(userInfo.getSignature());
    }

    @Override
    protected void init() {
    }

    @Override
    protected void setListeners() {
        $(R.id.edit_profile_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed here, and the same trimmed strings are later passed to
                // showProfileUpdated, so the success path sees exactly what the server received.
                final String nickname = etNickname.getText().toString().trim();
                final String signature = etSignature.getText().toString().trim();
                String token = LocalDataManager.getInstance().getLoginInfo().getToken();
                // The request runs on the io scheduler and its result arrives on the main thread.
                // showProfileUpdated needs the main thread because it shows a toast and finishes
                // the activity.
                SourceFactory.create().editProfile(token, nickname, signature)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<BaseResponse<Object>>(EditProfileActivity.this) {
                            @Override
                            public void onSuccess(BaseResponse<Object> response) {
                                showProfileUpdated(nickname, signature);
                            }
                        });
            }
        });
    }

    @Override
    public void showProfileUpdated(String nickname, String signature) {
        toastShort("资料已更新");
        setResult(RESULT_OK);
        finish();
    }
}
