/*
 * Shows the act_userinfo layout with a title from a string resource; its click handler has no
 * cases, so clicks routed to it have no effect.
 */
package com.garnetix.tvbee.android.ui.act.mine;

import android.view.View;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ui.act.AbsBaseTitleActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.act_userinfo)
public class UserInfoAct extends AbsBaseTitleActivity implements View.OnClickListener{
    @Override
    public void initView() {
        setTitle(getResources().getString(R.string.personal_userinfo));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

}
