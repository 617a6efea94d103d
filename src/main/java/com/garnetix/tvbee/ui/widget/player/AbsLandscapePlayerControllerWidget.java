/*
 * A full-screen touch layer that classifies each drag by its first move beyond a dead zone:
 * horizontal first, otherwise vertical on the left half for brightness or the right half for
 * volume. Vertical drags capture the starting brightness or volume in onStartY, then each move
 * sets an absolute value from the total offset since touch-down and shows a centred overlay,
 * hidden again on finger up. Horizontal drags only produce clamped seek offsets for subclasses
 * through onStartX, onChangeX and stopChangeX. isGestureValidity can switch off the start, change
 * and vertical-stop handlers.
 */
package com.garnetix.tvbee.ui.widget.player;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.garnetix.tvbee.tools.UITools;
import com.garnetix.tvbee.ui.widget.player.extra.LightWidget;
import com.garnetix.tvbee.ui.widget.player.extra.VoiceWidget;
import com.garnetix.tvbee.util.Logger;

public abstract class AbsLandscapePlayerControllerWidget extends FrameLayout implements View.OnTouchListener {

    private float startX;
    private float startY;
    protected boolean isSeekEnable = false;
    /**
     * Axis of the current drag; the two vertical values also serve as the direction argument of
     * the Y handlers.
     */
    private final int FLAG_NULL = 0;
    private final int FLAG_X = 2;
    private final int FLAG_Y_L = -1;
    private final int FLAG_Y_R = 1;
    private int flg_now = FLAG_NULL;
    /**
     * Pixels a finger must move from the touch-down point before a drag axis is chosen.
     */
    private final float MAX_PROTECT_OFFSET = 20;    //死区会用到，会导致单次滑动手势不出发变化
    /**
     * A drag across the full view width maps to this many seek units, and across the full height
     * to MAX_Y steps.
     */
    private final int MAX_SEEK = 60;
    private final int MAX_Y = 10;
    private static final String TAG = "touch";

    private int tochTime = 0;

    public AbsLandscapePlayerControllerWidget(Context context) {
        super(context);
        init();
    }

    public AbsLandscapePlayerControllerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AbsLandscapePlayerControllerWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                tochTime++;
                touchEventDown();
                // Each touch starts with no axis, so a tap that never leaves the dead zone
                // triggers no start or stop handler.
                flg_now = FLAG_NULL;
                startX = event.getX();
                startY = event.getY();
                Logger.d(TAG, "--->UN 手势操作， 按下！ X:" + event.getX() + ", Y:" + event.getY());
            }
            break;

            case MotionEvent.ACTION_UP: {
                touchEventUp();
                // Only the axis chosen during this touch gets its stop handler.
                if (flg_now == FLAG_X) {
                    //X轴方向结束
                    stopChangeX();
                }
                if (flg_now == FLAG_Y_L || flg_now == FLAG_Y_R) {
                    //Y轴方向结束
                    stopChangeY(flg_now);
                }
                flg_now = FLAG_NULL;
                Logger.d(TAG, "--->UN 手势操作，弹起！  X:" + event.getX() + ", Y:" + event.getY());
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                if (flg_now == FLAG_NULL) {
                    //初始化：从起点开始的滑动超出死区时判定方向轴，横向优先
                    if ((event.getX() - startX) > MAX_PROTECT_OFFSET || (event.getX() - startX) < -MAX_PROTECT_OFFSET) {
                        //X方向
                        flg_now = FLAG_X;
                        onStartX();
                        Logger.d(TAG, "--->UN 探查到越界，触发X轴向改变");
                    } else if ((event.getY() - startY) > MAX_PROTECT_OFFSET || (event.getY() - startY) < -MAX_PROTECT_OFFSET) {
                        //Y方向
                        if (event.getX() <= (getWidth() / 2)) {
                            flg_now = FLAG_Y_L;
                        } else {
                            flg_now = FLAG_Y_R;
                        }
                        onStartY(flg_now);
                        Logger.d(TAG, "--->UN  探查到越界，触发Y轴向改变");
                    }
                } else if (flg_now == FLAG_X) {
                    tochTime++;
                    // The offset is measured from touch-down, not the last move: on a 1920 px wide
                    // view a 480 px drag gives 480*60/1920 = 15. The clamps only bite when the
                    // finger goes past the view edges.
                    float i = (event.getX() - startX) * MAX_SEEK / getWidth();
                    if (i > MAX_SEEK) {
                        i = MAX_SEEK;
                    }
                    if (i < -MAX_SEEK) {
                        i = -MAX_SEEK;
                    }
                    onChangeX(Math.round(i));
                } else if (flg_now == FLAG_Y_L || flg_now == FLAG_Y_R) {
                    tochTime++;
                    // Down is positive, so on a 1080 px tall view dragging up 216 px gives -2,
                    // which the Y handlers turn into an increase.
                    float i = (event.getY() - startY) * MAX_Y / getHeight();
                    if (i > MAX_Y) {
                        i = MAX_Y;
                    }
                    if (i < -MAX_Y) {
                        i = -MAX_Y;
                    }
                    onChangeY(flg_now, Math.round(i));
                }
            }
            break;

        }
        // Consuming every event, including ACTION_DOWN, is what keeps the following move and up
        // events coming to this listener.
        return true;
    }

    //notice 手指按下
    protected void touchEventDown() {

    }

    //notice 手指抬起
    protected void touchEventUp() {

    }

    private LightWidget mLightWidget;

    /**
     * Created once, centred at 95x90 dp and invisible; later calls return the same view.
     */
    private LightWidget buildLightWidget() {
        if (mLightWidget == null) {
            FrameLayout.LayoutParams voiceLp;

            voiceLp = new FrameLayout.LayoutParams(UITools.dip2px(getContext(), 95),
                    UITools.dip2px(getContext(), 90));
            voiceLp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

            mLightWidget = new LightWidget(getContext());
            mLightWidget.setVisibility(INVISIBLE);
            addView(mLightWidget, voiceLp);
        }

        return mLightWidget;
    }

    private VoiceWidget mVoiceWidget;

    private VoiceWidget buildVoiceWidget() {
        if (mVoiceWidget == null) {
            FrameLayout.LayoutParams voiceLp;

            voiceLp = new FrameLayout.LayoutParams(UITools.dip2px(getContext(), 95),
                    UITools.dip2px(getContext(), 90));
            voiceLp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

            mVoiceWidget = new VoiceWidget(getContext());
            mVoiceWidget.setVisibility(INVISIBLE);
            addView(mVoiceWidget, voiceLp);
        }

        return mVoiceWidget;
    }

    //this flag for stream change
    private int mCurrentVoice;
    private int mCurrentLight;
    private int mMaxVoice;
    private int mMaxLight;
    /**
     * Filled lazily by getAudioManager; onChangeY relies on onStartY having done so before any
     * volume change.
     */
    AudioManager mAudioManager = null;

    private AudioManager getAudioManager() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        }

        return mAudioManager;
    }

    //notice 当X轴方向改变，开始改变的时刻
    protected void onStartX() {
        // The base only checks validity; subclasses override to react to a horizontal drag
        // starting.
        if (!isGestureValidity()) return;
    }

    private void onStartY(int direction) {
        if (!isGestureValidity()) return;

        if (direction == FLAG_Y_L) {
            if (buildLightWidget().getVisibility() != VISIBLE) {
                buildLightWidget().setVisibility(VISIBLE);
            }

            try {
                // Reads the system brightness on its 0-255 scale; if that fails, the window's 0-1
                // brightness is scaled up instead when the context is an Activity.
                mCurrentLight = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            } catch (Exception e) {
                e.printStackTrace();
                if (getContext() instanceof Activity) {
                    mCurrentLight = (int) (((Activity) getContext()).getWindow().getAttributes().screenBrightness * 255);
                }
            }
            // The ceiling is fixed at 255 to match the system brightness scale used above.
            mMaxLight = 255;

        } else if (direction == FLAG_Y_R) {
            if (buildVoiceWidget().getVisibility() != VISIBLE) {
                buildVoiceWidget().setVisibility(VISIBLE);
            }
            mCurrentVoice = getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);// 当前的媒体音量
            mMaxVoice = getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }

    }

    protected void onChangeX(int Xchang) {
        if (!isGestureValidity()) return;

        // With seeking off, or in the base class at all, a horizontal offset has no effect.
        if (!isSeekEnable) {
            return;
        }
    }

    //notice Y轴方向改变中
    private void onChangeY(int direction, int Ychang) {
        if (!isGestureValidity()) return;

        if (direction == FLAG_Y_L) {

            // Each vertical step moves brightness 10 units from the starting value: starting at
            // 100, a step of -2 gives 120, clamped to 0..mMaxLight.
            int t = mCurrentLight - Ychang * 10;
            if (t > mMaxLight) {
                t = mMaxLight;
            }
            if (t < 0) {
                t = 0;
            }

            // A failed write to the system setting is ignored, so the window-level brightness
            // below still applies.
            try {
                Settings.System.putInt(getContext().getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS, t);
            } catch (Exception e) {
            }

            if (getContext() instanceof Activity) {
                Activity activity = (Activity) getContext();
                Window window = activity.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                //下面第二个值应该在0与1之间
                lp.screenBrightness = t / 255f;
                window.setAttributes(lp);
            }

            if (mMaxLight == 0) {
                buildLightWidget().refreshLight(0);
            } else {
                // Shown as a percentage: t = 128 gives 128*100/255 = 50.
                buildLightWidget().refreshLight(t * 100 / mMaxLight);
            }
            return;
        } else if (direction == FLAG_Y_R) {
            // One vertical step changes volume by one index from the starting value, clamped to
            // 0..mMaxVoice.
            int t = mCurrentVoice - Ychang;
            if (t > mMaxVoice) {
                t = mMaxVoice;
            }
            if (t < 0) {
                t = 0;
            }

            if (mAudioManager != null) {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, t, 0);
            }
            // With a maximum of 15 and t = 9 the overlay shows 9*100/15 = 60.
            buildVoiceWidget().refreshVoice(t * 100 / mMaxVoice);
            return;
        }
    }


    //notice 当X轴方向改变，结束改变的时刻
    protected void stopChangeX() {

    }

    //notice 当Y轴方向改变，结束改变的时刻
    private void stopChangeY(int direction) {
        // Only hides the overlay that the matching direction showed.
        if (!isGestureValidity()) return;

        if (direction == FLAG_Y_L) {
            if (buildLightWidget().getVisibility() == VISIBLE) {
                buildLightWidget().setVisibility(INVISIBLE);
            }

            return;
        } else if (direction == FLAG_Y_R) {
            if (buildVoiceWidget().getVisibility() == VISIBLE) {
                buildVoiceWidget().setVisibility(INVISIBLE);
            }

            return;
        }
    }

    //控制界面的手势是否有效
    protected boolean isGestureValidity() {
        // The base always allows gestures; a subclass returning false silences the start, change
        // and vertical-stop handlers.
        return true;
    }

}
