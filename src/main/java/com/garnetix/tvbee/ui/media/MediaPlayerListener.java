/*
 * Playback control hooks plus callbacks for preparation, completion and errors.
 */
package com.garnetix.tvbee.ui.media;

public interface MediaPlayerListener {
    public void start();
    public void pause();
    public void relesase();
    void onPrepareReady();
    void onComplate();
    void onError(int code, int e);
}
