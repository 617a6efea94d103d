/*
 * Share overlay inflated from widget_player_extra_share with four buttons. setDate stores a
 * ChannelDetailBean and wires the buttons only when the bean has a non-empty share url, so taps do
 * nothing before that. A tap builds the share from the bean's title, content and url plus the
 * launcher icon, and passes it to ShareUtil with the SHARE_MEDIA target for that button. A
 * touch-down that no child handles hides the widget.
 */
package com.garnetix.tvbee.android.ui.widget.player.controller.extra;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.beans.ChannelDetailBean;
import com.garnetix.umengshare.ShareUtil;

/**
 * 分享
 *
 */
public class ExtraShareWidget extends LinearLayout implements View.OnTouchListener,View.OnClickListener{

    private ChannelDetailBean bean;
    /**
     * Kept for ShareUtil, which receives it cast to Activity, so the widget must be created with
     * an Activity context.
     */
    private Context mContext;

    public ExtraShareWidget(Context context) {
        super(context);
        mContext=context;
        initViews();
    }

    public ExtraShareWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        initViews();
    }

    public ExtraShareWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        initViews();
    }

    private void initViews() {
        setBackgroundColor(0x44000000);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(getContext()).inflate(R.layout.widget_player_extra_share, this);
        setOnTouchListener(this);
    }

    /**
     * A null bean or an empty share url returns early and keeps any earlier bean and listeners; a
     * valid bean replaces the stored one and sets the same click listener again.
     */
    public void setDate(ChannelDetailBean bean){

        if(bean==null || bean.getShare_url().equals("")){
            return ;
        }else{
            this.bean=bean;
            this.findViewById(R.id.player_extra_share_py).setOnClickListener(this);
            this.findViewById(R.id.player_extra_share_wx).setOnClickListener(this);
            this.findViewById(R.id.player_extra_share_sina).setOnClickListener(this);
            this.findViewById(R.id.player_extra_share_qq).setOnClickListener(this);
        }
    }

    /**
     * Hides on ACTION_DOWN and returns true so the whole gesture stays inside the overlay.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.setVisibility(View.INVISIBLE);
        }
        return true;
    }

    /**
     * Reads the bean at click time, so the latest valid setDate call decides what is shared; the
     * listeners exist only after such a call.
     */
    @Override
    public void onClick(View v) {

        String title=bean.getShare_title();
        String content=bean.getShare_content();
        String url=bean.getShare_url();
        // Every share uses the launcher icon as its image, whatever the channel.
        UMImage img=new UMImage(mContext, R.mipmap.ic_launcher);
        switch (v.getId()){
            case R.id.player_extra_share_py:
                ShareUtil.share((Activity) mContext, SHARE_MEDIA.WEIXIN_CIRCLE,title,content,url,img);
                break;
            case R.id.player_extra_share_wx:
                ShareUtil.share((Activity) mContext, SHARE_MEDIA.WEIXIN,title,content,url,img);
                break;
            case R.id.player_extra_share_sina:
                ShareUtil.share((Activity) mContext, SHARE_MEDIA.SINA,title,content,url,img);
                break;
            case R.id.player_extra_share_qq:
                ShareUtil.share((Activity) mContext, SHARE_MEDIA.QQ,title,content,url,img);
                break;
        }
    }
}
