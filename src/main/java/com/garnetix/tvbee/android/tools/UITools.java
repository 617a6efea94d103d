/*
 * Holds the device screen size and a scale factor, and uses them to turn design-sized values into
 * pixels. It also converts dp and sp units, sizes views, sets margins and backgrounds, and shows
 * short toasts. init stores the screen size and derives mainScale, which stays 1.0 until then. XW,
 * XH, setViewSize and addCommDivLine all read that factor, and onChangeFrame swaps the axes and
 * recomputes it, so these calls share mutable static state. Every toast helper first checks
 * isContextFinish, so a toast appears only for an Activity that is not finishing.
 */
package com.garnetix.tvbee.android.tools;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garnetix.tvbee.android.logic.api.exception.CustomApiException;
import com.garnetix.tvbee.android.util.Logger;

import java.net.ConnectException;

import org.xutils.ex.HttpException;

/**
 * UI管理器
 */
public class UITools {

    private static final String TAG = "UITools";

    /**
     * 获取设备宽度， px
     */
    public static int SCREEN_WIDTH = 480;

    /**
     * 获取设备高度，px
     */
    public static int SCREEN_HEIGHT = 800;

    /**
     * @hide
     */
    private static int DESIGN_WIDTH = 720;

    /**
     * @hide
     */
    private static int DESIGN_HEIGHT = 1280;

    /**
     * @hide
     */
    private static int ORIENTATION = Configuration.ORIENTATION_PORTRAIT;

    /**
     * 获取缩放比
     */
    public static float mainScale = 1.0f;

    /**
     * 系统参数初始化
     *
     * @param screenWidth 设备宽度 px
     * @param srceenHeight 设备高度 px
     */
    public static void init(int screenWidth, int srceenHeight) {
        SCREEN_WIDTH = screenWidth;
        SCREEN_HEIGHT = srceenHeight;
        // Takes the smaller of the two axis ratios so a design fits on both axes; for example,
        // 1080x2340 against 720x1280 gives min(1.828, 1.5) = 1.5.
        mainScale = Math.min(SCREEN_HEIGHT * 1.0f / DESIGN_HEIGHT, SCREEN_WIDTH * 1.0f / DESIGN_WIDTH);
        Logger.i("--->UN 设备宽度：" + SCREEN_WIDTH + "， 设备高度：" + SCREEN_HEIGHT + "屏幕密度 ： " + mainScale);
        Logger.i("--->UN 宽度缩放比：" + (SCREEN_WIDTH * 1.0f / DESIGN_WIDTH) + "高度缩放比：" + SCREEN_HEIGHT * 1.0f / DESIGN_HEIGHT);
    }

    /**
     * Swaps width and height for both the screen and design sizes, then recomputes mainScale.
     * Portrait 1080x1920 on 720x1280 becomes 1920x1080 on 1280x720, which keeps the scale at 1.5.
     * init never sets ORIENTATION, which starts as portrait, so the sizes given to init are
     * treated as portrait ones.
     */
    public static void onChangeFrame(int orientation) {
        // Only a switch to an orientation that differs from the recorded one swaps the axes. A
        // repeated value returns unchanged.
        if (orientation == ORIENTATION) {
            return;
        }
        // This is an XOR swap of two ints without a temporary, so the three assignments must run
        // in exactly this order.
        SCREEN_WIDTH = SCREEN_WIDTH ^ SCREEN_HEIGHT;
        SCREEN_HEIGHT = SCREEN_HEIGHT ^ SCREEN_WIDTH;
        SCREEN_WIDTH = SCREEN_WIDTH ^ SCREEN_HEIGHT;
        DESIGN_WIDTH = DESIGN_WIDTH ^ DESIGN_HEIGHT;
        DESIGN_HEIGHT = DESIGN_HEIGHT ^ DESIGN_WIDTH;
        DESIGN_WIDTH = DESIGN_WIDTH ^ DESIGN_HEIGHT;
        mainScale = Math.min(SCREEN_HEIGHT * 1.0f / DESIGN_HEIGHT, SCREEN_WIDTH * 1.0f / DESIGN_WIDTH);
        // The new orientation is recorded only after the swap, so a later call with the same value
        // is a no-op.
        ORIENTATION = orientation;
    }

    /**
     * 根据缩放比计算高度
     */
    public static int XH(int designHeight) {
        // Adding 0.5 before the int cast rounds to the nearest value for non-negative input; at
        // scale 1.5, 101 gives 151.5 + 0.5 = 152. Negative input is truncated toward zero, so -3
        // at scale 1.0 gives -2.
        return (int) (mainScale * designHeight + 0.5f);
    }

    /**
     * 根据缩放比计算宽度
     */
    public static int XW(int designWidth) {
        // Uses the same mainScale as XH, so design widths and heights scale by one factor and
        // design aspect ratios are kept.
        return (int) (mainScale * designWidth + 0.5f);
    }

    /**
     * convert dip units to pixels.
     */
    public static int dip2px(Context context, float dpValue) {
        // density is pixels per dp; at 2.0, 10.3dp gives 20.6 + 0.5, which truncates to 21.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * convert pixels to dip units.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Divides by density instead; 30px at density 2.0 gives 15 + 0.5, which truncates to 15.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * convert pixels to scaled pixel units.
     */
    public static int px2sp(Context context, float pxValue) {
        // scaledDensity also includes the user's font-size setting, so the same px value maps to
        // fewer sp when fonts are enlarged.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * convert  scaled pixel units to pixels.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static void setBackgroundDrawable(View view, Drawable itemBkg) {
        if (view != null) {
            // setBackground exists only from API 16, so older devices use setBackgroundDrawable; a
            // null view is ignored.
            if (Build.VERSION.SDK_INT < 16) {
                view.setBackgroundDrawable(itemBkg);
            } else {
                view.setBackground(itemBkg);
            }
        }
    }

    /**
     * Any context that is not an Activity, null included, counts as finished. As a result, helpers
     * built on this show nothing for application or service contexts.
     */
    public static boolean isContextFinish(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return true;
    }

    /**
     * 设置View的尺寸
     *
     * @param view 显示组件
     */
    public static void setViewSize(View view, int reqWidth, int reqHeight) {
        int _reqWidth;
        int _reqHeight;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // MATCH_PARENT and WRAP_CONTENT are negative sentinels and pass through unscaled; any
        // other value is treated as a design size and scaled.
        _reqWidth = (reqWidth == ViewGroup.LayoutParams.MATCH_PARENT || reqWidth == ViewGroup.LayoutParams.WRAP_CONTENT) ? reqWidth : UITools.XW(reqWidth);
        _reqHeight = (reqHeight == ViewGroup.LayoutParams.MATCH_PARENT || reqHeight == ViewGroup.LayoutParams.WRAP_CONTENT) ? reqHeight : UITools.XH(reqHeight);
        // With no params yet, plain ViewGroup.LayoutParams are attached. Existing params are
        // changed in place, so their subclass and any margins stay as they were.
        if (null == lp) {
            try {
                view.setLayoutParams(new ViewGroup.LayoutParams(_reqWidth, _reqHeight));
            } catch (Exception e) {
                throw new RuntimeException();
            }
        } else {
            lp.width = _reqWidth;
            lp.height = _reqHeight;
        }
    }

    /**
     * 设置View的 Margins
     * 注意： 当前方法只能支持LinearLayout的组件
     *
     * @param view 显示组件
     */
    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        // The cast throws ClassCastException unless the view holds LinearLayout.LayoutParams.
        // Margins are raw pixels, not scaled, and a view with no params is left unchanged.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (lp != null) {
            lp.setMargins(left, top, right, bottom);
        }
    }

    /**
     * 显示Toast
     */
    public static final void showToast(Context context, String text) {
        if (context != null && !UITools.isContextFinish(context)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 系统统一——成功 提示
     */
    public static final void ShowSuccessCustomToast(Context context, String text) {
        if (!UITools.isContextFinish(context)) {
            ShowCustomToast(context, null, text);
        }
    }

    /**
     * 系统统一——HTTP错误 提示
     */
    public static final void ShowHttpErrorCustomToast(Context context, Throwable ex) {
        // The trace is printed before the finishing check, so it is logged even when no toast
        // shows. ConnectException is tested first, and any Throwable matching none of the three
        // types gets the generic message.
        ex.printStackTrace();
        if (!UITools.isContextFinish(context)) {
            if (ex instanceof ConnectException) {
                ShowCustomToast(context, null, TextTools.buildConnectErrorMessage(ex));
            } else if (ex instanceof HttpException) {
                ShowCustomToast(context, null, TextTools.buildHttpErrorMessage((HttpException) ex));
            } else if (ex instanceof CustomApiException) {
                ShowCustomToast(context, null, TextTools.buildHttpErrorMessage((CustomApiException) ex));
            } else {
                ShowCustomToast(context, null, TextTools.buildHttpErrorMessage(ex));
            }
        }
    }

    /**
     * 系统统一——HTTP逻辑错误 提示
     */
    public static final void ShowLogicErrorCustomToast(Context context, String text) {
        if (!UITools.isContextFinish(context)) {
            ShowCustomToast(context, null, text);
        }
    }

    /**
     * 系统统一——错误 提示
     */
    public static final void ShowErrorCustomToast(Context context, String text) {
        if (!UITools.isContextFinish(context)) {
            ShowCustomToast(context, null, text);
        }
    }

    /**
     * 彩色Toast 提示
     *
     * @param context 上下文
     * @param icon 图标
     * @param text 展示文本
     */
    private static final void ShowCustomToast(Context context, Drawable icon, String text) {
        // The finishing check is repeated here, and null or empty text shows nothing.
        if (UITools.isContextFinish(context)) {
            return;
        } else if (TextUtils.isEmpty(text)) {
            return;
        }
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * 构建默认-通用分割线
     */
    public static View addCommDivLine(ViewGroup rootView, int leftM) {
        View line = null;
        // Only a LinearLayout root gets a line; for any other root the method returns null.
        if (!(rootView instanceof LinearLayout)) {
            // 仅支持线性布局
        } else {
            // Height is one design pixel via XH, which rounds to 0 when mainScale is below 0.5.
            // The left margin is in dp via dip2px, and no background is set here.
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UITools.XH(1));
            llp.setMargins(dip2px(rootView.getContext(), leftM), 0, 0, 0);
            line = new View(rootView.getContext());
            rootView.addView(line, llp);
        }
        return line;
    }

    public static int getScreenWidth(Context context) {
        // Reads the live display metrics rather than the cached SCREEN_WIDTH, so init and
        // onChangeFrame do not affect the result.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }


}
