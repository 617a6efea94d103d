/*
 * Declares one query, the current playback position, and seven callback interfaces, one per player
 * event, each handing back the player that raised it along with the event's numbers.
 */
package com.garnetix.tvbee.android.logic.media;

/**
 * The player as the media layer sees it, with the listener types SystemMediaPlayer hands its
 * android MediaPlayer events to. Each listener gets this player, not the android one.
 */
public interface IMediaPlayer {

    int getCurrentPosition();

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        /**
         * Returns a boolean, like onInfo, unlike the other callbacks, so the listener can report
         * back to the player.
         */
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height);
    }
}
