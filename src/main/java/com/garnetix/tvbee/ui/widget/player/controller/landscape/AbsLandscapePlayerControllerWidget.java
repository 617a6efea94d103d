/*
 * Turns drags on a landscape player overlay into three gestures: a horizontal drag for seeking, a
 * vertical drag on the left half for screen brightness, and one on the right half for music
 * volume. onTouch records where a press starts and locks the gesture to one axis once the finger
 * passes a small threshold. It then feeds offsets from that start point, scaled and clamped, to
 * the start, change and stop steps of the chosen gesture. Brightness and volume are handled here
 * with centred indicator widgets created on first use, while the seek steps and the touch down/up
 * steps are empty hooks for subclasses.
 */
package com.garnetix.tvbee.ui.widget.player.controller.landscape;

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
import com.garnetix.tvbee.ui.widget.player.controller.extra.LightWidget;
import com.garnetix.tvbee.ui.widget.player.controller.extra.VoiceWidget;
import com.garnetix.tvbee.util.Logger;

/**
 * 横屏播放器控制器的父类
 *
 * 负责：监听用于左右滑动的各种事件
 */
public abstract class AbsLandscapePlayerControllerWidget extends FrameLayout implements View.OnTouchListener {
    private static final String TAG = "touch";

    public AbsLandscapePlayerControllerWidget(Context context) {
        super(context);
        init();
    }

    public AbsLandscapePlayerControllerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AbsLandscapePlayerControllerWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Registers the view as its own touch listener, so gestures are read through onTouch; every
     * constructor calls it.
     */
    private void init() {
        setOnTouchListener(this);
    }

    /* ****************************************************************************************** */
    // 以下是为实现手势功能，而覆写的方法

    /**
     * 操作参数
     */
    protected boolean isSeekEnable = false;

    private float startX;
    private float startY;

    /**
     * Gesture lock states: one per press, chosen on the first move past the threshold and reset to
     * FLAG_NULL on both press and release.
     */
    private final int FLAG_NULL = 0;// 未知
    private final int FLAG_X = 2;// 表示操作X，即手动滑动播放进度
    private final int FLAG_Y_L = -1;// 表示操作Y左，即滑动亮度（小于屏幕1/2）
    private final int FLAG_Y_R = 1;// 表示操作Y右，即滑动声音（大于屏幕1/2）
    private int flg_now = FLAG_NULL;// 当前操作的标记

    /**
     * Distance in pixels the finger must move from the press point on an axis before a gesture is
     * chosen, so a tap with slight jitter starts nothing.
     */
    private final float MAX_PROTECT_OFFSET = 20;
    /**
     * A drag across the full width maps to 60 units, so in a 1080 px wide view a 540 px drag gives
     * 30; results are clamped to plus or minus this value.
     */
    private final int MAX_SEEK = 60;    // 表示经过整个屏幕的秒数
    /**
     * A drag across the full height maps to 10 steps; brightness moves 10 per step and volume 1
     * per step.
     */
    private final int MAX_Y = 10;// 表示滑动到顶部或者底部视为10

    private int tochTime = 0;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns true for every event so the view keeps receiving the move and up events of a
        // gesture it started.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                tochTime++;
                touchEventDown();
                // Clears any lock left from an earlier press and takes this point as the origin
                // that all later offsets are measured from.
                flg_now = FLAG_NULL;
                startX = event.getX();
                startY = event.getY();
                Logger.d(TAG, "--->UN 手势操作， 按下！ X:" + event.getX() + ", Y:" + event.getY());
            }
            break;
            case MotionEvent.ACTION_UP: {
                // Stop steps run only for the gesture that was locked, so a tap without movement
                // ends with just touchEventUp.
                touchEventUp();
                if (flg_now == FLAG_X) {
                    stopChangeX();
                }
                if (flg_now == FLAG_Y_L || flg_now == FLAG_Y_R) {
                    stopChangeY(flg_now);
                }
                flg_now = FLAG_NULL;
                Logger.d(TAG, "--->UN 手势操作，弹起！  X:" + event.getX() + ", Y:" + event.getY());
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // Horizontal movement is tested first, so a diagonal move past the threshold on
                // both axes becomes a seek.
                if (flg_now == FLAG_NULL) {
                    if (event.getX() - startX > MAX_PROTECT_OFFSET || event.getX() - startX < -MAX_PROTECT_OFFSET) {
                        flg_now = FLAG_X;
                        onStartX();
                        Logger.d(TAG, "--->UN 嗅探到越界，触发X轴向改变");
                    } else if (event.getY() - startY > MAX_PROTECT_OFFSET || event.getY() - startY < -MAX_PROTECT_OFFSET) {
                        // The side is fixed by where the finger is when the threshold is crossed:
                        // at or left of the middle means brightness, otherwise volume.
                        if (event.getX() <= getWidth() / 2) {
                            flg_now = FLAG_Y_L;
                        } else {
                            flg_now = FLAG_Y_R;
                        }
                        onStartY(flg_now);
                        Logger.d(TAG, "--->UN  嗅探到越界，触发Y轴向改变");
                    }
                } else if (flg_now == FLAG_X) {
                    tochTime++;
                    // The offset is always measured from the press point, not from the previous
                    // move, so onChangeX gets the total drag; the clamp keeps it in range if the
                    // finger leaves the view.
                    float offset = (event.getX() - startX) * MAX_SEEK / this.getWidth();
                    if (offset > MAX_SEEK) {
                        offset = MAX_SEEK;
                    }
                    if (offset < -MAX_SEEK) {
                        offset = -MAX_SEEK;
                    }
                    onChangeX(Math.round(offset));
                } else if (flg_now == FLAG_Y_L || flg_now == FLAG_Y_R) {
                    tochTime++;
                    // Y grows downward, so dragging up gives a negative offset: in a 720 px tall
                    // view a 360 px upward drag gives -5, which onChangeY turns into an increase.
                    float offset = (event.getY() - startY) * MAX_Y / this.getHeight();
                    if (offset > MAX_Y) {
                        offset = MAX_Y;
                    }
                    if (offset < -MAX_Y) {
                        offset = -MAX_Y;
                    }
                    onChangeY(flg_now, Math.round(offset));
                }

            }
            break;
        }
        return true;
    }

    /**
     * 点击事件处理-按下
     */
    protected void touchEventDown() {
    }

    /**
     * 点击事件处理-弹起
     */
    protected void touchEventUp() {
    }

    /* ****************************************************************************************** */

    // 亮度和音量控制
    /**
     * 最大亮度
     */
    private int mMaxLight;
    /**
     * 当前亮度
     */
    private int mCurrentLight;
    /**
     * 最大音量
     */
    private int mMaxVoice;
    /**
     * 当前音量
     */
    private int mCurrentVoice;

    private VoiceWidget mVoiceWidget;
    private LightWidget mLightWidget;

    /**
     * Creates the indicator once, centred at 95 by 90 dp and hidden, and adds it as a child; later
     * calls return the same instance.
     */
    private VoiceWidget buildVoiceWidget() {
        if (null == mVoiceWidget) {
            // 添加voiceWidget
            LayoutParams voiceLp = new LayoutParams(UITools.dip2px(getContext(), 95), UITools.dip2px(getContext(), 90));
            voiceLp.gravity = Gravity.CENTER;

            mVoiceWidget = new VoiceWidget(getContext());
            mVoiceWidget.setVisibility(View.INVISIBLE);

            addView(mVoiceWidget, voiceLp);
        }
        return mVoiceWidget;
    }

    /**
     * Same setup as the volume indicator (created on first use, centred, hidden), here for
     * brightness.
     */
    private LightWidget buildLightWidget() {
        if (null == mLightWidget) {
            // 添加lightWidget
            LayoutParams voiceLp = new LayoutParams(UITools.dip2px(getContext(), 95), UITools.dip2px(getContext(), 90));
            voiceLp.gravity = Gravity.CENTER;

            mLightWidget = new LightWidget(getContext());
            mLightWidget.setVisibility(View.INVISIBLE);

            addView(mLightWidget, voiceLp);
        }
        return mLightWidget;
    }

    AudioManager mAudioManager = null;

    /**
     * Looked up on first use; onStartY calls this for a volume drag, which fills mAudioManager
     * before onChangeY reads the field directly.
     */
    private AudioManager getAudioManager() {
        if (null == mAudioManager) {
            mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        return mAudioManager;
    }

    /**
     * 仅在处理seek时使用
     */
    protected void onStartX() {
        // The base version only checks the gate and does nothing else; it is the hook run once
        // when the horizontal lock is taken.
        if (!isGestureValidity()) {
            return;
        }
    }

    /**
     * 亮度或声音的控制初始化
     */
    private void onStartY(int type) {
        if (!isGestureValidity()) {
            return;
        }
        // Shows the matching indicator and takes a snapshot of the current level once per gesture;
        // each later change is computed from this snapshot plus the total offset, not accumulated.
        if (type == FLAG_Y_L) {
            if (buildLightWidget().getVisibility() != View.VISIBLE) {
                buildLightWidget().setVisibility(View.VISIBLE);
            }

            try {
                // Reads the system brightness setting, which is on a 0..255 scale; if that fails
                // and the view sits in an Activity, the window brightness (a 0..1 fraction) is
                // scaled to the same range instead.
                mCurrentLight = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            } catch (Exception e) {
                e.printStackTrace();
                if (getContext() instanceof Activity) {
                    mCurrentLight = (int) (((Activity) getContext()).getWindow().getAttributes().screenBrightness * 255);
                }
            }
            mMaxLight = 255;
        } else if (type == FLAG_Y_R) {
            if (buildVoiceWidget().getVisibility() != View.VISIBLE) {
                buildVoiceWidget().setVisibility(View.VISIBLE);
            }

            // Volume uses the music stream, in that stream's own index range from 0 to its
            // maximum.
            mCurrentVoice = getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
            mMaxVoice = getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * 每次走seek，调用自己的seek的方法
     *
     * @param offset
     *            spot的变量
     */
    protected void onChangeX(int offset) {
        // Receives the clamped total horizontal drag from the press point, rounded to an int; the
        // base version does nothing beyond the gate check.
        if (!isGestureValidity()) {
            return;
        }
    }

    /**
     * 每次走亮度或者声音
     *
     * @param type
     *            亮度或声音
     * @param offset
     *            变化值
     */
    private void onChangeY(int type, int offset) {
        if (!isGestureValidity()) {
            return;
        }

        if (type == FLAG_Y_L) {
            // Each vertical step moves brightness by 10 of 255: from 100, an offset of -5 gives
            // 150, and the result is clamped to 0..mMaxLight.
            int target = mCurrentLight - offset * 10;
            if (target > mMaxLight) {
                target = mMaxLight;
            }
            if (target < 0) {
                target = 0;
            }

            try {
                // Writes the system setting and ignores any failure, for example when the app may
                // not change system settings; the window brightness set below still applies to
                // this Activity.
                Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, target);
            } catch (Exception e) {
            }
            if (getContext() instanceof Activity) {
                Window window = ((Activity) getContext()).getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                // Window brightness takes a fraction, so 150 becomes about 0.59.
                lp.screenBrightness = target / 255.0f;
                window.setAttributes(lp);
            }

            // The indicator gets a percentage computed with integer division: 150 * 100 / 255 =
            // 58.
            if (mMaxLight == 0) {
                buildLightWidget().refreshLight(0);
            } else {
                buildLightWidget().refreshLight(target * 100 / mMaxLight);
            }
        } else if (type == FLAG_Y_R) {
            // Volume moves one index per step: from 7 with offset -3 the target is 10, then it is
            // clamped to 0..mMaxVoice.
            int target = mCurrentVoice - offset;
            if (target > mMaxVoice) {
                target = mMaxVoice;
            }
            if (target < 0) {
                target = 0;
            }

            if (mAudioManager != null) {
                // Flags 0 sets the level without showing the system volume UI or playing a sound.
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, target, 0);
            }
            // The indicator gets a percentage of the stream maximum; for example 10 of 15 gives
            // 66.
            buildVoiceWidget().refreshVoice(target * 100 / mMaxVoice);

        }
    }

    /**
     * Hook run on release after a seek gesture; empty here and not gated.
     */
    protected void stopChangeX() {
    }

    /**
     * Only hides the indicator; the brightness and volume written during the drag stay as they
     * are.
     */
    private void stopChangeY(int type) {
        if (!isGestureValidity()) {
            return;
        }

        if (type == FLAG_Y_L) {
            if (buildLightWidget().getVisibility() == View.VISIBLE) {
                buildLightWidget().setVisibility(View.INVISIBLE);
            }
        } else if (type == FLAG_Y_R) {
            if (buildVoiceWidget().getVisibility() == View.VISIBLE) {
                buildVoiceWidget().setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Gate checked by the start and change steps and by stopChangeY; a subclass can return false
     * to make those steps return without acting.
     */
    protected boolean isGestureValidity() {
        return true;
    }
}
