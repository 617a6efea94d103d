/*
 * Grid cell showing one channel's live picture, channel name and current live text, loaded from
 * the item_channel_grid layout. setData fills the views, and a tap opens MediaPlayerAct with the
 * channel's title and id packed into a MediaBean under the "media" extra.
 */
package com.garnetix.tvbee.android.ui.widget.itemview.channel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.beans.ChannelItemBean;
import com.garnetix.tvbee.android.ui.act.AbsBaseActivity;
import com.garnetix.tvbee.android.ui.act.player.MediaPlayerAct;
import com.garnetix.tvbee.android.ui.widget.player.domain.MediaBean;

public class ChannelItemView extends LinearLayout implements View.OnClickListener {


    private TextView subtitle, title;
    private SimpleDraweeView img;
    private ChannelItemBean mChannelItemBean;

    public ChannelItemView(Context context) {
        // Chains to the three-argument constructor with a default style of 0, so init runs exactly
        // once per instance.
        this(context, null);
    }

    public ChannelItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.item_channel_grid, this);

        img = (SimpleDraweeView) findViewById(R.id.item_channel_grid_img);
        title = (TextView) findViewById(R.id.item_channel_grid_title_tv);
        subtitle = (TextView) findViewById(R.id.item_channel_grid_subtitle_tv);

        title.setSingleLine(true);
        // TruncateAt.valueOf("END") resolves to TruncateAt.END, so long text ends in an ellipsis
        // on one line.
        title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        subtitle.setSingleLine(true);
        subtitle.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
    }

    public void setData(ChannelItemBean channelItemBean) {
        // A null bean is ignored and leaves earlier contents unchanged.
        if (channelItemBean != null) {
            // The click listener is attached only when data arrives, so a cell that never received
            // data is not clickable.
            setOnClickListener(this);
            mChannelItemBean = channelItemBean;
            // Uses the live picture URL, not the channel picture that ChannelItemViewAgo shows.
            img.setImageURI(Uri.parse(channelItemBean.getLive_picurl()));
            title.setText(channelItemBean.getChannel_name());
            subtitle.setText(channelItemBean.getLive());
        }
    }

    @Override
    public void onClick(View v) {
        // Navigation needs the hosting context to be an AbsBaseActivity, since jump2Act is called
        // on it. It also needs a bean with a non-null channel id; otherwise the tap does nothing.
        if (getContext() instanceof AbsBaseActivity && mChannelItemBean != null && mChannelItemBean.getChannel_id() != null) {
            Intent intent = new Intent();
            MediaBean mediaBean = new MediaBean();
            mediaBean.setTitle(mChannelItemBean.getChannel_name());
            mediaBean.setChannelId(mChannelItemBean.getChannel_id());
            // The player activity receives the MediaBean under the key "media".
            intent.putExtra("media", mediaBean);
            ((AbsBaseActivity) getContext()).jump2Act(MediaPlayerAct.class, intent);
        }
    }
}
