/*
 * Turns one-finger drags on the player into gestures. A horizontal drag becomes a seek offset that
 * is handed to overridable hooks. A vertical drag on the left half sets screen brightness, and on
 * the right half it sets music volume, with a centered overlay showing the level. flg_now holds
 * the direction locked for the current touch: ACTION_DOWN records the start point, ACTION_MOVE
 * first locks a direction and then reports offsets measured from that start point, and ACTION_UP
 * ends the gesture. The start callbacks capture baseline levels that the change callbacks then
 * adjust.
 */
package com.garnetix.tvbee.android.ui.widget.player.controller;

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

import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.widget.player.controller.extra.LightWidget;
import com.garnetix.tvbee.android.ui.widget.player.controller.extra.VoiceWidget;
import com.garnetix.tvbee.android.util.Logger;

/**
 * Subclasses react through touchEventDown, touchEventUp, onStartX, onChangeX, stopChangeX and
 * isGestureValidity; the brightness and volume handling is private and fixed.
 */
public abstract class AbsGesturePlayerControllerWidget extends FrameLayout implements View.OnTouchListener {


    protected boolean isSeekEnable = false;

    private LightWidget mLightWidget;
    private VoiceWidget mVoiceWidget;

    public AbsGesturePlayerControllerWidget(Context context) {
        super(context);
        init();
    }

    public AbsGesturePlayerControllerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AbsGesturePlayerControllerWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The view is its own touch listener, so every touch on it goes through onTouch.
        this.setOnTouchListener(this);
    }

    private float startX;
    private float startY;






    /**
     * FLAG_Y_L and FLAG_Y_R both mean vertical movement and differ only in the screen half, which
     * selects brightness or volume.
     */
    private final int FLAG_NULL = 0;
    private final int FLAG_X = 2;
    private final int FLAG_Y_L = -1;
    private final int FLAG_Y_R = 1;
    /**
     * Reset to FLAG_NULL on both down and up, so each new touch has to cross the threshold again
     * before any change callback runs.
     */
    private int flg_now = FLAG_NULL;//当前滑动的方向
    /**
     * Pixels of travel on one axis before a direction is locked; smaller moves count as a tap.
     */
    private final float MAX_PROTECT_OFFSET = 20f;//最大偏移量
    /**
     * onChangeX receives values from -60 to 60, and a drag across the full width maps to 60.
     */
    private final int MAX_SEEK = 60;//最大可见调整时间
    /**
     * onChangeY receives values from -10 to 10, and a drag over the full height maps to 10.
     */
    private final int MAX_Y = 10;//最大可见调整大小
    private int tochTime = 0;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://每一次制造新的触点打断旧触点~
                tochTime++;
                touchEventDown();
                // Clears any direction left over if an earlier touch never delivered ACTION_UP.
                flg_now = FLAG_NULL;
                startX = event.getX();
                startY = event.getY();

                Logger.d(TAG, "--->UN 手势操作， 按下！ X:" + event.getX() + ", Y:" + event.getY());
                break;
            case MotionEvent.ACTION_UP:
                touchEventUp();
                // Stop callbacks run only for a locked direction; a tap that never passed the
                // threshold triggers only touchEventUp.
                if (flg_now == FLAG_X) {
                    stopChangeX();
                }
                if (flg_now == FLAG_Y_L || flg_now == FLAG_Y_R) {
                    stopChangeY(flg_now);
                }
                flg_now = FLAG_NULL;
                Logger.d(TAG, "--->UN 手势操作，弹起！  X:" + event.getX() + ", Y:" + event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (flg_now == FLAG_NULL) {
                    // 未激活	检测移动
                    if (event.getX() - startX > MAX_PROTECT_OFFSET || event.getX() - startX < -MAX_PROTECT_OFFSET) {
                        // 启动X轴校正点
                        flg_now = FLAG_X;
                        onStartX();
                        Logger.d(TAG, "--->UN 嗅探到越界，触发X轴向改变");
                    } else if (event.getY() - startY > MAX_PROTECT_OFFSET || event.getY() - startY < -MAX_PROTECT_OFFSET) {
                        // 启动Y轴校正点
                        if (event.getX() <= getWidth() / 2) {
                            flg_now = FLAG_Y_L;
                        } else {
                            flg_now = FLAG_Y_R;
                        }
                        onStartY(flg_now);
                        Logger.d(TAG, "--->UN  嗅探到越界，触发Y轴向改变");
                    }
                } else {
                    // 已激活	检测动作
                    if (flg_now == FLAG_X) {
                        // 快进快退支持
                        tochTime++;
                        // The offset is measured from the down point, not from the last move. On a
                        // 1080 px wide view, a 540 px drag right gives 540*60/1080 = 30; a drag
                        // wider than the view would exceed 60, so it is clamped.
                        float tmp = (event.getX() - startX) * MAX_SEEK / getWidth();
                        if (tmp > MAX_SEEK) {
                            tmp = MAX_SEEK;
                        }
                        if (tmp < -MAX_SEEK) {
                            tmp = -MAX_SEEK;
                        }
                        // Rounding means onChangeX can see the same value on several consecutive
                        // moves.
                        onChangeX(Math.round(tmp));
                    } else if (flg_now == FLAG_Y_L || flg_now == FLAG_Y_R) {
                        tochTime++;
                        // Y grows downward, so an upward drag is negative: on a 1920 px tall view,
                        // a 384 px upward drag gives -2.
                        float tmp = (event.getY() - startY) * MAX_Y / getHeight();
                        if (tmp > MAX_Y) {
                            tmp = MAX_Y;
                        }
                        if (tmp < -MAX_Y) {
                            tmp = -MAX_Y;
                        }
                        onChangeY(flg_now, Math.round(tmp));
                    }
                }
                break;
        }
        // Consuming ACTION_DOWN is what makes the view receive the MOVE and UP events that follow.
        return true;
    }

    protected void touchEventDown() {

    }

    protected void touchEventUp() {
    }

    private static final String TAG = "touch";


    private int mMaxVoice;
    private int mCurrentVoice;

    private int mCurrentLight;
    private int mMaxLight;



    /**
     * Created once on first use as a 95x90 dp centered overlay, invisible until a volume gesture
     * shows it, so later calls reuse the same child.
     */
    private VoiceWidget buildVoiceWidget() {
        if (mVoiceWidget == null) {
            LayoutParams voiceLp = new LayoutParams(UITools.dip2px(getContext(), 95), UITools.dip2px(getContext(), 90));
            voiceLp.gravity = Gravity.CENTER;
            mVoiceWidget = new VoiceWidget(getContext());
            mVoiceWidget.setVisibility(View.INVISIBLE);
            this.addView(mVoiceWidget, voiceLp);
        }
        return mVoiceWidget;
    }

    private LightWidget buildLightWidget() {
        if (mLightWidget == null) {
            LayoutParams lightLp = new LayoutParams(UITools.dip2px(getContext(), 95), UITools.dip2px(getContext(), 90));
            lightLp.gravity = Gravity.CENTER;
            mLightWidget = new LightWidget(getContext());
            mLightWidget.setVisibility(View.INVISIBLE);
            this.addView(mLightWidget, lightLp);
        }
        return mLightWidget;
    }


    /**
     * Filled by getAudioManager; onChangeY reads this field directly, so it relies on onStartY
     * having run first for the volume side.
     */
    AudioManager mAudioManager = null;

    private AudioManager getAudioManager() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        return mAudioManager;
    }


    /**
     * Empty hook for subclasses, called once when a horizontal gesture is locked.
     */
    protected void onStartX() {
        if (isGestureValidity()) {

        }
    }

    /**
     * Captures baseline levels. onChangeY applies the whole offset to these values on every move,
     * so moving back toward the start point restores the original level.
     */
    private void onStartY(int type) {
        if (isGestureValidity()) {
            if (type == FLAG_Y_L) {
                if (this.buildLightWidget().getVisibility() != VISIBLE) {
                    this.buildLightWidget().setVisibility(VISIBLE);
                }
                try {
                    // The system setting ranges from 0 to 255. If reading it throws, the window's
                    // 0..1 brightness is scaled to 0..255 instead; if the context is not an
                    // Activity, the value from the previous gesture is kept.
                    mCurrentLight = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (getContext() instanceof Activity) {
                        mCurrentLight = (int) (((Activity) getContext()).getWindow().getAttributes().screenBrightness * 255);
                    }
                }
                mMaxLight = 255;
            } else if (type == FLAG_Y_R) {
                if (this.buildVoiceWidget().getVisibility() != VISIBLE) {
                    this.buildVoiceWidget().setVisibility(VISIBLE);
                }

                mCurrentVoice = getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
                mMaxVoice = getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            }
        }
    }

    protected void onChangeX(int c) {
        if (isGestureValidity()) {

        }
    }

    private void onChangeY(int type, int c) {
        if (isGestureValidity()) {
            if (type == FLAG_Y_L) {
                // Each step is 10 levels and is subtracted, so dragging up brightens. With a
                // baseline of 100 and c = -2, the target is 120, clamped to 0..255.
                int targetLignt = mCurrentLight - c * 10;
                if (targetLignt > mMaxLight) {
                    targetLignt = mMaxLight;
                }
                if (targetLignt < 0) {
                    targetLignt = 0;
                }
                try {
                    // Writing the system setting can throw, for example without permission; the
                    // error is ignored and the window attribute below still changes this
                    // activity's brightness.
                    Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, targetLignt);
                } catch (Exception e) {
                }

                if (getContext() instanceof Activity) {
                    Window localWindow = ((Activity) getContext()).getWindow();
                    WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
                    // Window brightness is a 0..1 fraction: 120 becomes about 0.47.
                    localLayoutParams.screenBrightness = targetLignt / 255.0F;
                    localWindow.setAttributes(localLayoutParams);
                }
                if (mMaxLight == 0)
                    buildLightWidget().refreshLight(0);
                else
                    buildLightWidget().refreshLight(targetLignt * 100 / mMaxLight);

            } else if (type == FLAG_Y_R) {


                // One volume index per step, subtracted so that dragging up raises the volume,
                // then clamped to 0..max.
                int targetVoice = mCurrentVoice - c;
                if (targetVoice > mMaxVoice) {
                    targetVoice = mMaxVoice;
                }
                if (targetVoice < 0) {
                    targetVoice = 0;
                }

                if (mAudioManager != null) {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVoice, 0);
                }

                // With 7 of 15, this sends 7*100/15 = 46 percent.
                buildVoiceWidget().refreshVoice(targetVoice * 100 / mMaxVoice);
            }
        }
    }

    protected void stopChangeX() {

    }

    /**
     * Hides only the overlay of the side that was active during this gesture.
     */
    private void stopChangeY(int type) {
        if (isGestureValidity()) {
            if (type == FLAG_Y_L) {
                if (this.buildLightWidget().getVisibility() == VISIBLE) {
                    this.buildLightWidget().setVisibility(INVISIBLE);
                }
            } else if (type == FLAG_Y_R) {
                if (this.buildVoiceWidget().getVisibility() == VISIBLE) {
                    this.buildVoiceWidget().setVisibility(INVISIBLE);
                }
            }
        }
    }

    /**
     * Every brightness and volume handler is gated on this hook, so a subclass returning false
     * turns those gestures off while touch tracking and the down/up hooks continue.
     */
    protected boolean isGestureValidity() {
        return true;
    }

}
