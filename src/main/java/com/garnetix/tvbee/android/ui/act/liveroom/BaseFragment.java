/*
 * Gives the live-room fragments a shared view setup and default error handling. onCreateView
 * inflates the layout id that a subclass returns from getLayoutId and hands the new root to
 * initViews before returning it, so view lookups with $ belong in initViews. Presenters call the
 * BaseUiInterface callbacks, which route network, data, unknown and plain errors to short toasts.
 * The loading hooks do nothing, and showLoadingDialog returns null.
 */
package com.garnetix.tvbee.android.ui.act.liveroom;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.garnetix.tvbee.android.ui.act.BaseUiInterface;

/**
 * Base of the live fragments: inflates getLayoutId() and hands the root view to initViews.
 * Failures of live API requests are shown as short toasts unless a fragment overrides them.
 */
public abstract class BaseFragment extends Fragment implements BaseUiInterface {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Passing true here would try to add the view a second time.
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        return view;
    }

    protected abstract int getLayoutId();

    protected void initViews(View view) {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(View view, int id) {
        // The cast is unchecked, so the caller's target type decides T. A view of another class
        // fails with ClassCastException at the caller's assignment, and an id missing from the
        // layout yields null.
        return (T) view.findViewById(id);
    }

    protected void toastShort(String msg) {
        // The host activity is the context, so this relies on the fragment being attached when an
        // error callback arrives.
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showNetworkException() {
        toastShort("网络异常，请检查网络");
    }

    @Override
    public void showDataException(String error) {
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
        return null;
    }

    @Override
    public void dismissLoadingDialog() {
    }

    @Override
    public void showLoadingComplete() {
    }
}
