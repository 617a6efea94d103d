/*
 * Fixes the set-up order for subclasses and gives the BaseUiInterface callbacks toast defaults.
 * Subclasses supply the layout, the view lookup and init, while parseIntentData and setListeners
 * are optional hooks. The loading callbacks do nothing here.
 */
package com.garnetix.tvbee.android.ui.act.liveroom;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.jakewharton.rxbinding.view.RxView;
import com.garnetix.tvbee.android.ui.act.AbsBaseActivity;
import com.garnetix.tvbee.android.ui.act.BaseUiInterface;
import com.garnetix.tvbee.android.util.Const;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * Base of the live screens. After the base creation it sets getLayoutId() as content, then calls
 * parseIntentData, findViews, init and setListeners in this order. Failures of live API requests
 * are shown as short toasts unless a screen overrides them.
 */
public abstract class BaseActivity extends AbsBaseActivity implements BaseUiInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is set before findViews so that $ can find the views.
        setContentView(getLayoutId());
        // false tells overrides that the intent came with creation, not as a later new intent.
        parseIntentData(getIntent(), false);
        findViews(savedInstanceState);
        init();
        setListeners();
    }

    protected abstract int getLayoutId();

    protected abstract void findViews(Bundle savedInstanceState);

    protected abstract void init();

    protected void parseIntentData(Intent intent, boolean isFromNewIntent) {
    }

    protected void setListeners() {
    }

    /**
     * Unchecked cast: the type is taken from the assignment, so a wrong view type fails with
     * ClassCastException at the caller, and an id not in the layout gives null.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) {
        return (T) findViewById(id);
    }

    protected void toastShort(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * For an entry whose feature is not there yet: a tap only says so.
     */
    protected void subscribeFeatureStub(View view) {
        // throttleFirst passes the first tap and drops the others within Const.VIEW_THROTTLE_TIME
        // milliseconds, so rapid taps show one toast.
        RxView.clicks(view).throttleFirst(Const.VIEW_THROTTLE_TIME, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                toastShort("该功能暂未开放");
            }
        });
    }

    @Override
    public void showNetworkException() {
        toastShort("网络异常，请检查网络");
    }

    @Override
    public void showDataException(String error) {
        // showDataException and showError both show the given text as is.
        toastShort(error);
    }

    @Override
    public void showUnknownException() {
        toastShort("未知错误");
    }

    @Override
    public void showError(String error) {
        toastShort(error);
    }

    @Override
    public Dialog showLoadingDialog() {
        // No dialog by default, so callers get null unless a screen overrides this.
        return null;
    }

    @Override
    public void dismissLoadingDialog() {
    }

    @Override
    public void showLoadingComplete() {
    }
}
