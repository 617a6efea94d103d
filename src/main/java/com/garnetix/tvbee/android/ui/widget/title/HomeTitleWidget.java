/*
 * Home screen title bar: inflates its layout and makes the location button open the map activity.
 * setTitle is an empty implementation of TitleWidget, so the title text cannot be changed through
 * it.
 */
package com.garnetix.tvbee.android.ui.widget.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ui.act.AbsBaseActivity;
import com.garnetix.tvbee.android.ui.act.map.CustomBaiduMapAct;

public class HomeTitleWidget extends RelativeLayout implements  TitleWidget, View.OnClickListener {

    public HomeTitleWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public HomeTitleWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HomeTitleWidget(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_title_home, this);
        findViewById(R.id.home_title_location).setOnClickListener(this);
    }

    @Override
    public void setTitle(CharSequence title) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_title_location:
                // The jump only happens when the hosting context is an AbsBaseActivity; in any
                // other context the tap does nothing.
                if(getContext() instanceof AbsBaseActivity) {
                    ((AbsBaseActivity)getContext()).jump2Act(getContext(), CustomBaiduMapAct.class);
                }
                break;
        }
    }
}
