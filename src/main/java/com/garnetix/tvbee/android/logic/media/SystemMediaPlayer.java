/*
 * Wraps an Android MediaPlayer so that most control calls run one at a time on a single background
 * thread. Public methods such as setDataSource, prepareAsync, start, pause, seekTo, stop, reset
 * and release store any argument in a field and queue an EventRunnable. The worker then runs the
 * matching *Event method, which checks the integer state in mState and moves it along. Playback
 * callbacks go through private wrapper listeners that update mState or the seeking flag, forward
 * to the caller's listener and notify the optional MediaPlayerListener. A usual order is
 * setDataSource, setDisplay, prepareAsync, then start once the prepared callback has set state 3;
 * release ends the instance because it shuts the worker down.
 */
package com.garnetix.tvbee.android.logic.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.garnetix.tvbee.android.util.Logger;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SystemMediaPlayer implements IMediaPlayer {

	private static final String TAG = "IndexLivePlayer";
	/**
	 * Created in the constructor and replaced only by newPlayerEvent; releaseEvent sets it to
	 * null, after which every method guarded by checkPlayerState returns early.
	 */
	private MediaPlayer mPlayer = null;
	private SurfaceHolder mSurfaceHolder = null;
	/**
	 * A single worker thread, so queued events run strictly in the order they were submitted.
	 */
	private ExecutorService mExecutor = null;
	/**
	 * Not copied into the task: setDataSourceEvent reads it when the task runs, so it sees the
	 * latest value stored.
	 */
	private String mPath = null;
	private WeakReference<Context> mContextReference;
	private Uri mUri;

	/**
	 * Read when the queued task runs, like mPath. After seekTo(1000) then seekTo(5000), if the
	 * worker has not caught up, both tasks seek to 5000.
	 */
	private int mSeekPosition = 0;
	private int mCurrentPosition = 0;
	private int mDuration = 0;
	/**
	 * Holds one of the codes listed above getCurrentState. It is written by the worker thread and
	 * by the callback wrappers.
	 */
	private int mState = -1;
	/**
	 * True from when a seek is issued until onSeekComplete fires, so that getCurrentPosition
	 * reports the target in between.
	 */
	private boolean mIsSeeking = false;

	// 静音
	private boolean isMute = false;

	/**
	 * Optional extra observer that is told of start, pause, prepare, seek, completion, error, size
	 * and release events alongside the per-callback listeners.
	 */
	private MediaPlayerListener mPlayerListener;

	public void setPlayerEvent(MediaPlayerListener event) {
		this.mPlayerListener = event;
	}

	/**
	 * mExecutor is still null here, so a fresh executor is always created. The player is built
	 * directly on the calling thread, not queued, so the listener setters work as soon as the
	 * constructor returns.
	 */
	public SystemMediaPlayer() {
		this.mState = -1;
		if (null != mExecutor) {
			if (!mExecutor.isShutdown())
				mExecutor.shutdown();
			mExecutor = null;
		}
		mExecutor = Executors.newSingleThreadExecutor();
		if (null != mExecutor && !mExecutor.isShutdown()) {
			newPlayerEvent();
		}
	}

	/**
	 * 播放器的状态：-1 初始状态 0 播放器创建 1 多媒体已经初始化 2 播发准备播放 3 播发有数据，准备播放完成
	 * 4 播放状态 5 暂停播放 6 停止播发 7 播发完成 8 播放器释放资源完成 9 播放发生异常,不可用
	 */

	public int getCurrentState() {
		return mState;
	}

	/**
	 * Carries only an operation code; the data each operation needs is read from the outer fields
	 * when run executes on the worker.
	 */
	class EventRunnable implements Runnable {
		public static final int MSG_RELEASE = 0;
		public static final int MSG_NEW_PLAYER = 1;
		public static final int MSG_SETDATASOURCE = 2;
		public static final int MSG_SETDISPLAY = 3;
		public static final int MSG_PREPAREASYNC = 4;
		public static final int MSG_START = 5;
		public static final int MSG_PAUSE = 6;
		public static final int MSG_SEEKTO = 7;
		public static final int MSG_STOP = 8;
		public static final int MSG_SETDATASOURCEURI = 9;
		public static final int MSG_RESET = 10;
		public static final int MSG_PREPARE = 11;
		public static final int MSG_SETONPREPAREDLISTENER = 12;

		private int mOperType = -1;

		public EventRunnable(int operType) {
			mOperType = operType;
		}

		@Override
		public void run() {

			// A code with no case here does nothing when run.
			switch (mOperType) {
			case MSG_RELEASE:
				releaseEvent();
				break;
			case MSG_NEW_PLAYER:
				newPlayerEvent();
				break;
			case MSG_SETDATASOURCE:
				setDataSourceEvent();
				break;
			case MSG_SETDATASOURCEURI:
				setDataSourceUriEvent();
				break;
			case MSG_SETDISPLAY:
				setDisplayEvent();
				break;
			case MSG_PREPAREASYNC:
				prepareAsyncEvent();
				break;
			case MSG_START:
				startEvent();
				break;
			case MSG_PAUSE:
				pauseEvent();
				break;
			case MSG_SEEKTO:
				seektoEvent();
				break;
			case MSG_STOP:
				stopEvent();
				break;
			case MSG_RESET:
				resetEvent();
				break;
			case MSG_PREPARE:
				prepareEvent();
				break;
			}

		}
	};

	public void reset() {
		Logger.i("--->PLAYER reset()");
		submitTask(new EventRunnable(EventRunnable.MSG_RESET));
	}

	/**
	 * Acts on the player at once on the caller's thread rather than through the queue; it is
	 * ignored when no player exists.
	 */
	public void setAudioStreamType(int stream) {
		if (null != mPlayer) {
			mPlayer.setAudioStreamType(stream);
		}
	}

	public void setDataSource(String url) {
		Logger.i("--->PLAYER setDataSource(" + url + ")");
		mPath = url;
		submitTask(new EventRunnable(EventRunnable.MSG_SETDATASOURCE));
	}

	public void setDataSource(Context context, Uri uri) {
		Logger.i("--->PLAYER setDataSource(context," + uri.toString() + ")");
		// Held weakly so the player does not keep the context alive. If it has been collected by
		// the time the task runs, setDataSourceUriEvent falls back to the URI's string form.
		mContextReference = new WeakReference<Context>(context);
		mUri = uri;
		submitTask(new EventRunnable(EventRunnable.MSG_SETDATASOURCEURI));
	}

	/**
	 * A null holder is applied immediately on the caller's thread and leaves mSurfaceHolder
	 * unchanged. A non-null holder is stored and attached later by setDisplayEvent on the worker.
	 */
	public void setDisplay(SurfaceHolder holder) {
		if (holder == null) {
			if (null != mPlayer) {
				mPlayer.setDisplay(null);
			}
			Logger.e("--->PLAYER setDisplay;［警告］ 设置了一个空的 SurfaceHolder");
		} else {
			Logger.i("--->PLAYER setDisplay()");
			this.mSurfaceHolder = holder;
			mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			submitTask(new EventRunnable(EventRunnable.MSG_SETDISPLAY));

			Logger.i("--->PLAYER 设置显示界面成功");
		}
	}

	public void setSurfaceType(SurfaceView sv) {
		if (null != sv && null != sv.getHolder())
			sv.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	public void setScreenOnWhilePlaying(boolean screenOn) {
		if (null != mPlayer) {
			mPlayer.setScreenOnWhilePlaying(screenOn);
		}

	}

	/**
	 * Behaves the same as prepareAsync: MSG_PREPARE reaches prepareEvent, which delegates to
	 * prepareAsyncEvent, so this returns before preparation finishes.
	 */
	public void prepare() {
		Logger.i("--->PLAYER prepare()");
		submitTask(new EventRunnable(EventRunnable.MSG_PREPARE));
	}

	public void prepareAsync() {
		Logger.i("--->PLAYER prepareAsync()");
		submitTask(new EventRunnable(EventRunnable.MSG_PREPAREASYNC));
	}

	public void start() {
		Logger.i("--->PLAYER start()");
		submitTask(new EventRunnable(EventRunnable.MSG_START));
	}

	public void pause() {
		Logger.i("--->PLAYER pause()");
		submitTask(new EventRunnable(EventRunnable.MSG_PAUSE));
	}

	public void seekTo(int msec) {
		Logger.i("--->PLAYER seekTo(" + msec + ")");
		mSeekPosition = msec;
		submitTask(new EventRunnable(EventRunnable.MSG_SEEKTO));
	}

	public void stop() {
		Logger.i("--->PLAYER stop()");
		submitTask(new EventRunnable(EventRunnable.MSG_STOP));
	}

	/**
	 * A failed submission is logged and the task dropped, so the caller gets no error. After
	 * release every call through here does nothing, because the executor is shut down and nulled.
	 */
	private void submitTask(Runnable rb) {
		if (null == rb) {
			Logger.e("--->PLAYER 任务提交失败，空任务！");
			return;
		}
		if (null == mExecutor) {
			Logger.e("--->PLAYER 任务提交失败，线程池为空！");
			return;
		}
		if (mExecutor.isShutdown()) {
			Logger.e("--->PLAYER 任务提交失败，线程池已经关闭！");
			return;
		}
		try {
			mExecutor.execute(rb);
		} catch (Exception e) {
			Logger.e("--->PLAYER 任务提交失败，未捕捉的异常！");
			e.printStackTrace();
		}
	}

	public void release() {
		Logger.i("--->PLAYER release()");
		submitTask(new EventRunnable(EventRunnable.MSG_RELEASE));
	}

	public int getVideoWidth() {
		if (0 != checkPlayerState()) {
			Logger.e("--->PLAYER getVideoHeight; player为空");
			return 0;
		}
		Logger.i("--->PLAYER getVideoWidth()");
		return mPlayer.getVideoWidth();
	}

	public int getVideoHeight() {

		if (0 != checkPlayerState()) {
			Logger.e("--->PLAYER getVideoHeight; player为空");
			return 0;
		}
		Logger.i("--->PLAYER getVideoHeight()");
		return mPlayer.getVideoHeight();
	}

	public int getDuration()
	{
		if (0 != checkPlayerState()) {
			Logger.e("--->PLAYER getDuration; player为空");
			return 0;
		}

		// Caches the first nonzero duration. releaseEvent and resetEvent set it back to 0.
		if (0 == mDuration)
			mDuration = mPlayer.getDuration();

		Logger.i("--->PLAYER getDuration()");
		return mDuration;
		
	}
	
	/**
	 * While a seek is pending this returns the seek target. For example, at 20000 ms,
	 * seekTo(60000) makes this return 60000 until onSeekComplete clears mIsSeeking.
	 */
	@Override
	public synchronized int getCurrentPosition() {
		if (0 != checkPlayerState()) {
			Logger.e("--->PLAYER getVideoHeight; player为空");
			return 0;
		}

		if (mIsSeeking)
			mCurrentPosition = mSeekPosition;
		else
			mCurrentPosition = mPlayer.getCurrentPosition();

		return mCurrentPosition;
	}

	/**
	 * Answers from mState, not from the player, so it is true only in state 4; after pause (5),
	 * completion (7) or an error (9) it is false.
	 */
	public synchronized boolean isPlaying() {
		if (0 != checkPlayerState()) {
			Logger.e("--->PLAYER getVideoHeight; player为空");
			return false;
		}
		Logger.i("--->PLAYER isPlaying()");
		if (mState == 4) {
			return true;
		}
		return false;
	}

	/**
	 * Each listener setter needs a player and does nothing after release. The caller's listener is
	 * wrapped so that callbacks hand back this IMediaPlayer rather than the raw MediaPlayer.
	 */
	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		if (0 != checkPlayerState()) {
			Logger.e("--->PLAYER setOnBufferingUpdateListener; player为空");
			return;
		}

		mPlayer.setOnBufferingUpdateListener(new CustomBufferingUpdateListener(
				this, listener));
	}

	private class CustomBufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
		OnBufferingUpdateListener listener = null;
		IMediaPlayer player = null;

		public CustomBufferingUpdateListener(IMediaPlayer player,
				OnBufferingUpdateListener listener) {
			this.player = player;
			this.listener = listener;
		}

		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			Logger.i("--->PLAYER 缓冲状态; percent : " + percent);
			if (null != listener && null != player) {
				listener.onBufferingUpdate(player, percent);
			}

		}
	};

	public void setOnCompletionListener(OnCompletionListener listener) {

		if (0 != checkPlayerState()) {
			Logger.e("--->PLAYER setOnCompletionListener; player为空");
			return;
		}

		mPlayer.setOnCompletionListener(new CustomCompletionListener(this,
				listener));
	}

	private class CustomCompletionListener implements MediaPlayer.OnCompletionListener {
		IMediaPlayer player = null;
		OnCompletionListener listener;

		public CustomCompletionListener(IMediaPlayer player,
				OnCompletionListener listener) {
			this.player = player;
			this.listener = listener;
		}

		/**
		 * Sets state 7. startEvent, stopEvent and prepareAsyncEvent all refuse state 7, so playing
		 * again needs reset, a new data source and a new prepare.
		 */
		@Override
		public void onCompletion(MediaPlayer mp) {
			Logger.i("--->PLAYER 播放完成; ");
			mState = 7;
			if (null != listener && null != player) {
				listener.onCompletion(player);
			}

			if (null != mPlayerListener) {
				mPlayerListener.onComplate();
			}
		}
	};

	public void setOnErrorListener(OnErrorListener listener) {

		if (0 != checkPlayerState()) {
			Logger.e("--->PLAYER setOnErrorListener; player为空");
			return;
		}

		mPlayer.setOnErrorListener(new CustomOnErrorListener(this, listener));
	}

	private class CustomOnErrorListener implements MediaPlayer.OnErrorListener {
		IMediaPlayer player = null;
		OnErrorListener listener;

		public CustomOnErrorListener(IMediaPlayer player, OnErrorListener listener) {
			this.player = player;
			this.listener = listener;
		}

		/**
		 * Sets state 9, which start, pause, seek, stop and prepare all refuse; only resetEvent
		 * returns to 0. Returning false when there is no caller listener tells MediaPlayer the
		 * error was unhandled, and MediaPlayer then calls its completion listener.
		 */
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			Logger.i("--->PLAYER 播放错误; what :" + what + ", extra :" + extra);

			mState = 9;

			if (null != mPlayerListener) {
				mPlayerListener.onError(what, extra);
			}

			if (null != listener && null != player) {
				listener.onError(player, what, extra);
				return true;
			}
			return false;
		}
	};

	public void setOnInfoListener(OnInfoListener listener) {
		if (0 != checkPlayerState()) {
			Logger.e("--->PLAYER setOnInfoListener; player为空");
			return;
		}
		mPlayer.setOnInfoListener(new CustomOnInfoListener(this, listener));
	}

	private class CustomOnInfoListener implements MediaPlayer.OnInfoListener {
		IMediaPlayer player = null;
		OnInfoListener listener;

		public CustomOnInfoListener(IMediaPlayer player, OnInfoListener listener) {
			this.player = player;
			this.listener = listener;
		}

		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			Logger.i("--->PLAYER 播放信息; what :" + what + ", extra :" + extra);
			if (null != mPlayerListener) {
				mPlayerListener.info(what);
			}

			if (null != listener && null != player) {
				listener.onInfo(player, what, extra);
				return true;
			}
			return false;
		}
	};

	public void setOnPreparedListener(OnPreparedListener listener) {
		if (0 != checkPlayerState()) {
			Logger.e("--->PLAYER setOnPreparedListener; player为空");
			return;
		}

		mPlayer.setOnPreparedListener(new CustomOnPreparedListener(this,
				listener));
	}

	private class CustomOnPreparedListener implements MediaPlayer.OnPreparedListener {
		IMediaPlayer player = null;
		OnPreparedListener listener;

		public CustomOnPreparedListener(IMediaPlayer player,
				OnPreparedListener listener) {
			this.player = player;
			this.listener = listener;
		}

		/**
		 * startEvent waits for state 3, so a start that reaches the worker before this callback is
		 * logged and dropped.
		 */
		@Override
		public void onPrepared(MediaPlayer mp) {
			Logger.i("--->PLAYER 准备完成!");
			mState = 3;
			if (null != listener && null != player) {
				listener.onPrepared(player);
			}

			if (null != mPlayerListener) {
				mPlayerListener.onPrepareReady();
			}
		}
	}

	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		if (0 != checkPlayerState()) {
			Logger.e("--->PLAYER setOnSeekCompleteListener; player为空");
			return;
		}

		mPlayer.setOnSeekCompleteListener(new CustomOnSeekCompleteListener(
				this, listener));
	}

	private class CustomOnSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
		IMediaPlayer player = null;
		OnSeekCompleteListener listener;

		public CustomOnSeekCompleteListener(IMediaPlayer player,
				OnSeekCompleteListener listener) {
			this.player = player;
			this.listener = listener;
		}

		public void onSeekComplete(MediaPlayer mp) {
			Logger.i("--->PLAYER seek完成; ");
			mIsSeeking = false;
			if (null != listener && null != player) {
				listener.onSeekComplete(player);
			}

			if (null != mPlayerListener) {
				mPlayerListener.onSeekComplate();
			}
		}
	};

	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		if (0 != checkPlayerState()) {
			Logger.e("--->PLAYER setOnVideoSizeChangedListener; player为空");
			return;
		}

		mPlayer.setOnVideoSizeChangedListener(new CustomOnVideoSizeChangedListener(
				this, listener));
	}

	/**
	 * Returns 0 when a player exists and -1 when it is null; callers compare the result with 0.
	 */
	private int checkPlayerState() {
		if (mPlayer == null)
			return -1;
		return 0;
	}

	private class CustomOnVideoSizeChangedListener implements
			MediaPlayer.OnVideoSizeChangedListener {
		IMediaPlayer player = null;
		OnVideoSizeChangedListener listener;

		public CustomOnVideoSizeChangedListener(IMediaPlayer player,
				OnVideoSizeChangedListener listener) {
			this.player = player;
			this.listener = listener;
		}

		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			Logger.i("--->PLAYER 视频分辨率; width: " + width + ", height: "
					+ height);
			if (null != listener && null != player) {
				listener.onVideoSizeChanged(player, width, height);
			}

			if (null != mPlayerListener) {
				// Prefers the size read back from the player and uses the callback arguments only
				// when mp is null.
				mPlayerListener.onVideoSizeChange(mp != null ? mp
						.getVideoWidth() : width, mp != null ? mp
						.getVideoHeight() : height);
			}

		}
	}

	/**
	 * Releases a discarded player on its own thread so that newPlayerEvent does not wait for
	 * release to finish.
	 */
	private class ReleaseTask implements Runnable {
		MediaPlayer media = null;

		public ReleaseTask(MediaPlayer media) {
			this.media = media;
		}

		public void run() {
			if (null != media) {
				media.release();
				media = null;
			}
		}

	};

	private void newPlayerEvent() {

		if (null != mPlayer) {
			Thread thread = new Thread(new ReleaseTask(mPlayer));
			thread.start();
		}
		mPlayer = new MediaPlayer();
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// Installed with no caller listener so that mIsSeeking is still cleared when nobody
		// registers a seek listener. setOnSeekCompleteListener later replaces it with a wrapper
		// that does the same and also forwards the event.
		mPlayer.setOnSeekCompleteListener(new CustomOnSeekCompleteListener(this, null));
		mState = 0;
		Logger.i("--->PLAYER 播放器构建完成！");
	};

	private void setDataSourceEvent() {
		if (0 != checkPlayerState()) {
			Logger.e("--->PLAYER setDataSourceEvent; player为空");
			return;
		}

		// A null or empty path is only logged and leaves the state unchanged, so a following
		// prepareAsync is refused unless the state is already 1 or 6.
		if (null == mPath || mPath.length() == 0) {
			Logger.e("--->PLAYER setDataSourceEvent; 无可用的播放地址");
		} else {
			try {
				mPlayer.setDataSource(mPath);
				mState = 1;
			} catch (Exception e) {
				Logger.e("--->PLAYER setDataSourceEvent; 播放异常");
				e.printStackTrace();
			}
		}
	};

	private void setDataSourceUriEvent() {
		if (0 != checkPlayerState()) {
			Logger.e("--->PLAYER setDataSourceUriEvent; player为空");
			return;
		}

		if (null == mContextReference || null == mContextReference.get()) {
			Logger.e("--->PLAYER setDataSourceUriEvent; Context为空,采用直接播放地址");

			try {
				mPlayer.setDataSource(mUri.toString());
				mState = 1;
			} catch (Exception e) {
				Logger.e("--->PLAYER setDataSourceUriEvent; Context为空,采用直接播放地址失败");
				e.printStackTrace();
			}

		} else {
			try {
				mPlayer.setDataSource(mContextReference.get(), mUri);
				mState = 1;
			} catch (Exception e) {
				Logger.e("--->PLAYER setDataSourceUriEvent; 播放失败; uri :"
						+ mUri);
				e.printStackTrace();
			}
		}
	};

	private void setDisplayEvent() {
		if (null == mSurfaceHolder) {
			Logger.e("--->PLAYER setDisplayEvent; SurfaceHolder为空");
			return;
		}

		if (0 != checkPlayerState()) {
			Logger.e("--->PLAYER setDisplayEvent; player为空");
			return;
		}

		try {
			mPlayer.setDisplay(mSurfaceHolder);
			// Both calls are skipped if no holder was stored or the player is gone.
			mPlayer.setScreenOnWhilePlaying(true);
		} catch (Exception e) {
			Logger.e("--->PLAYER setDisplayEvent 设置播放ui失败;");
			e.printStackTrace();
		}
	};
	
	/**
	 * 是否静音
	 * 
	 * @param isMute
	 */
	public void setMute(boolean isMute) {
		this.isMute = isMute;
		if (null != mPlayer) {
			if (isMute)
				mPlayer.setVolume(0.0f, 0.0f);
			else
				mPlayer.setVolume(1.0f, 1.0f);
		}
	}

	private void prepareAsyncEvent() {
		if (0 != checkPlayerState()) {
			Logger.e("--->PLAYER prepareAsyncEvent; player为空");
			return;
		}

		// Only state 1 (source set) and state 6 (stopped) may prepare. State 2 is set right after
		// the call, and state 3 arrives later through the prepared callback; if the call throws,
		// the state stays as it was.
		if (mState == 1 || mState == 6) {
			try {
				mPlayer.prepareAsync();
				mState = 2;
			} catch (Exception e) {
				Logger.e("--->PLAYER prepareAsyncEvent播放准备异常; url:" + mUri);
			}

		} else {
			Logger.e("--->PLAYER prepareAsyncEvent; 状态异常 state :" + mState);
		}
	};

	private void startEvent() {
		if (0 != checkPlayerState()) {
			Logger.e("--->PLAYER startEvent 开始播放失败,无效的播放器;");
			return;
		}

		if (mState == 3 || mState == 5) {
			try {
				// Re-applies mute at each start so that a muted setting stays in force; only
				// setMute restores full volume.
				if (isMute) {
					mPlayer.setVolume(0.0f, 0.0f);
				}
				mPlayer.start();
				mState = 4;

				if (null != mPlayerListener) {
					mPlayerListener.start();
				}
			} catch (IllegalArgumentException e) {
				Logger.e("--->PLAYER startEvent 开始播放异常1;");
				e.printStackTrace();
			} catch (IllegalStateException e) {
				Logger.e("--->PLAYER startEvent 开始播放状态异常2;");
				e.printStackTrace();
			} catch (Exception e) {
				Logger.e("--->PLAYER startEvent 开始播放状态异常3;");
				e.printStackTrace();
			}
		} else {
			Logger.e("--->PLAYER startEvent 开始播放状态异常; state :" + mState);
		}
	};

	private void pauseEvent() {
		if (0 != checkPlayerState()) {
			Logger.e("--->PLAYER pauseEvent 暂停失败,无效的播放器;");
			return;
		}

		if (mState == 4) {
			try {
				mPlayer.pause();
				mState = 5;

				if (null != mPlayerListener) {
					mPlayerListener.pause();
				}
			} catch (Exception e) {
				Logger.e("--->PLAYER pauseEvent 暂停失败,出错; ");
				e.printStackTrace();
			}

		} else {
			Logger.e("--->PLAYER pauseEvent 暂停失败,状态异常; state :" + mState);
		}
	};

	private void seektoEvent() {
		if (0 != checkPlayerState()) {
			Logger.e("--->PLAYER seekToEvent 拖动失败，播放器为空;");
			return;
		}

		// Accepts states 2, 3 and 4 only. For example, state 5 (paused) or 7 (completed) is
		// refused with a log and no seek.
		if (mState < 2 || mState > 4) {
			Logger.e("--->PLAYER seekToEvent 拖动失败，状态异常;" + mState);
			return;
		}
		try {
			// Set before the call so getCurrentPosition reports the target at once. It is cleared
			// again if seekTo throws, because no completion callback would come to clear it.
			mIsSeeking = true;
			mPlayer.seekTo(mSeekPosition);
		} catch (Exception e) {
			mIsSeeking = false;
			Logger.e("--->PLAYER seekToEvent 拖动出错");
			e.printStackTrace();
		}

	};

	private void stopEvent() {
		if (0 != checkPlayerState()) {
			Logger.e("--->PLAYER stopEvent 停止失败，播放器为空;");
			return;
		}

		// Accepted from prepared, playing or paused. The resulting state 6 lets prepareAsyncEvent
		// prepare again.
		if (mState == 3 || mState == 5 || mState == 4) {
			try {
				mPlayer.stop();
				mState = 6;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Logger.e("--->PLAYER stopEvent 停止失败，状态异常; state :" + mState);
		}
	};

	/**
	 * Runs on the worker when reached through MSG_PREPARE; a direct call runs prepareAsyncEvent on
	 * the calling thread instead.
	 */
	public void prepareEvent() {
		prepareAsyncEvent();
	}

	public void resetEvent() {
		if (0 != checkPlayerState()) {
			Logger.e("--->PLAYER resetEvent 复位失败，播放器为空;");
			return;
		}

		// Any state but 8 may reset, including error state 9. Reset returns to state 0 with the
		// cached duration cleared, so setDataSource must come again before preparing.
		if (mState == 8) {
			Logger.e("--->PLAYER resetEvent 复位失败，状态异常; state :" + mState);
			return;
		}

		try {
			mPlayer.reset();
			mState = 0;
			mDuration = 0;
		} catch (IllegalArgumentException e) {

			e.printStackTrace();
		} catch (IllegalStateException e) {

			e.printStackTrace();
		}

	};

	private void releaseEvent() {
		try {
			if (null != mPlayer) {
				mPlayer.release();
			}
			mSurfaceHolder = null;
		} catch (Exception e) {
			Logger.e("--->PLAYER resetEvent 释放失败，播放器异常; 是否置空 :" + (mPlayer == null));
			e.printStackTrace();
		} finally {
			// Runs even if release throws, so the player is always nulled, the state set to 8 and
			// mPlayerListener notified.
			mPlayer = null;
			mState = 8;

			if (null != mPlayerListener) {
				mPlayerListener.relesase();
			}
		}
		mDuration = 0;
		// Shuts the executor down from its own worker thread. This task finishes, tasks already
		// queued still run but find no player and return, and later submissions are refused by
		// submitTask.
		if (null != mExecutor) {
			if (!mExecutor.isShutdown())
				mExecutor.shutdown();
			mExecutor = null;
		}
	};

}
