/*
 * A black, full-size FrameLayout that holds a MediaSurface and listens to both the surface and the
 * player through IPlayerEvent. Each player callback (prepare, loading, progress, error,
 * completion) may come from any thread. Each one is packed into a Message and posted to a Handler,
 * which then calls the matching refresh hook on the Handler's own thread. Subclasses override the
 * empty hooks to update their UI and supply the surface callbacks this class leaves open. The
 * error hook shows its toast only once for each widget instance.
 */
package com.garnetix.tvbee.ui.widget.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import com.garnetix.tvbee.tools.UITools;
import com.garnetix.tvbee.ui.widget.player.surface.AbsMediaSurface;
import com.garnetix.tvbee.ui.widget.player.surface.MediaSurface;

public abstract class AbsPlayerWidget extends FrameLayout implements IPlayerEvent,
        AbsMediaSurface.OnEventListener {

	/**
	 * Message codes that route each player event to its refresh hook; they only need to differ
	 * from one another.
	 */
	private static final int MSG_PREPARE_READY = 0x12;
	private static final int MSG_UPDATE_PROGRESS = 0x13;

	private static final int MSG_ERROR = 0x17;

	private static final int MSG_COMPLATE = 0x18;

	private static final int MSG_LOADING_STATE = 0x19;

	private AbsMediaSurface mediaSurface;

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the widget, so every
	 * refresh hook runs there rather than on the caller's thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PREPARE_READY:
				// obj is the boxed Boolean that onPrepare put in, so this cast depends on
				// sendMessage being given a boolean for this code.
				refreshPrepareUi((Boolean) msg.obj);
				break;
			case MSG_LOADING_STATE:
				// arg1 carries the kbs rate passed to onLoading.
				refreshLoaingUi((Boolean) msg.obj, msg.arg1);
				break;
			case MSG_UPDATE_PROGRESS:
				refreshPorgress(msg.arg1, msg.arg2);
				break;
			case MSG_ERROR:
				// arg1 holds the error code and obj the extra text from onError.
				refreshErrorWidget(msg.arg1, (String) msg.obj);
				break;
			case MSG_COMPLATE:
				refreshComplateUi();
				break;
			default:
				break;
			}
		}
	};

	public AbsPlayerWidget(Context context) {
		super(context);
		init();
	}

	public AbsPlayerWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AbsPlayerWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Shared by all three constructors. The surface is added first, and FrameLayout draws children
	 * in the order they were added, so views a subclass adds later appear on top of the video.
	 */
	private void init() {
		setBackgroundColor(Color.BLACK);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER;
		// Passing this as the listener routes the surface's callbacks into this widget and its
		// subclasses.
		mediaSurface = new MediaSurface(getContext(), this);
		addView(mediaSurface, lp);
	}

	/**
	 * Lets a subclass switch the surface's scan type before it starts playing a different source.
	 */
	protected void refreshMediaSurfaceScanType(int type) {
		mediaSurface.setScanType(type);
	}

	@Override
	public AbsMediaSurface getMediaSurface() {
		return mediaSurface;
	}

	@Override
	public Context getContextImp() {
		return getContext();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Don'T do anything
	}
	
	@Override
	public void onPrepare(boolean flag) {
		sendMessage(MSG_PREPARE_READY, 0, 0, flag);
	}

	@Override
	public void onLoading(boolean flag, int kbs) {
		sendMessage(MSG_LOADING_STATE, kbs, 0, flag);
	}

	@Override
	public void onProgress(int current, int total) {
		sendMessage(MSG_UPDATE_PROGRESS, current, total, null);
	}

	@Override
	public void onError(int code, String ext) {
		sendMessage(MSG_ERROR, code, 0, ext);
	}

	@Override
	public void onComplate() {
		sendMessage(MSG_COMPLATE, 0, 0, null);
	}

	/**
	 * obtainMessage reuses a pooled Message. Messages are queued in the order they are sent, so
	 * the hooks see events in the order the player reported them.
	 */
	private void sendMessage(int code, int arg1, int arg2, Object obj) {
		Message message = mHandler.obtainMessage();
		message.what = code;
		message.arg1 = arg1;
		message.arg2 = arg2;
		message.obj = obj;
		mHandler.sendMessage(message);
	}

	protected void refreshPrepareUi(boolean flag) {

	}

	protected void refreshLoaingUi(boolean flag, int kbs) {
	}

	protected void refreshComplateUi() {

	}

	/**
	 * Once set, this stays true for the life of the widget, so only the first error produces a
	 * toast.
	 */
	boolean isShowingError = false;

	protected void refreshErrorWidget(int code, String ext) {
		if (!isShowingError) {
			UITools.ShowLogicErrorCustomToast(getContext(), ext);
			isShowingError = true;
		}
	}

	protected void refreshPorgress(int current, int total) {

	}

}
