/*
 * A lazily created single instance that holds at most one SystemMediaPlayer and acts as its event
 * listener. play discards any previous player, checks for an event target with a surface holder
 * and a non-empty URL, then builds a new player on that holder and prepares it asynchronously
 * while reporting loading. When preparation finishes, onPrepareReady starts playback and ends the
 * loading state; errors go to the stored event target.
 */
package com.garnetix.tvbee.ui.media;

import com.garnetix.tvbee.ui.media.domain.PlayerBean;
import com.garnetix.tvbee.ui.widget.player.IPlayerEvent;
import com.garnetix.tvbee.util.Logger;

public class MediaPlayerProvider implements MediaPlayerListener {
    private static MediaPlayerProvider mMediaPlayerProvider;

    public static MediaPlayerProvider getInstance() {
        if (mMediaPlayerProvider == null) {
            mMediaPlayerProvider = new MediaPlayerProvider();
        }
        return mMediaPlayerProvider;
    }

    private SystemMediaPlayer mSystemMediaPlayer;

    private IPlayerEvent mIPlayerEvent;

    private PlayerBean mPlayerBean;

    public void release() {
        if (mSystemMediaPlayer != null) {
            mSystemMediaPlayer.release();
            mSystemMediaPlayer = null;
        }

        mPlayerBean = null;
    }

    /**
     * Both parameters are ignored; unlike release, this keeps mPlayerBean but drops the event
     * target.
     */
    public void surfaceRelease(IPlayerEvent holder, PlayerBean playerBean) {
        if (mSystemMediaPlayer != null) {
            mSystemMediaPlayer.release();
            mSystemMediaPlayer = null;
        }

        if (mIPlayerEvent != null) {
            mIPlayerEvent = null;
        }
    }

    public void play(IPlayerEvent holder, PlayerBean playerBean) {
        // These are stored before any check, so a rejected call still replaces the previous target
        // and bean.
        mIPlayerEvent = holder;
        mPlayerBean = playerBean;

        if (mSystemMediaPlayer != null) {
            mSystemMediaPlayer.release();
            mSystemMediaPlayer = null;
        }

        if (holder == null
                || holder.getMediaSurface() == null
                || holder.getMediaSurface().getHolder() == null) {
            return;
        }

        if (playerBean == null) {
            return;
        }

        if (playerBean.getUrl() == null
                || playerBean.getUrl().length() == 0) {
            return;
        }

        mSystemMediaPlayer = new SystemMediaPlayer();
        mSystemMediaPlayer.setPlayerEvent(this);
        mSystemMediaPlayer.setDisplay(holder.getMediaSurface().getHolder());
        mSystemMediaPlayer.setOnPreparedListener(null);
        mSystemMediaPlayer.setOnCompletionListener(null);
        mSystemMediaPlayer.setDataSource(playerBean.getUrl());
        // Preparation finishes later in onPrepareReady, which starts the player and clears the
        // loading flag set just below.
        mSystemMediaPlayer.prepareAsync();
        if (mIPlayerEvent != null) {
            mIPlayerEvent.onLoading(true);
        }
    }


    /**
     * These three control hooks do nothing here.
     */
    @Override
    public void start() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void relesase() {

    }

    @Override
    public void onPrepareReady() {
        Logger.i("--->MPP 视频准备完成");
        if (mSystemMediaPlayer != null) {
            mSystemMediaPlayer.start();
        }

        if (mIPlayerEvent != null) {
            mIPlayerEvent.onLoading(false);
        }
    }

    @Override
    public void onComplate() {
        if (mSystemMediaPlayer != null) {
            // The player is stopped but kept until the next play or release frees it.
            mSystemMediaPlayer.stop();
        }
    }

    @Override
    public void onError(int code, int e) {
        if (mIPlayerEvent != null) {
            // The second code reaches the event target as a string.
            mIPlayerEvent.onError(code, String.valueOf(e));
        }
    }
}
