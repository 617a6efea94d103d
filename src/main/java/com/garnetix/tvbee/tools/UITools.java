/*
 * Keeps process-wide screen and design sizes and one scale factor derived from them, used to turn
 * design-space sizes into pixels for the current screen. init sets the real screen size first, and
 * onChangeFrame swaps both size pairs on an orientation change. XH, XW, setViewSize and
 * addCommDivLine all read the resulting mainScale. Other helpers convert between dp, sp and px
 * from the context's display metrics, and the toast helpers show short text only while an Activity
 * context is not finishing.
 */
package com.garnetix.tvbee.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garnetix.tvbee.logic.api.exception.CustomApiException;
import com.garnetix.tvbee.util.Logger;

import java.net.ConnectException;

import org.xutils.ex.HttpException;

public class UITools {

	private static final String TAG = UITools.class.getSimpleName();

	/**
	 * 设备宽度
	 */
	public static int SCREEN_WIDTH = 480;
	/**
	 * 设备高度
	 */
	public static int SCREEN_HEIGHT = 800;
	/**
	 * 设计宽度
	 */
	private static int DESIGN_WIDTH = 720;
	/**
	 * 设计高度
	 */
	private static int DESIGN_HEIGHT = 1280;
	/**
	 * 屏幕方向
	 */
	private static int ORIENTATION = 1;
	/**
	 * 整体比例
	 */
	public static float mainScale = 1.0f;

	/**
	 * Takes the smaller of the height and width ratios so scaled content fits both ways. Example:
	 * 480x800 gives min(800/1280 = 0.625, 480/720 ≈ 0.667) = 0.625, while 1080x1920 gives 1.5 on
	 * both axes.
	 */
	public static void init(int screenWidth, int srceenHeight) {
		SCREEN_WIDTH = screenWidth;
		SCREEN_HEIGHT = srceenHeight;
		mainScale = Math.min(SCREEN_HEIGHT * 1.0f / DESIGN_HEIGHT,
				SCREEN_WIDTH * 1.0f / DESIGN_WIDTH);
		Logger.i("--->UN 设备宽度：" + SCREEN_WIDTH + "， 设备高度：" + SCREEN_HEIGHT
				+ "屏幕密度 ： " + mainScale);
		Logger.i("--->UN 宽度缩放比：" + (SCREEN_WIDTH * 1.0f / DESIGN_WIDTH) + "高度缩放比："
				+ (SCREEN_HEIGHT * 1.0f / DESIGN_HEIGHT));
	}

	/**
	 * ORIENTATION starts at 1, so a first call passing 1 leaves the sizes as init set them.
	 */
	public static void onChangeFrame(int orientation) {
		// Only a change of orientation swaps. The ORIENTATION check stops a repeated call from
		// swapping the sizes back.
		if (orientation == ORIENTATION)
			return;
		// 交换设备宽高与设计宽高
		SCREEN_WIDTH = SCREEN_WIDTH ^ SCREEN_HEIGHT;
		// XOR swap without a temporary, first for the screen pair and then for the design pair.
		SCREEN_HEIGHT = SCREEN_WIDTH ^ SCREEN_HEIGHT;
		SCREEN_WIDTH = SCREEN_WIDTH ^ SCREEN_HEIGHT;
		DESIGN_WIDTH = DESIGN_WIDTH ^ DESIGN_HEIGHT;
		DESIGN_HEIGHT = DESIGN_WIDTH ^ DESIGN_HEIGHT;
		DESIGN_WIDTH = DESIGN_WIDTH ^ DESIGN_HEIGHT;
		// Swapping both pairs together keeps the ratio unchanged: 800x480 against 1280x720 still
		// gives min(480/720, 800/1280) = 0.625, the same as before the swap.
		mainScale = Math.min(SCREEN_HEIGHT * 1.0f / DESIGN_HEIGHT,
				SCREEN_WIDTH * 1.0f / DESIGN_WIDTH);
		ORIENTATION = orientation;
	}

	/**
	 * 根据屏幕高度，重新修正对应值
	 */
	public static int XH(int h) {
		// XH and XW both use the single mainScale, not a per-axis ratio, then round half up: with
		// a scale of 0.625, XH(100) = (int)(62.5 + 0.5) = 63.
		return (int) ((mainScale * h) + 0.5f);
	}

	/**
	 * 根据屏幕宽度，重新修正对应值
	 */
	public static int XW(int w) {
		return (int) ((mainScale * w) + 0.5f);
	}

	/**
	 * density is pixels per dp, so a density of 2.0 turns 10dp into 20px. Adding 0.5 before the
	 * int cast rounds to nearest only for non-negative values, because the cast truncates toward
	 * zero.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static int px2sp(Context context, float pxValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}

	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	/**
	 * 兼容API之前的 View对象 背景设置 的工具
	 * 
	 * @param view
	 * @param itemBkg
	 */
	@SuppressWarnings("deprecation")
	public static void setBackgroundDrawable(View view, Drawable itemBkg) {
		if (view == null)
			return;
		// setBackground exists only from API 16, so older devices fall back to the deprecated
		// setter.
		if (Build.VERSION.SDK_INT < 16) {
			view.setBackgroundDrawable(itemBkg);
		} else {
			view.setBackground(itemBkg);
		}
	}

	/**
	 * 判断上下文对象是否已经finish（非Activity的上下文视为已finish）
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isContextFinish(Context context) {
		// Any non-Activity context, such as the application context, counts as finished, so every
		// toast helper here shows nothing for it.
		if ((context instanceof Activity)) {
			return ((Activity) context).isFinishing();
		}
		return true;
	}

	/**
	 * 设置view的宽高
	 * 
	 * @param v
	 * @param w
	 *            -1为match_parent, -2为wrap_content. 其它为PX为单位的绝对值 ,内部会格式化为实际的px像素值
	 * @param h
	 */
	public static void setViewSize(View v, int w, int h) {
		// -1 (MATCH_PARENT) and -2 (WRAP_CONTENT) pass through unchanged. Any other value is a
		// design-space size scaled by mainScale. Existing params are changed in place.
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		int w1 = (w == ViewGroup.LayoutParams.MATCH_PARENT || w == ViewGroup.LayoutParams.WRAP_CONTENT) ? w
				: XW(w);
		int h1 = (h == ViewGroup.LayoutParams.MATCH_PARENT || h == ViewGroup.LayoutParams.WRAP_CONTENT) ? h
				: XH(h);
		if (lp == null) {
			try {
				v.setLayoutParams(new ViewGroup.LayoutParams(w1,
						h1));
			} catch (Exception e) {
				throw new RuntimeException();
			}
		} else {
			lp.width = w1;
			lp.height = h1;
		}
	}

	/**
	 * 设置view界面边距
	 * 
	 * @param v
	 * @param l
	 * @param t
	 * @param r
	 * @param b
	 */
	public static void setViewMargins(View v, int l, int t, int r, int b) {
		// The cast requires the view's current params to be LinearLayout.LayoutParams. Margins are
		// used as raw pixels, without scaling.
		LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) v
				.getLayoutParams();
		if (llp != null) {
			llp.setMargins(l, t, r, b);
		}

	}

	public final static void showToast(Context context, String text) {
		if (UITools.isContextFinish(context))
			return;
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 成功提示
	 * 
	 * @param context
	 *            上下文
	 * @param text
	 *            被显示的文字
	 */
	public final static void ShowSuccessCustomToast(Context context, String text) {
		if (UITools.isContextFinish(context))
			return;
		ShowCustomToast(context, null, text);
	}

	/**
	 * http 网络错误提示
	 * 
	 * @param context
	 *            上下文
	 * @param ex
	 *            错误信息
	 */
	public final static void ShowHttpErrorCustomToast(Context context,
			Throwable ex) {
		if (UITools.isContextFinish(context)) {
			Logger.i("--->UN 无效的context！");
			return;
		}
		// The type checks run in order, and the first match picks the message. CustomApiException
		// shows its own message, and anything unmatched gets the generic text.
		if (ex instanceof ConnectException) {
			UITools.ShowCustomToast(context, null,
					TextTools.buildConnectErrorMessage(ex));
		} else if (ex instanceof HttpException) {
			UITools.ShowCustomToast(context, null,
					TextTools.buildHttpErrorMessage((HttpException) ex));
		} else if (ex instanceof CustomApiException) {
			UITools.ShowCustomToast(context, null,
					((CustomApiException) ex).getMessage());
		} else {
			UITools.ShowCustomToast(context, null,
					TextTools.buildUnknowHttpErrorMessage(ex));
		}

	}

	/**
	 * 内部逻辑错误提示
	 * 
	 * @param context
	 * @param text
	 */
	public final static void ShowLogicErrorCustomToast(Context context,
			String text) {
		if (UITools.isContextFinish(context))
			return;
		ShowCustomToast(context, null, text);
	}

	/**
	 * 自定义的错误提示
	 * 
	 * @param text
	 */
	public final static void ShowErrorCustomToast(Context context, String text) {
		if (UITools.isContextFinish(context))
			return;
		ShowCustomToast(context, null, text);
	}

	private final static void ShowCustomToast(Context context,
			Drawable icon, String title) {
		if (UITools.isContextFinish(context))
			return;
		// Null or empty text shows no toast, so an exception with a null message produces nothing.
		if (TextUtils.isEmpty(title))
			return;
		Toast.makeText(context, title, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 添加统一的分割线
	 */
	public static View addCommDivLine(ViewGroup rootView, int leftMargin) {
		// Only a LinearLayout parent gets a line: a full-width view XH(1) tall, which is 0 px when
		// mainScale is below 0.5, with a left margin given in dp.
		if (!(rootView instanceof LinearLayout)) {
			return null;
		}
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, XH(1));
		llp.setMargins(dip2px(rootView.getContext(), leftMargin), 0, 0, 0);
		View line = new View(rootView.getContext());
		rootView.addView(line, llp);
		return line;
	}

}
