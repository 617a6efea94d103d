/*
 * Lazily created shared controller that owns at most one SystemMediaPlayer and relays its events
 * to the current IPlayerEvent view. play() releases any earlier player and checks the surface and
 * URL. It then builds a fresh player with the saved mute flag, registers itself as the event
 * target and starts asynchronous preparation. onPrepareReady later sizes the surface and starts
 * playback. The mute and play/pause flags live on the provider, so they carry over from one player
 * to the next.
 */
package com.garnetix.tvbee.android.logic.media;

import android.widget.ImageButton;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.media.domain.PlayerBean;
import com.garnetix.tvbee.android.ui.widget.player.IPlayerEvent;
import com.garnetix.tvbee.android.util.Logger;

public class MediaPlayerProvider implements MediaPlayerListener,IMediaPlayer.OnInfoListener {

    private SystemMediaPlayer mSystemMediaPlayer;
    private IPlayerEvent mIPlayerEvent;
    /**
     * Filled on the first getInstance call and returned on every later one.
     */
    private static MediaPlayerProvider mMediaPlayerProvider;
    private boolean isMute;
    private boolean isPlaying = true;
    public static MediaPlayerProvider getInstance(){

        if (mMediaPlayerProvider == null) {
            mMediaPlayerProvider = new MediaPlayerProvider();
        }

        return mMediaPlayerProvider;

    }

    private PlayerBean mPlayerBean;

    /**
     * Drops the player and the bean but keeps the view, whereas surfaceRelease drops the player
     * and the view but keeps the bean.
     */
    public void release(){

        if(mSystemMediaPlayer != null){
            mSystemMediaPlayer.release();
            mSystemMediaPlayer = null;
        }
        mPlayerBean = null;
    }

    public void surfaceRelease(IPlayerEvent holder,PlayerBean playbean){
        if(mSystemMediaPlayer != null){
            mSystemMediaPlayer.release();
            mSystemMediaPlayer = null;
        }
        if(mIPlayerEvent != null){
            mIPlayerEvent = null;
        }
    }

    public void play(IPlayerEvent holder,PlayerBean playbean){

        // View and bean are stored before the checks below, so a rejected call still replaces the
        // earlier target while leaving no player.
        mIPlayerEvent = holder;
        mPlayerBean = playbean;
        //播放之前先初始化清除之前的mSystemMediaPlayer
        if(mSystemMediaPlayer != null) { mSystemMediaPlayer.release(); mSystemMediaPlayer = null; }

        // A null view, surface or holder, or a null or empty URL, ends here with
        // mSystemMediaPlayer null, so the null-guarded methods below do nothing.
        if(holder == null || holder.getMediaSurface() == null || holder.getMediaSurface().getHolder() == null
                || playbean == null  || playbean.getUrl() == null || playbean.getUrl().length() == 0){
            return;
        }

        mSystemMediaPlayer = new SystemMediaPlayer();

        mSystemMediaPlayer.setMute(isMute);
        mSystemMediaPlayer.setPlayerEvent(this);
        mSystemMediaPlayer.setOnInfoListener(null);
        mSystemMediaPlayer.setOnPreparedListener(null);
        mSystemMediaPlayer.setOnCompletionListener(null);
        mSystemMediaPlayer.setOnVideoSizeChangedListener(null);
        mSystemMediaPlayer.setOnErrorListener(null);
        // Surface and URL are attached before prepareAsync; the outcome comes back later through
        // onPrepareReady or onError.
        mSystemMediaPlayer.setDisplay(holder.getMediaSurface().getHolder());
        mSystemMediaPlayer.setDataSource(playbean.getUrl());
        mSystemMediaPlayer.prepareAsync();

        // Marks the view as unprepared and loading at 0; onPrepareReady flips both once
        // preparation finishes.
        if(mIPlayerEvent != null) {
            mIPlayerEvent.onPrepare(false);
            mIPlayerEvent.onLoading(true,0);
        }


    }



    /**
     * The flag is saved even without a player, so the next play() applies it; both branches pass
     * the same value through.
     */
    public void setMute(boolean state){
        this.isMute = state;

        if(mSystemMediaPlayer != null ){
            if(state){
                mSystemMediaPlayer.setMute(state);
            }else{
                mSystemMediaPlayer.setMute(state);
            }
        }

    }


    @Override
    public void start() {

    }

    @Override
    public void onPrepareReady() {

        Logger.i("--->MPP 视频准备完成");

        if(mSystemMediaPlayer != null ){
            onVideoSizeChange(mSystemMediaPlayer.getVideoWidth(),mSystemMediaPlayer.getVideoHeight());//根据视频真实宽高设置画面容器
            mSystemMediaPlayer.start();// 准备完成自动播放
            isPlaying = true;
        }

        if(mIPlayerEvent != null) {
            mIPlayerEvent.onPrepare(true);
            mIPlayerEvent.onLoading(false,0);
        }


    }



    @Override
    public void onComplate() {
        // Stops without releasing, so the player object stays until the next play(), release or
        // surfaceRelease.
        if(mSystemMediaPlayer != null ){
            mSystemMediaPlayer.stop();
        }
        if(mIPlayerEvent != null) mIPlayerEvent.onComplate();
    }


    @Override
    public void onError(int what, int extra) {
        // extra reaches the view as decimal text, for example -1004 becomes "-1004".
        if(mIPlayerEvent != null)   mIPlayerEvent.onError(what,String.valueOf(extra));
    }

    @Override
    public void pause() {
        mSystemMediaPlayer.pause();
    }

    /**
     * These network helpers leave isPlaying and the button icon untouched, so after
     * NetworkChangesPause the next playOrPause still takes the pause branch.
     */
    public void NetworkChangesPause(){
        if(mSystemMediaPlayer != null){
            mSystemMediaPlayer.pause();
        }
    }

    public void NetworkChangesStart(){
        if(mSystemMediaPlayer != null){
            mSystemMediaPlayer.start();
        }
    }

    /**
     * isPlaying is set when a new stream starts playing, so the first toggle after it pauses.
     */
    public void playOrPause(ImageButton view){
        // With no player the toggle does nothing; a null view still lets the playback state flip,
        // and only the icon update is skipped.
        if(mSystemMediaPlayer != null){
            if(isPlaying){//播放转暂停
                isPlaying = false;
                mSystemMediaPlayer.pause();
                if(view != null)  view.setImageResource(R.drawable.player_portrait_controller_pause);
            }else{//暂停转播放
                isPlaying = true;
                mSystemMediaPlayer.start();
                if(view != null) view.setImageResource(R.drawable.player_portrait_controller_play);
            }
        }
    }

    @Override
    public void relesase() {
    }

    @Override
    public void onSeekComplate() {
    }

    @Override
    public void onVideoSizeChange(int videoWidth ,int videoHeight) {
        if(mIPlayerEvent != null) mIPlayerEvent.getMediaSurface().updateVideoSize(videoWidth,videoHeight);//更新宽高并设置
    }

    @Override
    public void info(int i) {
        if(mIPlayerEvent != null) mIPlayerEvent.onInfo(i);
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // Forwards only what, dropping extra, and returns false whatever the view does.
        if(mIPlayerEvent != null) mIPlayerEvent.onInfo(what);
        return false;
    }
}
