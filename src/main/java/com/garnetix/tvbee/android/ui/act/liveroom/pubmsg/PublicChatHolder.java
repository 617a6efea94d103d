/*
 * Shows one public chat message in a recycler row: the constructor finds the content TextView once
 * per row, and displayData fills it on every bind.
 */
package com.garnetix.tvbee.android.ui.act.liveroom.pubmsg;

import android.view.View;
import android.widget.TextView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.websocket.RoomPublicMsg;
import com.garnetix.tvbee.android.ui.view.recycler.SimpleRecyclerHolder;

/**
 * 公屏聊天的一条消息
 */
public class PublicChatHolder extends SimpleRecyclerHolder<RoomPublicMsg> {
    private TextView tvContent;

    public PublicChatHolder(View itemView) {
        super(itemView);
        tvContent = (TextView) itemView.findViewById(R.id.item_room_public_chat_content);
    }

    @Override
    public void displayData(RoomPublicMsg data) {
        // String.valueOf shows the message's toString result, and a null message shows the text
        // "null" instead of throwing.
        tvContent.setText(String.valueOf(data));
    }
}
