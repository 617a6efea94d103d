/*
 * Callbacks a player reports through: start, preparation, completion, errors with two codes,
 * pause, seek completion and new video dimensions.
 */
package com.garnetix.tvbee.logic.media;

public interface MediaPlayerListener {
	void start();

	void onPrepareReady();

	void onComplate();

	void onError(int what, int extra);

	void pause();

	void relesase();

	void onSeekComplate();

	void onVideoSizeChange(int width, int height);
}
