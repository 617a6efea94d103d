/*
 * Concrete media surface that passes its context and event listener straight to AbsMediaSurface
 * and adds nothing.
 */
package com.garnetix.tvbee.ui.widget.player.surface;

import android.content.Context;

/**
 * 
 * 流媒体视频播放器
 */
public class MediaSurface extends AbsMediaSurface {

	public MediaSurface(Context context, OnEventListener listener) {
		super(context, listener);

	}

}
