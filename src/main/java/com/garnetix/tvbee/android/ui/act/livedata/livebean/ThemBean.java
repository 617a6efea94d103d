package com.garnetix.tvbee.android.ui.act.livedata.livebean;

/**
 * 直播间主题 (CreateRoomInterface.onThemBean)；开播页不读取它的内容
 */
public class ThemBean {
}
