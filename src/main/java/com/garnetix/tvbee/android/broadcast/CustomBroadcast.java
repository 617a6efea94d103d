/*
 * Callback contract for reacting to intent events and to database-change events identified by an
 * integer state, plus two source-only annotations for marking such state parameters.
 */
package com.garnetix.tvbee.android.broadcast;

import android.content.Intent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 自定义的一些广播
 */
public interface CustomBroadcast {
	void onRcEvent(Intent data);
	
	void onRcDbEvent(int state);

	/**
	 * 标注广播接收状态参数：Broadcast 的 state 位(可组合)
	 */
	@Retention(RetentionPolicy.SOURCE)
	@interface BroadcastKindDes {
	}

	/**
	 * 标注数据库变化广播的类型参数：Broadcast 的 state
	 */
	@Retention(RetentionPolicy.SOURCE)
	@interface CustomBroadcastTag {
	}
}
