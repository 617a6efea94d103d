/*
 * Full-screen player activity: onCreate builds a LandscapePlayerWidget in code, gives it the
 * MediaBean passed in the intent and makes the widget the whole content view.
 */
package com.garnetix.tvbee.ui.act.player;

import android.os.Bundle;

import com.garnetix.tvbee.ui.act.AbsBaseActivity;
import com.garnetix.tvbee.ui.widget.player.controller.LandscapePlayerWidget;
import com.garnetix.tvbee.ui.widget.player.domain.MediaBean;

public class MediaPlayerAct extends AbsBaseActivity {
    /**
     * Intent extra key; callers must put a Serializable MediaBean under it.
     */
    public static final String EXT_MEDIA_BEANS = "media";
    private LandscapePlayerWidget playerWidget = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playerWidget = new LandscapePlayerWidget(this);
        playerWidget.setData((MediaBean)getIntent().getSerializableExtra(EXT_MEDIA_BEANS));
        setContentView(playerWidget);
    }
    @Override
    public void setContentView() {}
    @Override
    public void initView() {}
}
