// Stand-in for the PLDroid player SDK (com.pili.pldroid.player.widget.PLVideoView), a renderer: a FrameLayout around
// a SurfaceView that keeps its video path and play state. It decodes nothing: the first start() of a path reports
// rendering started (onInfo) on the main thread, a start() without a path reports ERROR_CODE_INVALID_URL. The
// stream's end and stream errors come only from tests (reportCompletion, reportError).
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;

public class PLVideoView extends FrameLayout {
    private final PLMediaPlayer player = new PLMediaPlayer();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final SurfaceView surfaceView;
    private String videoPath;
    private boolean playing, rendering;
    private PLMediaPlayer.OnInfoListener onInfoListener;
    private PLMediaPlayer.OnErrorListener onErrorListener;
    private PLMediaPlayer.OnCompletionListener onCompletionListener;

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(surfaceView = new SurfaceView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Does nothing in this stub; the PLDroid view passes these options to its media player.
     */
    public void setAVOptions(AVOptions options) {
    }

    /**
     * Ignored here; the PLDroid view lays the picture out by this ratio.
     */
    public void setDisplayAspectRatio(int ratio) {
    }

    /**
     * Ignored here; the PLDroid view sets its player's volume.
     */
    public void setVolume(float left, float right) {
    }

    public void setOnInfoListener(PLMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    /** Buffering, seeking and size changes do not happen in the stand-in. */
    public void setOnBufferingUpdateListener(PLMediaPlayer.OnBufferingUpdateListener listener) {
    }

    public void setOnSeekCompleteListener(PLMediaPlayer.OnSeekCompleteListener listener) {
    }

    public void setOnVideoSizeChangedListener(PLMediaPlayer.OnVideoSizeChangedListener listener) {
    }

    public void setVideoPath(String path) {
        videoPath = path;
        playing = rendering = false;
        main.removeCallbacksAndMessages(null);
    }

    public void start() {
        if (TextUtils.isEmpty(videoPath)) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    reportError(PLMediaPlayer.ERROR_CODE_INVALID_URL);
                }
            });
            return;
        }
        playing = true;
        if (rendering) return;
        rendering = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (onInfoListener != null) onInfoListener.onInfo(player, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        });
    }

    public void pause() {
        playing = false;
    }

    public void stopPlayback() {
        playing = rendering = false;
        main.removeCallbacksAndMessages(null);
    }

    public boolean isPlaying() {
        return playing;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    /** For tests: the stream ends, as the renderer reports it. */
    public void reportCompletion() {
        playing = rendering = false;
        if (onCompletionListener != null) onCompletionListener.onCompletion(player);
    }

    /** For tests: the stream fails with one of PLMediaPlayer's error codes, as the renderer reports it. */
    public void reportError(int errorCode) {
        playing = rendering = false;
        if (onErrorListener != null) onErrorListener.onError(player, errorCode);
    }
}
