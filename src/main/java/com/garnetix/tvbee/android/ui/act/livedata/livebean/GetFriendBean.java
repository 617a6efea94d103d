package com.garnetix.tvbee.android.ui.act.livedata.livebean;

/**
 * 好友列表中的一项（开播页的好友列表）。
 */
public class GetFriendBean {
}
