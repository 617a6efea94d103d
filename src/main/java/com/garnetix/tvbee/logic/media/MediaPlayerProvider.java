/*
 * One shared provider holds at most one SystemMediaPlayer, playing content for the page
 * (IPlayerEvent) that last called play. play drops any earlier player, checks the page's surface
 * holder and the URL, then starts asynchronous preparation. The provider registers itself as the
 * player's event target, so preparation, completion, error and size callbacks come back here and
 * are passed on to the page. Playback starts only in onPrepareReady. release and surfaceRelease
 * both drop the player, but only surfaceRelease also forgets the page.
 */
package com.garnetix.tvbee.logic.media;

import com.garnetix.tvbee.logic.media.domain.PlayerBean;
import com.garnetix.tvbee.ui.widget.player.IPlayerEvent;
import com.garnetix.tvbee.util.Logger;

/**
 * 提供统一的播放和事件反馈
 */
public class MediaPlayerProvider implements MediaPlayerListener {

    //媒体播放实例
    private static MediaPlayerProvider mMediaPlayerProvider;
    //交互事件
    private IPlayerEvent mIPlayerEvent;
    //播放实例
    private SystemMediaPlayer mSystemMediaPlayer;
    //播放内容
    private PlayerBean mPlayerBean;

    /**
     * Created lazily on first call, so every caller shares the same player, page and bean fields.
     */
    public static MediaPlayerProvider getInstance() {
        if (mMediaPlayerProvider == null) {
            mMediaPlayerProvider = new MediaPlayerProvider();
        }
        return mMediaPlayerProvider;
    }

    /**
     * The page reference is kept, so a later callback can still reach the last page.
     */
    public void release() {
        if (mSystemMediaPlayer != null) {
            mSystemMediaPlayer.release();
            mSystemMediaPlayer = null;
        }
        mPlayerBean = null;
    }

    /**
     * 释放surface
     *
     * @param iPlayerEvent
     */
    public void surfaceRelease(IPlayerEvent iPlayerEvent, PlayerBean playerBean) {
        // Neither argument is read; whatever is passed, the player is released and the page
        // reference is cleared.
        if (mSystemMediaPlayer != null) {
            mSystemMediaPlayer.release();
            mSystemMediaPlayer = null;
        }
        if (mIPlayerEvent != null) {
            mIPlayerEvent = null;
        }
    }

    /**
     * 设置播放数据
     *
     * @param holder     播放页面实例
     * @param playerBean 播放内容
     */
    public void play(IPlayerEvent holder, PlayerBean playerBean) {
        // Both are stored before the checks below, so an early return still leaves them set while
        // no player exists.
        mIPlayerEvent = holder;
        mPlayerBean = playerBean;
        //释放已有实例
        if (mSystemMediaPlayer != null) {
            mSystemMediaPlayer.release();
            mSystemMediaPlayer = null;
        }

        // If the surface holder is missing or the URL is null or empty, play returns with no
        // player created and sends no loading event.
        if (holder == null || holder.getMediaSurface() == null || holder.getMediaSurface().getHolder() == null)
            return;
        if (null == playerBean || null == playerBean.getUrl() || 0 == playerBean.getUrl().length()) {
            return;
        }
        mSystemMediaPlayer = new SystemMediaPlayer();
        // Registering this provider routes the player's prepare, completion, error and size events
        // to the overrides below.
        mSystemMediaPlayer.setPlayerEvent(this);
        mSystemMediaPlayer.setOnPreparedListener(null);
        mSystemMediaPlayer.setOnCompletionListener(null);
        mSystemMediaPlayer.setOnVideoSizeChangedListener(null);
        mSystemMediaPlayer.setDisplay(holder.getMediaSurface().getHolder());
        mSystemMediaPlayer.setDataSource(playerBean.getUrl());
        // prepareAsync returns before the media is ready; onPrepareReady later starts playback.
        mSystemMediaPlayer.prepareAsync();


        if (mIPlayerEvent != null) {
            // The page is shown as unprepared and loading until onPrepareReady sends the opposite
            // values.
            mIPlayerEvent.onPrepare(false);
            mIPlayerEvent.onLoading(true, 0);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void onPrepareReady() {
        Logger.i("--->MPP 视频准备完成");
        if (this.mSystemMediaPlayer != null) {
            // The surface is resized from the player's reported dimensions before start is called.
            onVideoSizeChange(this.mSystemMediaPlayer.getVideoWidth(), this.mSystemMediaPlayer.getVideoHeight());
            this.mSystemMediaPlayer.start();
        }
        if (this.mIPlayerEvent != null) {
            this.mIPlayerEvent.onPrepare(true);
            this.mIPlayerEvent.onLoading(false, 0);
        }
    }

    @Override
    public void onComplate() {
        if (this.mSystemMediaPlayer != null) {
            // stop leaves the player held; it is freed only by release, surfaceRelease or the next
            // play.
            this.mSystemMediaPlayer.stop();
        }
        if (this.mIPlayerEvent != null) {
            this.mIPlayerEvent.onComplate();
        }
    }

    @Override
    public void onError(int what, int extra) {
        if (this.mIPlayerEvent != null) {
            // The extra code is passed to the page as text, for example 5 becomes "5".
            this.mIPlayerEvent.onError(what, String.valueOf(extra));
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void relesase() {

    }

    @Override
    public void onSeekComplate() {

    }

    @Override
    public void onVideoSizeChange(int width, int height) {
        if (this.mIPlayerEvent != null) {
            // Resizes the page's current media surface to the given width and height.
            this.mIPlayerEvent.getMediaSurface().updateVideoSize(width, height);
        }

    }
}
