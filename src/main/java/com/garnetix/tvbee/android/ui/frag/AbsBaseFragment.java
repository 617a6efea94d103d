/*
 * Starts other activities on behalf of a fragment. When the given context is an AbsBaseActivity,
 * it uses that activity's own jump methods. For any other Activity, it builds an Intent itself,
 * starts it through the fragment and applies a slide transition. It also shows or hides the host's
 * page progress view when the host is an AbsBaseTitleActivity. Every entry point returns at once
 * when UITools.isContextFinish reports the context as finished.
 */
package com.garnetix.tvbee.android.ui.frag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.act.AbsBaseActivity;
import com.garnetix.tvbee.android.ui.act.AbsBaseTitleActivity;

public abstract class AbsBaseFragment extends AbsBaseReceiverFragment {
    /**
     * 跳转界面
     *
     * @param context
     * @param clazz
     * @param params
     */
    public void jump2Act(Context context, Class<? extends Context> clazz, Intent params) {
        // A request code of 0 means no result is expected.
        jump2ActForResult(0, context, clazz, params);
    }

    /**
     * 跳转界面
     *
     * @param context
     * @param clazz
     */
    public void jump2Act(Context context, Class<? extends Context> clazz) {
        // Passing null means the target intent gets no flags, action or extras.
        jump2ActForResult(0, context, clazz, null);
    }

    /**
     * 跳转界面且可返回数据
     *
     * @param requestCode
     * @param context
     * @param clazz
     * @param baseI
     */
    public void jump2ActForResult(int requestCode, Context context, Class<? extends Context> clazz, Intent baseI) {
        if (UITools.isContextFinish(context)) return;

        // A nonzero request code selects the result variant. A context that is neither an
        // AbsBaseActivity nor an Activity starts nothing.
        if (context instanceof AbsBaseActivity) {
            if (requestCode != 0) {
                ((AbsBaseActivity) context).jump2Act4Result(clazz, baseI, requestCode);
            } else {
                ((AbsBaseActivity) context).jump2Act(clazz, baseI);
            }
        } else if (context instanceof Activity) {
            // Only the flags, action and extras are copied from baseI. Its data, categories and
            // component are not carried over.
            Intent target = new Intent(context, clazz);
            if (baseI != null) {
                target.setFlags(baseI.getFlags());
                target.setAction(baseI.getAction());
                if (baseI.getExtras() != null)
                    target.putExtras(baseI.getExtras());
            }

            if (requestCode != 0) {
                // Started through the fragment, so the result is delivered to this fragment's
                // onActivityResult.
                startActivityForResult(target, requestCode);
            } else {
                startActivity(target);
            }

            ((Activity) context).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 如果Activity是AbsBaseTitleActivity子类，则显示页面对应加载ProgressView
     */
    protected void showActProgressView() {
        Context context = getActivity();
        if (UITools.isContextFinish(context)) return;

        // Hosts of any other type are left unchanged.
        if (context instanceof AbsBaseTitleActivity) {
            ((AbsBaseTitleActivity) context).showProgressView();
        }
    }

    /**
     * 如果Activity是AbsBaseTitleActivity子类，则隐藏页面对应加载ProgressView
     */
    protected void hideActProgressView() {
        Context context = getActivity();
        if (UITools.isContextFinish(context)) return;

        if (context instanceof AbsBaseTitleActivity) {
            ((AbsBaseTitleActivity) context).hideProgressView();
        }
    }
}
