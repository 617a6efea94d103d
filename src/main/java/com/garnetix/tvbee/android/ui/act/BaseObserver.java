/*
 * Turns each result into either onSuccess or one of three UI error calls, so subclasses write only
 * the success path. onCompleted does nothing, and a refused response never reaches onSuccess.
 */
package com.garnetix.tvbee.android.ui.act;

import com.garnetix.tvbee.android.logic.api.exception.CustomApiException;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.BaseResponse;
import com.garnetix.tvbee.android.util.Logger;

import java.io.IOException;

import rx.Subscriber;

/**
 * Subscriber of one live API request. A BaseResponse with a non-zero code is a refusal: it goes to
 * onError, which hands the server's message to showDataException. A failed connection goes to
 * showNetworkException, anything else to showUnknownException.
 */
public abstract class BaseObserver<T> extends Subscriber<T> {

    private BaseUiInterface uiInterface;

    public BaseObserver(BaseUiInterface uiInterface) {
        this.uiInterface = uiInterface;
    }

    public abstract void onSuccess(T t);

    @Override
    public void onNext(T t) {
        // Only BaseResponse results are checked, and any other type goes straight to onSuccess;
        // code 0 is success, so for example code 1001 is sent to onError instead.
        if (t instanceof BaseResponse && ((BaseResponse) t).getCode() != 0) {
            BaseResponse response = (BaseResponse) t;
            onError(new CustomApiException(response.getCode(), response.getMsg()));
        } else {
            onSuccess(t);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        Logger.e("live api: " + throwable);
        // CustomApiException is tested first; its message carries the server's msg, which is
        // passed on for display.
        if (throwable instanceof CustomApiException) {
            uiInterface.showDataException(throwable.getMessage());
        } else if (throwable instanceof IOException) {
            uiInterface.showNetworkException();
        } else {
            uiInterface.showUnknownException();
        }
    }

    @Override
    public void onCompleted() {
    }
}
