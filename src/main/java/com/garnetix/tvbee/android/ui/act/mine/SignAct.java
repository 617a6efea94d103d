/*
 * Shows the act_sign layout titled from a string resource; its click handler matches no view ids,
 * so any click routed to it does nothing.
 */
package com.garnetix.tvbee.android.ui.act.mine;

import android.view.View;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ui.act.AbsBaseTitleActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.act_sign)
public class SignAct extends AbsBaseTitleActivity implements View.OnClickListener{
    @Override
    public void initView() {
        setTitle(getResources().getString(R.string.personal_sign_sign_title));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

}
