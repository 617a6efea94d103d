/*
 * Channel tile showing only the channel picture, loaded from the item_channel layout inside a thin
 * grey frame. A tap opens MediaPlayerAct with a MediaBean holding the channel name and id under
 * the "media" extra.
 */
package com.garnetix.tvbee.android.ui.widget.itemview.channel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.beans.ChannelItemBean;
import com.garnetix.tvbee.android.ui.act.AbsBaseActivity;
import com.garnetix.tvbee.android.ui.act.player.MediaPlayerAct;
import com.garnetix.tvbee.android.ui.widget.player.domain.MediaBean;

public class ChannelItemViewAgo extends FrameLayout implements View.OnClickListener {


    SimpleDraweeView mSimpleDraweeView;

    private ChannelItemBean mChannelItemBean;

    public ChannelItemViewAgo(Context context) {
        this(context, null);
    }

    public ChannelItemViewAgo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelItemViewAgo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // Together with the one-pixel padding, the grey background shows as a one-pixel border
        // around the inflated content.
        setBackgroundColor(0xFFDCDCDC);
        setPadding(1, 1, 1, 1);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.item_channel, this);
        mSimpleDraweeView = (SimpleDraweeView) findViewById(R.id.item_view_channel);
        // The listener is attached at construction time, so taps made before setData reach onClick
        // and are stopped by its null check.
        setOnClickListener(this);
    }

    public void setData(ChannelItemBean channelItemBean){
        // The bean must be non-null, because its picture URL is read on the next line.
        this.mChannelItemBean = channelItemBean;
        mSimpleDraweeView.setImageURI(Uri.parse(channelItemBean.getChannel_picurl()));
    }

    @Override
    public void onClick(View v) {
        // Unlike ChannelItemView, no channel id check is made; a null id is passed to MediaBean as
        // is.
        if (getContext() instanceof AbsBaseActivity && mChannelItemBean != null) {
            Intent intent = new Intent();
            MediaBean mediaBean = new MediaBean();
            mediaBean.setTitle(mChannelItemBean.getChannel_name());
            mediaBean.setChannelId(mChannelItemBean.getChannel_id());
            intent.putExtra("media", mediaBean);
            ((AbsBaseActivity) getContext()).jump2Act(MediaPlayerAct.class, intent);
        }
    }
}
