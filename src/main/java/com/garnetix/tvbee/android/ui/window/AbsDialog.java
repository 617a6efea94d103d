/*
 * Plain Dialog base that keeps its context and can put a ProgressDialog on top of itself. At most
 * one progress dialog is held, because showing a new one first dismisses the previous one.
 */
package com.garnetix.tvbee.android.ui.window;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.garnetix.tvbee.android.tools.UITools;

public class AbsDialog extends Dialog {

    public AbsDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public AbsDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    public AbsDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    //上下文状态
    protected Context mContext;

    private Dialog progressDialog;


    protected void showProgressDialog(){
        // Nothing is shown when UITools reports the owning context as finished.
        if(UITools.isContextFinish(getContext())) return;
        if (progressDialog != null)
            hideProgressDialog();
        progressDialog = new ProgressDialog(getContext());
        progressDialog.show();
    }
    protected void hideProgressDialog(){
        if(progressDialog != null){
            progressDialog.dismiss();
            // Clearing the reference makes a second hide a no-op and lets the next show start
            // fresh.
            progressDialog = null;
        }
    }
}
