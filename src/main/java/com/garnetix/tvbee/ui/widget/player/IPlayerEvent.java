/*
 * Callbacks a player sends back to its widget (preparation, progress, errors, completion and
 * buffering with a kbs rate), plus the Context and media surface the player draws into.
 */
package com.garnetix.tvbee.ui.widget.player;

import android.content.Context;

import com.garnetix.tvbee.ui.widget.player.surface.AbsMediaSurface;

public interface IPlayerEvent {

	void onPrepare(boolean flag);

	void onProgress(int current, int total);
	
	void onError(int code, String ext);
	
	void onComplate();
	
	void onLoading(boolean flag, int kbs);
	
	Context getContextImp();
	
	public AbsMediaSurface getMediaSurface();

}
