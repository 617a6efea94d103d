/*
 * Shows the settings screen and sets its title from a string resource. The click handler has no
 * cases yet.
 */
package com.garnetix.tvbee.android.ui.act.mine;

import android.view.View;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ui.act.AbsBaseTitleActivity;

import org.xutils.view.annotation.ContentView;

/**
 * 类描述: 设置页面类
 */

@ContentView(R.layout.act_set)
public class SetAct extends AbsBaseTitleActivity implements View.OnClickListener {
    @Override
    public void initView() {
        setTitle(getResources().getString(R.string.personal_set));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
}
