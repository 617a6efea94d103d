/*
 * UI contract for the publish screen: on top of BaseUiInterface, callers pass it a friend list and
 * the user's profile to render.
 */
package com.garnetix.tvbee.android.ui.act.liveroom.publish;

import com.garnetix.tvbee.android.ui.act.BaseUiInterface;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.GetFriendBean;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.me.UserInfo;

import java.util.List;

public interface PublishFragmentUiInterface extends BaseUiInterface {
    void showFriendList(List<GetFriendBean> friendBeen);
    void showUserInfo(UserInfo userInfo);
}
