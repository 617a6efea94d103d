/*
 * Shows a list of RecommendAnchorBean items as rows inflated from item_search_recommend_anchors.
 * Each row's avatar image comes from a fixed host prefix plus the item's avatar path, alongside
 * the nickname, the age and the time elapsed since the item's start time. A tap on a row hands its
 * position and bound item to the adapter's interaction listener. ViewHolder looks up the child
 * views once and keeps the item last bound to it.
 */
package com.garnetix.tvbee.android.ui.adapter.live;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.beans.live.RecommendAnchorBean;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.adapter.AbsRecyclerAdapter;
import com.garnetix.tvbee.android.util.DateUtils;

public class SearchResultsAdapter extends AbsRecyclerAdapter<RecommendAnchorBean> {

    public SearchResultsAdapter(Context context) {
        super(context);
    }

    public SearchResultsAdapter(Context context, AbsRecyclerAdapter.OnInteractionListener listener) {
        super(context, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_search_recommend_anchors, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // The item is kept on the holder so the click handler reports the item bound here.
        viewHolder.data = getItem(position);

        // With a null avatar the URI stays empty rather than being the bare host prefix.
        String uri = "";
        if (viewHolder.data.getAvatar() != null) {
            uri = "http://liveapi.example" + viewHolder.data.getAvatar();
        }
        viewHolder.item_search_recommend_anchor_img.setImageURI(Uri.parse(uri));

        // A null nickname leaves whatever text the view already holds.
        if (viewHolder.data.getNickname() != null) {
            viewHolder.item_search_recommend_anchor_nickname.setText(viewHolder.data.getNickname());
        }

        viewHolder.item_search_recommend_anchor_age.setText(String.valueOf(viewHolder.data.getAge()));

        // start time is in seconds; only show the elapsed time for past, non-zero values
        long UnixTime = Long.valueOf(viewHolder.data.getStarttime());
        // Multiplying milliseconds by 0.001 gives seconds, and the cast drops the fraction:
        // 1,500,000,000,750 ms becomes 1,500,000,000 s, the same unit as the start time.
        long nowTime = (long)(System.currentTimeMillis()*0.001);
        if (UnixTime != 0 && UnixTime <= nowTime) {
            viewHolder.item_search_recommend_anchor_time.setText(DateUtils.getTimeDifference(UnixTime));
        } else {
            // Clearing the text here keeps a recycled row from showing the time of an item it
            // showed before.
            viewHolder.item_search_recommend_anchor_time.setText("");
        }


        // The listener is read at click time, so a listener set after binding still gets the
        // event. The position is the one captured at bind time.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onInteraction(position, viewHolder.data);
                }
            }
        });
    }

    /**
     * Non-static so the constructor can call the adapter's getContext.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView item_search_recommend_anchor_img;
        final TextView item_search_recommend_anchor_nickname;
        final TextView item_search_recommend_anchor_age;
        final TextView item_search_recommend_anchor_distance;
        final TextView item_search_recommend_anchor_time;

        RecommendAnchorBean data;

        public ViewHolder(View itemView) {
            super(itemView);
            // The 11 dp side padding is converted to pixels and applied once when the holder is
            // created, not on each bind.
            itemView.setPadding(UITools.dip2px(getContext(),11),0,UITools.dip2px(getContext(),11),0);
            itemView.setBackgroundResource(R.drawable.selector_bg_with_line);
            item_search_recommend_anchor_img = (SimpleDraweeView) itemView.findViewById(R.id.item_search_recommend_anchor_img);
            item_search_recommend_anchor_nickname = (TextView) itemView.findViewById(R.id.item_search_recommend_anchor_nickname);
            item_search_recommend_anchor_age = (TextView) itemView.findViewById(R.id.item_search_recommend_anchor_age);
            item_search_recommend_anchor_distance = (TextView) itemView.findViewById(R.id.item_search_recommend_anchor_distance);
            item_search_recommend_anchor_time = (TextView) itemView.findViewById(R.id.item_search_recommend_anchor_time);
        }
    }
}
