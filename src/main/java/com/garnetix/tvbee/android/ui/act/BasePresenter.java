/*
 * Base for presenters: holds the screen's interface, offers a transformer that moves requests onto
 * an io thread with results on the main thread, and collects each started request's Subscription
 * so unsubscribeTasks can cancel all of them together.
 */
package com.garnetix.tvbee.android.ui.act;

import com.garnetix.tvbee.android.ui.act.domain.LocalDataManager;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Mvp 模式中的presenter基类: keeps the screen's UI interface and the requests it started, so the
 * screen can drop them all in unsubscribeTasks when it goes away.
 */
public class BasePresenter<V extends BaseUiInterface> {

    private V uiInterface;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public BasePresenter(V uiInterface) {
        this.uiInterface = uiInterface;
    }

    protected V getUiInterface() {
        return uiInterface;
    }

    /**
     * The stored login's token, which the live API requests carry.
     */
    protected static String token() {
        return LocalDataManager.getInstance().getLoginInfo().getToken();
    }

    /**
     * The request runs on an io thread, its result comes back on the main thread.
     */
    protected <T> Observable.Transformer<T, T> applyAsySchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // subscribeOn runs the request on Schedulers.io; observeOn delivers onNext and
                // onError on the Android main thread, so observers can touch views.
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void unsubscribeTasks() {
        // clear unsubscribes everything held but keeps the CompositeSubscription usable, so new
        // requests can be added afterwards; unsubscribe would instead cancel every later add.
        subscriptions.clear();
    }
}
