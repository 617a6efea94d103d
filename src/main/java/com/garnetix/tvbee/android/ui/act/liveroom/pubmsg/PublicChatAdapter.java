/*
 * Recycler adapter that shows public room chat messages with the item_room_public_chat layout,
 * holds each row in a PublicChatHolder, and passes row taps, with the position and message, to an
 * optional listener.
 */
package com.garnetix.tvbee.android.ui.act.liveroom.pubmsg;

import android.support.annotation.NonNull;
import android.view.View;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.websocket.RoomPublicMsg;
import com.garnetix.tvbee.android.ui.view.recycler.SimpleRecyclerAdapter;

import java.util.List;

public class PublicChatAdapter extends SimpleRecyclerAdapter<RoomPublicMsg,PublicChatHolder> {

    public PublicChatAdapter(List<RoomPublicMsg> msgList) {
        super(msgList);
    }

    /**
     * Adds the message to the end of the data list; notifyDataSetChanged then rebinds every
     * visible row, which also refreshes their click listeners.
     */
    public void appendData(@NonNull RoomPublicMsg data) {
        getDataList().add(data);
        notifyDataSetChanged();
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_room_public_chat;
    }

    @NonNull
    @Override
    protected PublicChatHolder createHolder(View view) {
        return new PublicChatHolder(view);
    }

    @Override
    public void onBindViewHolder(PublicChatHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // The listener is checked at bind time, so one set later only reaches rows bound after
        // that, and each click handler keeps the position from its own bind.
        if (mListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(position, getDataList().get(position));
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, RoomPublicMsg msg);
    }

    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener li) {
        this.mListener = li;
    }
}
