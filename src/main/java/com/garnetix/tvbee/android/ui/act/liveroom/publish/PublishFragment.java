/*
 * Packs a push URL and a TV channel id into an argument bundle, under keys that are private to
 * this class, so they can only be read back by name from inside it.
 */
package com.garnetix.tvbee.android.ui.act.liveroom.publish;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 主播开播页。开播(MyPlayAct)时由 createArgs 打包推流地址和陪看频道，随 LiveRoomActivity 的开播模式(2)带入
 */
public class PublishFragment extends Fragment {
    private static final String ARG_PUSH_URL = "push_url";
    private static final String ARG_CHANNEL_ID = "channel_id";

    public static Bundle createArgs(String pushUrl, String channelId) {
        Bundle args = new Bundle();
        args.putString(ARG_PUSH_URL, pushUrl);
        args.putString(ARG_CHANNEL_ID, channelId);
        return args;
    }
}
