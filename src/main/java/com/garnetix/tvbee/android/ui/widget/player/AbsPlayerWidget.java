/*
 * Base player view: a black FrameLayout that holds a MediaSurface and gets that surface's player
 * callbacks through IPlayerEvent. Each callback (prepare, loading, progress, error, completion,
 * info) is packed into a Message and posted to mHandler. mHandler later calls the matching
 * protected refresh hook. Every hook is empty here, so subclasses override only those they need.
 * The Handler is built without a Looper argument, so the hooks run on the thread that created the
 * widget, not on the thread that raised the callback.
 */
package com.garnetix.tvbee.android.ui.widget.player;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ui.widget.player.surface.AbsMediaSurface;
import com.garnetix.tvbee.android.ui.widget.player.surface.MediaSurface;

public abstract class AbsPlayerWidget extends FrameLayout implements IPlayerEvent,AbsMediaSurface.OnEventListener {
	
	private AbsMediaSurface mediaSurface;
	
	/**
	 * These codes only tag messages for the switch in mHandler; what matters is that they are all
	 * different.
	 */
	private static final int MSG_PREPARE_READY= 0x12;
	private static final int MSG_UPDATE_PROGRESS = 0x13;
	
	private static final int MSG_ERROR = 0x17;
	private static final int MSG_COMPLATE = 0x18;
	private static final int MSG_LOADING_STATE = 0x19;
	private static final int MSG_INFO = 0x20;
	
	/**
	 * Runs queued messages in the order they were posted. prepare and loading carry their flag as
	 * a boxed Boolean in obj, errors carry the text in obj, and the numbers travel in arg1 and
	 * arg2. Unknown codes are ignored.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PREPARE_READY:
				refreshPrepareUi((Boolean)msg.obj);
				break;
			
			case MSG_UPDATE_PROGRESS:
				refreshPorgress(msg.arg1, msg.arg2);
				break;
			
			case MSG_ERROR:
				refreshErrorWidget(msg.arg1,(String)msg.obj);
				break;
				
			case MSG_COMPLATE:
				refreshComplateUi();
				break;
			
			case MSG_LOADING_STATE:
				refreshLoaingUi((Boolean)msg.obj, msg.arg1);
				break;
				
			case MSG_INFO:
				refreshInfoUi(msg.arg1);
				break;
				
			default:
				break;
			}
		}
		
	};
	
	protected Context mContext;
	
	public AbsPlayerWidget(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public AbsPlayerWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}
	
	public AbsPlayerWidget(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext =context;
		init();
	}
	
	/**
	 * -1 by -1 means MATCH_PARENT in both directions. The surface is added first, so views a
	 * subclass adds later, such as a spinner or an error overlay, are stacked above it.
	 */
	private void init(){
		setBackgroundColor(getResources().getColor(R.color.common_black_0));
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
		lp.gravity = Gravity.CENTER;
		mediaSurface = new MediaSurface(getContext(), this);
		addView(mediaSurface, lp);
	}
	
	public  void setSurfaceBackground(final int color){
	}

	/**
	 * The same flag goes to both z-order settings of the surface.
	 */
	public void setDrawTop(boolean top) {
		mediaSurface.setZOrderOnTop(top);
		mediaSurface.setZOrderMediaOverlay(top);
	}
	
	/**
	 * "Gone" here uses INVISIBLE, so the widget keeps its layout space and its surface child.
	 */
	public void setGone(final boolean gone){
		if(gone){
			setVisibility(INVISIBLE);
		}else{
			setVisibility(VISIBLE);
		}
	}
	
	public int getSurfaceVisibility(){
		return mediaSurface.getVisibility();
	}
	
	protected void refreshMediaSurfaceScanType(int type){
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
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}
	
	@Override
	public void onPrepare(boolean flag) {
		sendMessage(MSG_PREPARE_READY, 0 , 0, flag);
	}

	@Override
	public void onLoading(boolean flag,int kbs) {
		// The bit rate goes in arg1 and the loading flag in obj, matching how the
		// MSG_LOADING_STATE case unpacks them.
		sendMessage(MSG_LOADING_STATE,kbs , 0, flag);
	}

	@Override
	public void onProgress(int current, int total) {
		// The current position goes in arg1 and the total in arg2.
		sendMessage(MSG_UPDATE_PROGRESS,current,total,null);
	}

	@Override
	public void onError(int code,String ext) {
		sendMessage(MSG_ERROR, code , 0, ext);
	}

	@Override
	public void onComplate() {
		sendMessage(MSG_COMPLATE,0,0,null);
	}
	
	@Override
	public void onInfo(int info) {
		sendMessage(MSG_INFO,info,0,null);
	}
	
	/**
	 * obtainMessage takes the message from the Handler's pool. The hook runs later, not inside the
	 * player callback.
	 */
	private void sendMessage(int code,int arg1, int arg2, Object obj) {
		Message message = mHandler.obtainMessage();
		message.what = code;
		message.arg1 = arg1;
		message.arg2 = arg2;
		message.obj = obj;
		mHandler.sendMessage(message);
	}
	
	/*********************************HANDER ACTION ************************************************/
	
	protected void refreshPrepareUi(boolean flag){}
	
	protected void refreshLoaingUi(boolean isLoading,int kbs){}
	
	protected void refreshComplateUi(){}
	
	protected void refreshInfoUi(int info){}
	
	protected void refreshErrorWidget(int code,String ext){}

	protected void refreshPorgress(int current, int total) {}

}
