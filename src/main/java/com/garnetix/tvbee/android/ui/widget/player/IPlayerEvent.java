/*
 * Callback contract between the media surface and its host view: the host supplies a context and
 * the surface, and receives prepare, loading, info, progress, error and completion events.
 */
package com.garnetix.tvbee.android.ui.widget.player;

import android.content.Context;

import com.garnetix.tvbee.android.ui.widget.player.surface.AbsMediaSurface;

public interface IPlayerEvent  {
	
	public Context getContextImp();
	
	public AbsMediaSurface getMediaSurface();
	
	public void onPrepare(boolean flag);
	
	public void onLoading(boolean flag, int kbs);
	
	public void onInfo(int info);
	
	public void onProgress(int current,int total);
	
	public void onError(int code, String ext);
	
	public void onComplate();
	
}
