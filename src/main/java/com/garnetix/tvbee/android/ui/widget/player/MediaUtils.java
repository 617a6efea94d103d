/*
 * Turns server route records into MediaChildBean play entries, copying each one's scan type, name
 * and URL. The list keeps input order, so entry i is route i; PlayWidget relies on this when it
 * reports a failed route.
 */
package com.garnetix.tvbee.android.ui.widget.player;

import com.garnetix.tvbee.android.logic.api.beans.RouteItemBean;
import com.garnetix.tvbee.android.ui.widget.player.domain.MediaChildBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：视频播放 数据转
 */
public class MediaUtils {

	/**
	 * A null bean throws a NullPointerException on the first getter.
	 */
	public static MediaChildBean buildMediaChildBean(RouteItemBean bean){
		MediaChildBean _bean = new MediaChildBean();
		_bean.setScanType(bean.getChannel_route_zoom_2_int());
		_bean.setName(bean.getChannel_route_name());
		_bean.setUrl(bean.getChannel_route_url());
		return _bean;
	}
	
	public static List<MediaChildBean> buildMediaBeans(List<RouteItemBean> beans){
		// A null or empty input gives null, not an empty list. PlayWidget.playIndex then treats
		// the null child list as having nothing to play.
		if(beans == null || beans.size() ==0){
			return null;
		}
		List<MediaChildBean> childBeans = new ArrayList<>();
		for (RouteItemBean obj : beans) {
			childBeans.add(buildMediaChildBean(obj));
		}
		return childBeans;
	}
}
