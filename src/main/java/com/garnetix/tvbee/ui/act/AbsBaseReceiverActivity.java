/*
 * Base activity that, in onCreate, subscribes to local broadcasts, system broadcasts and content
 * observers selected by the bits in recevierState, and releases them in onDestroy. The state
 * starts at 0 and is read only during onCreate. A subclass must therefore add its bits with
 * brcAddRecevierState before calling super.onCreate, and later changes do not touch existing
 * registrations. Both receivers pass each non-null intent to CustomBroadcastUtils.doBroadcastEvent
 * along with this activity, which implements CustomBroadcast through two empty hooks.
 */
package com.garnetix.tvbee.ui.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import com.garnetix.tvbee.broadcast.CustomBroadcast;
import com.garnetix.tvbee.broadcast.CustomBroadcastUtils;

import java.util.Map;

/**
 * 集成本地广播，系统广播，数据库观察的基础 base类
 */
public class AbsBaseReceiverActivity extends FragmentActivity implements
		CustomBroadcast {
	private final static String TAG = AbsBaseReceiverActivity.class.getSimpleName();
	// 子类支持的广播事件
	private int recevierState = 0;
	// 内存数据监听器
	private Map<Integer, ContentObserver> mContentObservers = null;
	// 监听器的 handler
	private Handler mObserverHandler = new Handler();
	// 本地广播事件接收
	private BroadcastReceiver mLocalReceiver = null;
	// 系统广播事件接收
	private BroadcastReceiver mSysReceiver = null;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 注册相关的订阅
		registerSysReceiver();
		registerLocalReceiver();
		registerDatabaseChangeObserver();
	}

	@Override
	protected void onDestroy() {
		// 注销广播和注销数据库监听
		unregisterSysReceiver();
		unRegisterLocalReceiver();
		unRegisterDatabaseChangeObserver();
		// Teardown runs before super.onDestroy, mirroring onCreate, where registration follows
		// super.onCreate.
		super.onDestroy();
	}

	// 注册 本地广播
	private void registerLocalReceiver() {
		if (recevierState == 0)
			return;
		IntentFilter filter = CustomBroadcastUtils
				.buildLocalIntentFilter(recevierState);
		// The receiver is created once and reused, so onDestroy unregisters the same instance that
		// was registered.
		if (mLocalReceiver == null) {
			mLocalReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent == null)
						return;
					CustomBroadcastUtils.doBroadcastEvent(
							AbsBaseReceiverActivity.this, intent);
				}
			};
		}
		LocalBroadcastManager.getInstance(this).registerReceiver(mLocalReceiver,
				filter);
	}

	/**
	 * 注册系统广播
	 */
	private void registerSysReceiver() {
		if (recevierState == 0)
			return;
		IntentFilter filter = CustomBroadcastUtils
				.buildSysIntentFilter(recevierState);
		if (mSysReceiver == null) {
			mSysReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent == null)
						return;
					CustomBroadcastUtils.doBroadcastEvent(
							AbsBaseReceiverActivity.this, intent);
				}
			};
		}

		// Registered on the activity context, unlike the local receiver, which goes through
		// LocalBroadcastManager and receives only broadcasts sent inside this app.
		registerReceiver(mSysReceiver, filter);
	}

	/**
	 * 注册内容观察者
	 */
	private void registerDatabaseChangeObserver() {
		if (recevierState == 0)
			return;
		// The returned map is kept so that onDestroy can unregister each observer in it.
		mContentObservers = CustomBroadcastUtils.buildObserver(this,
				mObserverHandler, this, recevierState);
	}

	/**
	 * 注销系统广播
	 */
	private void unregisterSysReceiver() {
		if (mSysReceiver != null) {
			unregisterReceiver(mSysReceiver);
		}

	}

	/**
	 * 注销 本地广播
	 */
	private void unRegisterLocalReceiver() {
		if (mLocalReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(
					mLocalReceiver);
		}
	}

	/**
	 * 注销数据库内容观察者
	 */
	private void unRegisterDatabaseChangeObserver() {
		// Returns early when no bits were set at creation. The map is nulled afterwards, so a
		// second call does nothing.
		if (mContentObservers == null || mContentObservers.size() == 0)
			return;
		for (ContentObserver mObserver : mContentObservers.values()) {
			getContentResolver().unregisterContentObserver(mObserver);
		}
		mContentObservers = null;
	}

	protected int brcGetReceiverState() {
		return recevierState;
	}

	/**
	 * 添加订阅的事件
	 * 
	 * @param rs
	 */
	protected void brcAddRecevierState(int rs) {
		// Bits combine with OR: state 0b0010 plus 0b0100 gives 0b0110, and clearing 0b0010 later
		// leaves 0b0100.
		recevierState |= rs;
	}

	/**
	 * 取消订阅的事件
	 * 
	 * @param rs
	 */
	protected void brcClearRecevierState(int rs) {
		recevierState &= ~rs;
	}

	/**
	 * Empty default. A subclass overrides it to handle the events it subscribed to.
	 */
	@Override
	public void onRcEvent(Intent brcIntent) {

	}

	@Override
	public void onRcDbEvent(int br) {

	}
}
