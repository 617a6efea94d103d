/*
 * Callbacks for player lifecycle, errors, size changes and info codes; MediaPlayerProvider
 * implements them and registers itself with SystemMediaPlayer through setPlayerEvent.
 */
package com.garnetix.tvbee.android.logic.media;

public interface MediaPlayerListener {

    public void start();
    public void onPrepareReady();
    public void onComplate();
    public void onError(int what,int extra);
    public void pause();
    public void relesase();
    public void onSeekComplate();
    public void onVideoSizeChange(int videoWidth,int videoHeight);
    public void info(int what);
}
