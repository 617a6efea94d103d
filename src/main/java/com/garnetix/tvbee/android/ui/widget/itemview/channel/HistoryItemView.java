/*
 * Tile for a watch-history entry, reusing the item_channel layout and image view from
 * ChannelItemViewAgo. setData shows the entry's image, and a tap opens MediaPlayerAct with the
 * entry's name and channel id in a MediaBean under "media".
 */
package com.garnetix.tvbee.android.ui.widget.itemview.channel;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.beans.HistoryBean;
import com.garnetix.tvbee.android.ui.act.AbsBaseActivity;
import com.garnetix.tvbee.android.ui.act.player.MediaPlayerAct;
import com.garnetix.tvbee.android.ui.widget.player.domain.MediaBean;
import com.garnetix.tvbee.android.util.FrescoUtils;

public class HistoryItemView extends FrameLayout implements View.OnClickListener {


    SimpleDraweeView mSimpleDraweeView;

    private HistoryBean mHistoryItemBean;

    /**
     * Only a Context constructor exists, so this view is built in code; LayoutInflater needs a
     * Context-and-AttributeSet constructor to create it from XML.
     */
    public HistoryItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {

        // One-pixel padding keeps the same inset as ChannelItemViewAgo, but no background colour
        // is set, so no grey border appears.
        setPadding(1, 1, 1, 1);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.item_channel, this);
        mSimpleDraweeView = (SimpleDraweeView) findViewById(R.id.item_view_channel);
        setOnClickListener(this);
    }

    public void setData(HistoryBean historyBean){
        // historyBean must be non-null, since its image is read right away.
        this.mHistoryItemBean = historyBean;
        FrescoUtils.setDraweeViewUri(mSimpleDraweeView, historyBean.getImage());
    }

    @Override
    public void onClick(View v) {
        // Taps made before setData, or in a context that is not an AbsBaseActivity, are ignored.
        if (getContext() instanceof AbsBaseActivity && mHistoryItemBean != null) {
            Intent intent = new Intent();
            MediaBean mediaBean = new MediaBean();
            mediaBean.setTitle(mHistoryItemBean.getName());
            // The history entry's channel id is what tells the player which channel to open.
            mediaBean.setChannelId(mHistoryItemBean.getChannelId());
            intent.putExtra("media", mediaBean);
            ((AbsBaseActivity) getContext()).jump2Act(MediaPlayerAct.class, intent);
        }
    }
}
