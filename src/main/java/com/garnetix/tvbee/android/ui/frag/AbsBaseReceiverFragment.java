/*
 * Registers a system broadcast receiver, a local broadcast receiver and database content observers
 * in onCreate, then unregisters them in onDestroy. The receivers are chosen from the bitmask
 * recevierState, which is read only during onCreate. A subclass therefore has to call
 * brcAddRecevierState before super.onCreate; with a mask of 0 nothing is registered. Both
 * receivers pass each non-null intent to CustomBroadcastUtils.doBroadcastEvent with this fragment
 * as the target. onRcEvent and onRcDbEvent are the default hooks, which subclasses override.
 */
package com.garnetix.tvbee.android.ui.frag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.garnetix.tvbee.android.broadcast.CustomBroadcast;
import com.garnetix.tvbee.android.broadcast.CustomBroadcastUtils;
import com.garnetix.tvbee.android.util.Logger;

import java.util.Map;

public class AbsBaseReceiverFragment extends Fragment implements CustomBroadcast {
    private static final String TAG = "AbsBaseReceiverActivity";

    /**
     * Bitmask of wanted events. 0 means no receivers and no observers.
     */
    private int recevierState = 0;
    /**
     * Observers keyed by integer, as built by CustomBroadcastUtils.buildObserver.
     */
    private Map<Integer, ContentObserver> mContentObservers = null;
    /**
     * Bound to the Looper of the thread that constructs the fragment. The observers built here
     * receive it.
     */
    private Handler mObserverHandler = new Handler();
    private BroadcastReceiver mLocalReceiver = null;
    private BroadcastReceiver mSysReceiver = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //===注册广播活动===
        registerSysReceiver();
        registerLocalReceiver();
        registerDatabaseChangeObserver();
    }

    @Override
    public void onDestroy() {
        //===注销广播活动===
        this.unregisterSysReceiver();
        // Unregistering runs before super.onDestroy, while getActivity still returns the host.
        this.unRegisterLocalReceiver();
        this.unRegisterDatabaseChangeObserver();
        super.onDestroy();
    }

    /*===================广播自定义存在START===================*/

    /**
     * 注册广播
     */
    private void registerLocalReceiver() {
        if (recevierState != 0) {
            IntentFilter ltFilter = CustomBroadcastUtils.buildLocalIntentFilter(recevierState);

            // The receiver object is created once and reused if registration runs again.
            if (mLocalReceiver == null)
                mLocalReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (intent != null)
                            CustomBroadcastUtils.doBroadcastEvent(AbsBaseReceiverFragment.this, intent);
                    }
                };

            // LocalBroadcastManager delivers only broadcasts sent within this app process.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mLocalReceiver, ltFilter);
        }
    }

    /**
     * 注册系统广播
     */
    private void registerSysReceiver() {
        if (recevierState != 0) {
            IntentFilter sysFilter = CustomBroadcastUtils.buildSysIntentFilter(recevierState);

            if (mSysReceiver == null)
                mSysReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (intent != null)
                            CustomBroadcastUtils.doBroadcastEvent(AbsBaseReceiverFragment.this, intent);
                    }
                };
            // Registered on the host activity, so unregisterSysReceiver must use the same
            // activity.
            getActivity().registerReceiver(mSysReceiver, sysFilter);
        }
    }

    /**
     * 注册DB数据变化监听
     */
    private void registerDatabaseChangeObserver() {
        if (recevierState != 0)
            mContentObservers = CustomBroadcastUtils.buildObserver(getActivity(), mObserverHandler, this, recevierState);
    }

    /**
     * 注销广播
     */
    private void unregisterSysReceiver() {
        // The null check covers a mask of 0, where no receiver was ever created.
        if (mSysReceiver != null)
            getActivity().unregisterReceiver(mSysReceiver);
    }

    /**
     * 注销广播
     */
    private void unRegisterLocalReceiver() {
        if (mLocalReceiver != null)
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mLocalReceiver);
    }

    /**
     * 注销DB广播
     */
    private void unRegisterDatabaseChangeObserver() {
        if (mContentObservers != null && mContentObservers.size() != 0) {
            for (Integer key : mContentObservers.keySet()) {
                ContentObserver target = mContentObservers.remove(key);
                getActivity().getContentResolver().unregisterContentObserver(target);
            }

            // The map is dropped once its observers have been handed back to the content resolver.
            mContentObservers = null;
        }
    }

    // =========基本配置========
    protected int brcGetReceiverState() {
        return recevierState;
    }

    /**
     * 接收状态管理
     *
     * @param stateValue
     */
    protected void brcAddRecevierState(int stateValue) {
        // Bitwise OR adds bits. For example, state 1 plus 4 gives 5, and adding 4 again leaves 5.
        recevierState |= stateValue;
    }

    /**
     * 清除某个广播监听
     *
     * @param stateValue
     */
    protected void brcClearRecevierState(int stateValue) {
        // AND with the complement clears only the given bits. For example, 5 with 4 cleared gives
        // 1, and clearing a bit that is not set changes nothing. Changes after onCreate do not
        // alter registrations already made.
        recevierState &= ~stateValue;
    }

    // =========基本配置========
    @Override
    public void onRcEvent(Intent bcI) {
        // The default only logs the action, or an empty string for a null intent.
        Logger.i("--->UN 收到广播[Fragment]:" + (bcI != null ? bcI.getAction() : ""));
    }

    /**
     * The default ignores database change events.
     */
    @Override
    public void onRcDbEvent(int resultId) {
    }

     /*===================广播自定义存在END===================*/
}
