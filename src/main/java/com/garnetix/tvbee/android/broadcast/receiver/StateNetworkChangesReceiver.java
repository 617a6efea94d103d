/*
 * Reports active non-WiFi connections to a single registered listener when a connectivity
 * broadcast arrives, provided background data is allowed. The UMTS-without-roaming branch and the
 * other branch log and call the listener the same way, so any mobile or other non-WiFi network
 * triggers OperatorNetwork.
 */
package com.garnetix.tvbee.android.broadcast.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.garnetix.tvbee.android.util.Logger;

/**
 * 广播：网络状态改变、运营商网络改变
 */
public class StateNetworkChangesReceiver extends BroadcastReceiver {
	private StateNetworkChangesListener stateNetworkChangesListener;

	/**
	 * Only one listener is held; setting a new one replaces the old, and
	 * removeOnStateNetworkChangesListener stops callbacks without unregistering the receiver.
	 */
	public void setOnStateNetworkChangesListener(StateNetworkChangesListener stateNetworkChangesListener) {
		this.stateNetworkChangesListener = stateNetworkChangesListener;
	}

	public void removeOnStateNetworkChangesListener() {
		stateNetworkChangesListener = null;
	}

	// 网络状态改变回调
	public interface StateNetworkChangesListener {
		void OperatorNetwork();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager mConnectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		NetworkInfo info = mConnectivity.getActiveNetworkInfo();

		// No active network, or background data turned off, means no callback, so losing
		// connectivity is never reported.
		if (info != null && mConnectivity.getBackgroundDataSetting()) {
			int type = info.getType();
			int subType = info.getSubtype();
			// WiFi 下不回调
			if (type != ConnectivityManager.TYPE_WIFI) {
				if (type == ConnectivityManager.TYPE_MOBILE && subType == TelephonyManager.NETWORK_TYPE_UMTS // 联通3G
						&& mTelephony.isNetworkRoaming() == false) {
					Logger.i("- *******网络变化广播********_ 其它");
					if (stateNetworkChangesListener != null) {
						stateNetworkChangesListener.OperatorNetwork();
					}
				} else {
					Logger.i("- *******网络变化广播********_ 其它");
					if (stateNetworkChangesListener != null) {
						stateNetworkChangesListener.OperatorNetwork();
					}
				}
			}
		}
	}
}
