/*
 * Shows channels as grid items in a RecyclerView. Each item holds a picture loaded from the
 * channel's live picture URL, the channel name and a subtitle taken from getLive. Both text lines
 * are cut to one line ending in an ellipsis. Clicks go to the base adapter's listener, which may
 * be passed in at construction, together with the position and the bound bean.
 */
package com.garnetix.tvbee.android.ui.adapter.channel;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.beans.ChannelItemBean;
import com.garnetix.tvbee.android.ui.adapter.AbsRecyclerAdapter;

public class ChannelAdapter extends AbsRecyclerAdapter<ChannelItemBean> {

    public ChannelAdapter(Context context) {
        super(context);
    }

    /**
     * The listener given here receives clicks through getListener.
     */
    public ChannelAdapter(Context context, OnInteractionListener listener) {
        super(context, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_channel_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.data = getItem(position);
        // Uri.parse throws NullPointerException on null, so every channel needs a non-null
        // live_picurl. The drawee view loads the image from that URI.
        viewHolder.img.setImageURI(Uri.parse(viewHolder.data.getLive_picurl()));
        viewHolder.title.setText(viewHolder.data.getChannel_name());
        viewHolder.subtitle.setText(viewHolder.data.getLive());
        // A new listener is attached on each bind, so it always reports the bean currently held by
        // this holder.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onInteraction(position, viewHolder.data);
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView img;
        final TextView title, subtitle;
        ChannelItemBean data;

        public ViewHolder(View itemView) {
            super(itemView);
            // These ids must exist in item_channel_grid, or the later setters fail with
            // NullPointerException.
            img = (SimpleDraweeView) itemView.findViewById(R.id.item_channel_grid_img);
            title = (TextView) itemView.findViewById(R.id.item_channel_grid_title_tv);
            subtitle = (TextView) itemView.findViewById(R.id.item_channel_grid_subtitle_tv);
            title.setSingleLine(true);
            // valueOf("END") resolves to TruncateAt.END, so long text is cut at its end with an
            // ellipsis.
            title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            subtitle.setSingleLine(true);
            subtitle.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        }
    }
}
