/*
 * Dispatches push-service broadcasts by action. Registration, notification receipt, rich-push
 * callbacks and connection changes are only logged, custom messages go to a hook that does
 * nothing, and an opened notification is acted on only when this app's package is not on top of
 * the task stack. In that case handlePushMessage parses the JSON extra into a JpushBean and,
 * depending on its type string, opens the player, a web view or a reservation detail screen from
 * the application context.
 */
package com.garnetix.tvbee.android.broadcast.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.tvbee.android.logic.api.beans.JpushBean;
import com.garnetix.tvbee.android.logic.api.beans.ProgrameItemBean;
import com.garnetix.tvbee.android.ui.act.ReserveDetailAct;
import com.garnetix.tvbee.android.ui.act.WebviewActivity;
import com.garnetix.tvbee.android.ui.act.player.MediaPlayerAct;
import com.garnetix.tvbee.android.ui.widget.player.domain.MediaBean;
import com.garnetix.tvbee.android.util.Logger;

/**
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// printBundle runs before the action checks, so every incoming action, handled or not, has
		// its extras logged.
		Logger.d(TAG, "[JPushReceiver] 收到推送通知onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
			Logger.d(TAG, "[JPushReceiver] 接收Registration Id : " + regId);

		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			Logger.d(TAG, "[JPushReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
			processCustomMessage(context, bundle);

		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			Logger.d(TAG, "[JPushReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
			Logger.d(TAG, "[JPushReceiver] 接收到推送下来的通知的ID: " + notifactionId);

		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			Logger.d(TAG, "[JPushReceiver] 用户点击打开了通知");
			// A tap becomes navigation only when the app is not in front; when it is already
			// showing, nothing is opened here.
			if (!isAppForeground(context, "com.garnetix.tvbee")) { // 判断应用退出状态 ，程序是否处于活动状态
				handlePushMessage(context, intent);
			}

		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
			Logger.d(TAG, "[JPushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

		} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			Logger.w(TAG, "[JPushReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Logger.d(TAG, "[JPushReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// The known int and boolean keys are read with their typed getters; any other key goes
			// through getString, which yields null for non-string values, so those show as null in
			// the log.
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	private void processCustomMessage(Context context, Bundle bundle) {
	}

	// 判断应用是否退出
	public boolean isAppForeground(Context context, String packagename) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task's top activity is checked, so the app counts as foreground only when
		// one of its activities is at the very front.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		Logger.d("Debug", "pkg:" + cn.getPackageName());
		Logger.d("Debug", "cls:" + cn.getClassName());

		return packagename.equals(cn.getPackageName().trim());
	}

	/**
	 * 处理推送消息的跳转动作
	 * 
	 * @param context
	 * @param newIntent
	 */
	public static void handlePushMessage(Context context, Intent newIntent) {
		Bundle bundle = newIntent.getExtras();
		if (bundle != null) {
			String extras = bundle.getString("cn.jpush.android.EXTRA");
			JSONObject jo = JSON.parseObject   (extras);
			JpushBean jpushBean = new JpushBean();
			if (jo != null) {
				// The title defaults to an empty string when the payload has none.
				String title = "";
				if(jo.containsKey("title")){
					title = jo.getString("title");
				}
				if (jo.containsKey("pushType")) { // 节目推送：包含 pushType 字段
					Logger.d(TAG, "推送类型 = " + jo.getString("pushType"));
					jpushBean.setType(jo.getString("pushType"));
				}
				
				if (jo.containsKey("channel_id")) {
					Logger.d(TAG, "推送的频道 = " + jo.getString("channel_id"));
					jpushBean.setChannelId(jo.getString("channel_id"));
				}
				if (jo.containsKey("link_url")) {
					jpushBean.setLink_url(jo.getString("link_url"));
				}
				if (jo.containsKey("programe_id")) {
					jpushBean.setPrograme_id(jo.getString("programe_id"));
				}
				
				Logger.d(TAG, "推送过来的数据 == : " + jpushBean.toString());
				
				// 跳转到对应页面
				if(jpushBean.getType() != null){
					if(jpushBean.getType().equals("1")){//刷频道
						// Type 1 needs a non-empty channel id and starts the player with a blank
						// title.
						if(jpushBean.getChannelId() != null && !jpushBean.getChannelId().equals("")){
							Intent intent = new Intent(context, MediaPlayerAct.class);
							MediaBean _bean = new MediaBean();
							_bean.setTitle("");
							_bean.setChannelId(jpushBean.getChannelId());
							intent.putExtra("media", _bean);
							// FLAG_ACTIVITY_NEW_TASK is required because the activity is started
							// from the application context, outside any activity; CLEAR_TOP clears
							// whatever sits above an existing instance of it in that task.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							context.getApplicationContext().startActivity(intent);
						}
					}else if(jpushBean.getType().equals("2")){//h5页面处理
						if(jpushBean.getLink_url() != null && !jpushBean.getLink_url().equals("")){
							Intent intent = new Intent(context, WebviewActivity.class);
							intent.putExtra("webview_title", "");
							intent.putExtra("webview_url", jpushBean.getLink_url());
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							context.getApplicationContext().startActivity(intent);
						}
					}else if(jpushBean.getType().equals("3")){//跳转到预约
						// Unlike types 1 and 12, this only rejects null ids, so empty strings
						// still open the detail screen.
						if(jpushBean.getChannelId() != null && jpushBean.getPrograme_id() != null){
							Intent intent = new Intent(context, ReserveDetailAct.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							ProgrameItemBean programeItemBean = new ProgrameItemBean();
							programeItemBean.setChannel_id(jpushBean.getChannelId());
							programeItemBean.setPg_id(jpushBean.getPrograme_id());
							intent.putExtra("data", programeItemBean);
							// This call replaces the flags set above, leaving NEW_TASK combined
							// with CLEAR_TOP.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							context.getApplicationContext().startActivity(intent);
						}
					}else if(jpushBean.getType().equals("12")){//刷可回看的频道
						if(jpushBean.getChannelId() != null && !jpushBean.getChannelId().equals("")){
							Intent intent = new Intent(context, MediaPlayerAct.class);
							MediaBean _bean = new MediaBean();
							// Type 12 is the only branch that passes the pushed title to the
							// player.
							_bean.setTitle(title);
							_bean.setChannelId(jpushBean.getChannelId());
							intent.putExtra("media", _bean);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							context.getApplicationContext().startActivity(intent);
						}
					}
				}
			}
		}
	}
}
