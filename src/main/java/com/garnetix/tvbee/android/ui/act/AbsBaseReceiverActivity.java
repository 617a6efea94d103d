/*
 * Base activity that registers, in onCreate, a system broadcast receiver, a local broadcast
 * receiver and content observers for the event kinds set as bit flags in recevierState. It removes
 * all of them in onDestroy. Both receivers pass each non-null intent to
 * CustomBroadcastUtils.doBroadcastEvent with this activity as the CustomBroadcast target, and this
 * activity is also passed to buildObserver. Registration happens only in onCreate, so a subclass
 * must add its flags before calling super.onCreate; flag changes made later do not re-register
 * anything.
 */
package com.garnetix.tvbee.android.ui.act;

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

import com.garnetix.tvbee.android.broadcast.CustomBroadcast;
import com.garnetix.tvbee.android.broadcast.CustomBroadcastUtils;
import com.garnetix.tvbee.android.util.Logger;

import java.util.Map;

/**
 * 广播功能扩展
 */
@SuppressWarnings("unused")
public class AbsBaseReceiverActivity extends FragmentActivity implements CustomBroadcast {

    private static final String TAG = "AbsBaseReceiverActivity";
    /**
     * 广播状态，0 表示不接收任何广播
     */
    private int recevierState = 0;

    /**
     * 数据库监听器对列
     */
    private Map<Integer, ContentObserver> mContentObservers = null;
    /**
     * The no-argument constructor binds this Handler to the looper of the thread that constructs
     * the activity; it is then passed to buildObserver.
     */
    private Handler mObserverHandler = new Handler();

    /**
     * 本地接收器
     */
    private BroadcastReceiver mLocalReceiver = null;

    /**
     * 系统广播接收器
     */
    private BroadcastReceiver mSysReceiver = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When recevierState is still zero, all three register calls do nothing.
        registerSysReceiver();
        registerLocalReceiver();
        registerDatabaseChangeObserver();
    }

    @Override
    protected void onDestroy() {
        // Tearing down before super.onDestroy keeps receivers and observers from outliving the
        // activity.
        unregisterSysReceiver();
        unRegisterLocalReceiver();
        unRegisterDatabaseChangeObserver();
        super.onDestroy();
    }

    private void registerLocalReceiver() {
        IntentFilter intentFilter;
        // The filter is built from the current mask, and an already created receiver object is
        // reused.
        if (recevierState != 0) {
            intentFilter = CustomBroadcastUtils.buildLocalIntentFilter(recevierState);
            if (null == mLocalReceiver) {
                mLocalReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (intent != null) {
                            CustomBroadcastUtils.doBroadcastEvent(AbsBaseReceiverActivity.this, intent);
                        }
                    }
                };
            }
            // Goes through LocalBroadcastManager, so only broadcasts sent within this process
            // reach it; the system receiver below registers on the activity context instead.
            LocalBroadcastManager.getInstance(this).registerReceiver(mLocalReceiver, intentFilter);
        }
    }

    private void registerSysReceiver() {
        IntentFilter intentFilter;
        if (recevierState != 0) {
            intentFilter = CustomBroadcastUtils.buildSysIntentFilter(recevierState);
            if (null == mSysReceiver) {
                mSysReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (intent != null) {
                            CustomBroadcastUtils.doBroadcastEvent(AbsBaseReceiverActivity.this, intent);
                        }
                    }
                };
            }
            registerReceiver(mSysReceiver, intentFilter);
        }
    }

    private void registerDatabaseChangeObserver() {
        if (recevierState != 0) {
            // Replaces any earlier map, which holds the observers keyed by integer so they can be
            // unregistered later.
            mContentObservers = CustomBroadcastUtils.buildObserver(this, mObserverHandler, this, recevierState);
        }
    }

    private void unregisterSysReceiver() {
        // Unregistering depends only on whether the receiver was created, regardless of the
        // current recevierState.
        if (mSysReceiver != null) {
            unregisterReceiver(mSysReceiver);
        }
    }

    private void unRegisterLocalReceiver() {
        if (mLocalReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalReceiver);
        }
    }

    private void unRegisterDatabaseChangeObserver() {
        // Each observer is unregistered from the content resolver and the map is dropped, so a
        // second call does nothing.
        if (null != mContentObservers && mContentObservers.size() != 0) {
            ContentObserver observer;
            for (Integer key : mContentObservers.keySet()) {
                observer = mContentObservers.remove(key);
                getContentResolver().unregisterContentObserver(observer);
            }
            mContentObservers = null;
        }
    }

    /**
     * 获取该对象中的定义的广播接收状态
     */
    protected int brcGetReceiverState() {
        // Returns a bit mask of CustomBroadcast kinds, where zero means onCreate registers
        // nothing.
        return recevierState;
    }

    /**
     * 添加广播接收状态
     */
    protected void brcAddRecevierState(@CustomBroadcast.BroadcastKindDes int stat) {
        // OR sets the given bits; for example, a state of 0b001 with 0b100 added becomes 0b101.
        this.recevierState |= stat;
    }

    /**
     * 清除广播接收状态
     */
    protected void brcClearRecevierState(@CustomBroadcast.BroadcastKindDes int stat) {
        // AND with the complement clears only the given bits; for example, 0b101 cleared by 0b100
        // becomes 0b001.
        this.recevierState &= ~stat;
    }

    @Override
    public void onRcEvent(Intent intent) {
        // The default handler only logs the action, or an empty string for a null intent.
        Logger.i("--->UN 收到广播[activity]:" + (intent != null ? intent.getAction() : ""));
    }

    /**
     * 接收到数据库变化的广播
     *
     * @param eBroadcastTag 广播类型
     */
    @Override
    public void onRcDbEvent(@CustomBroadcast.CustomBroadcastTag int eBroadcastTag) {

    }

}
