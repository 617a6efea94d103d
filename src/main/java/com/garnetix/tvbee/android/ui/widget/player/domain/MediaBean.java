/*
 * Getter/setter holder for a channel's title, id and list of MediaChildBean entries; nothing is
 * set by default, so any field that is never set reads as null.
 */
package com.garnetix.tvbee.android.ui.widget.player.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 播放数据：频道及其各条线路，作为 Intent extra 传递，字段须可序列化
 */
public class MediaBean implements Serializable {

	private String title;
	private String channelId;
	private List<MediaChildBean> childList;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getChannelId() {
		return channelId;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public List<MediaChildBean> getChildList() {
		return childList;
	}
	public void setChildList(List<MediaChildBean> childList) {
		this.childList = childList;
	}

}
