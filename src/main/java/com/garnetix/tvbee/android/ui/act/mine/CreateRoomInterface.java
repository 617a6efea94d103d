package com.garnetix.tvbee.android.ui.act.mine;

import com.garnetix.tvbee.android.ui.act.BaseUiInterface;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.ThemBean;

/**
 * Callbacks a room-creation screen receives in addition to BaseUiInterface: a theme bean, a room
 * number and a push stream URL.
 */
public interface CreateRoomInterface extends BaseUiInterface{

    void onThemBean(ThemBean themBean);
    void getCreamRoom(String roomNum);
    void onPushStreamReady(String pushStreamUrl);
}
