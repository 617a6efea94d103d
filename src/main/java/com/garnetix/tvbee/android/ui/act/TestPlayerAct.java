/*
 * Shows a landscape screen with four VideoView widgets injected from its layout by xUtils.
 * initView is empty, so no video is loaded or started on this screen.
 */
package com.garnetix.tvbee.android.ui.act;

import android.content.pm.ActivityInfo;
import android.widget.VideoView;

import com.garnetix.tvbee.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.test_player_act)
public class TestPlayerAct extends AbsBaseActivity {


    @ViewInject(R.id.video_view_1)
    private VideoView video_view_1;

    @ViewInject(R.id.video_view_2)
    private VideoView video_view_2;

    @ViewInject(R.id.video_view_3)
    private VideoView video_view_3;

    @ViewInject(R.id.video_view_4)
    private VideoView video_view_4;


    @Override
    public void setContentView() {
        // The orientation is requested before the layout and views are injected.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // xUtils sets the layout named in @ContentView and fills each @ViewInject field from its
        // id.
        x.view().inject(this);
    }

    @Override
    public void initView() {
    }
}
