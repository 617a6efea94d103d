/*
 * Turns channel list items into MediaChildBean entries holding each item's scan type and URL.
 */
package com.garnetix.tvbee.ui.widget.player;

import com.garnetix.tvbee.logic.api.beans.ChannelItemBean;
import com.garnetix.tvbee.ui.widget.player.domain.MediaChildBean;

import java.util.ArrayList;
import java.util.List;

public class MediaUtils {
	public static MediaChildBean buildMediaBean(ChannelItemBean bean) {
		MediaChildBean _bean = new MediaChildBean();
		_bean.setScanType(bean.getPlayType2Int());
		_bean.setUrl(bean.getUrl());
		return _bean;
	}

	/**
	 * Returns null, not an empty list, when the input is null or empty. Otherwise it returns one
	 * entry for each item, in the same order.
	 */
	public static List<MediaChildBean> buildMediaBeans(
			List<ChannelItemBean> beans) {
		List<MediaChildBean> mcb = null;
		if (beans != null && beans.size() != 0) {
			mcb = new ArrayList<MediaChildBean>();
			for (ChannelItemBean b : beans) {
				mcb.add(buildMediaBean(b));
			}
		}
		return mcb;
	}
}
