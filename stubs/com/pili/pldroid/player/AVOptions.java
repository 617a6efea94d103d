// Stand-in for the PLDroid player SDK (com.pili.pldroid.player.AVOptions): the player's options by key. The stand-in
// renderer plays the same whatever they are, so it does not keep them.
package com.pili.pldroid.player;

public class AVOptions {
    public static final String KEY_GET_AV_FRAME_TIMEOUT = "get-av-frame-timeout";
    public static final String KEY_LIVE_STREAMING = "live-streaming";
    public static final String KEY_MEDIACODEC = "mediacodec";
    public static final String KEY_START_ON_PREPARED = "start-on-prepared";

    public void setInteger(String key, int value) {
    }
}
