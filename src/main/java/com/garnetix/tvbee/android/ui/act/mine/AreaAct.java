/*
 * Shows the area layout and sets its localized title; onClick switches on the view id but handles
 * no ids.
 */
package com.garnetix.tvbee.android.ui.act.mine;

import android.view.View;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ui.act.AbsBaseTitleActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.act_area)
public class AreaAct extends AbsBaseTitleActivity implements View.OnClickListener{
	@Override
	public void initView() {
        setTitle(getResources().getString(R.string.personal_userinfo_area_title));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		}
	}
}
