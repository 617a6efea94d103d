/*
 * Hosts the main tabbed screen. After storage permissions are granted, or directly below Android
 * 6.0, it fetches a configuration and caches its map and share parts, starts a version check, sets
 * preference flags and opens the first tab of the bottom bar. Tabs are switched through
 * MainBottomWidget, both at start and from selectItem. The back key turns a landscape screen back
 * to portrait, and otherwise needs two presses within 800 ms to exit the app. Activity results go
 * to the sharing library and the bottom bar, and a connected WebSocket service is shut down and
 * unbound on destroy.
 */
package com.garnetix.tvbee.android.ui.act.home;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.UMShareAPI;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.DefaultDecodeCallbackImp;
import com.garnetix.tvbee.android.logic.api.GlobalApiTask;
import com.garnetix.tvbee.android.logic.api.beans.ConfigureBean;
import com.garnetix.tvbee.android.tools.ACacheTools;
import com.garnetix.tvbee.android.tools.PreferenceTools;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.AppManager;
import com.garnetix.tvbee.android.ui.act.AbsBaseActivity;
import com.garnetix.tvbee.android.ui.act.livedata.websocket.WebSocketService;
import com.garnetix.tvbee.android.ui.widget.MainBottomWidget;
import com.garnetix.tvbee.android.ui.window.CheckVersionDialog;
import com.garnetix.tvbee.android.util.Logger;
import com.garnetix.tvbee.android.util.RequestPermissionsUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.act_main_tab)
public class MainTabAct extends AbsBaseActivity {

    /**
     * Preference keys that writePreferences sets to true each time the first tab is shown.
     */
    public static final String CACHE_HOME = "CACHE_HOME";
    public static final String CACHE_CHANNEL = "CACHE_CHANNEL";
    public static final String CACHE_CHANNEL_A = "CACHE_CHANNEL_A";
    public static final String CACHE_CHANNEL_LIST_A = "CACHE_CHANNEL_LIST_A";
    public static final String CACHE_CHANNEL_LIST_B = "CACHE_CHANNEL_LIST_B";
    public static final String CACHE_CHANNEL_LIST_C = "CACHE_CHANNEL_LIST_C";
    public static final String CACHE_CHANNEL_LIST_D = "CACHE_CHANNEL_LIST_D";
    public static final String CACHE_CHANNEL_LIST_E = "CACHE_CHANNEL_LIST_E";

    // 映射
    public static final String CONFIGURE_MAP = "CONFIGURE_MAP";
    /**
     * The store name and key together locate the cached map part of the ConfigureBean, and
     * GetMyTextCallback replaces this entry on each successful fetch with usable data; the share
     * pair below works the same way for the share profile.
     */
    public static final String CONFIGURE_MAP_KEY = "CONFIGURE_MAP_KEY";

    // 分享
    public static final String CONFIGURE_SHARE = "CONFIGURE_SHARE";
    public static final String CONFIGURE_SHARE_KEY = "CONFIGURE_SHARE_KEY";

    @ViewInject(R.id.mian_center_view_pager)
    private FrameLayout mContainer;// 这里是其他页面布局的容器

    @ViewInject(R.id.main_bottom_bar)
    private MainBottomWidget mMainBottomBar;// 这里真正筛选控制内容

    /**
     * 0 when idle and 1 during the 800 ms after a first back press; exitApp reads it to choose
     * between warning and exiting.
     */
    private int quitCount = 0;

    @SuppressWarnings("ResourceType")
    @Override
    public void setContentView() {
        // The @ViewInject fields, mContainer and mMainBottomBar, stay null until this injection
        // from the @ContentView layout has run.
        x.view().inject(this);
    }

    @Override
    public void initView() {

        // On Android 6.0 and above the startup steps run only inside requestPermissionSuccess, so
        // the config fetch, version check and first tab wait for both storage permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//操作系统是否大于6.0
            permissionsUtils = new RequestPermissionsUtils();// 这里动态申请权限
            permissionsUtils.requestPermissions(this, new RequestPermissionsUtils.OnRequestPermissionListener() {
                @Override
                public void requestPermissionSuccess() {

                    GlobalApiTask.getMyText(new GetMyTextCallback());
                    new CheckVersionDialog(getContext()).check();
                    showFirstTab();
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {//6.0以下
            GlobalApiTask.getMyText(new GetMyTextCallback());
            new CheckVersionDialog(getContext()).check();
            showFirstTab();

        }

    }

    private class GetMyTextCallback extends DefaultDecodeCallbackImp {

        /**
         * Errors are ignored, so any configuration cached earlier stays in place.
         */
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onSuccess(JSONObject jsonObj) {

            Logger.LogShitou("--->UN 回执我的配置信息 ： " + jsonObj.toString());

            // A missing or empty data object leaves the cache untouched; otherwise both entries
            // are removed and then rewritten from the parsed bean.
            JSONObject _data = jsonObj.getJSONObject("data");
            if (null != _data && !_data.isEmpty()) {
                ConfigureBean configureBean = JSON.parseObject(_data.toString(), ConfigureBean.class);
                ACacheTools.get(getContext(), CONFIGURE_MAP).remove(CONFIGURE_MAP_KEY);
                ACacheTools.get(getContext(), CONFIGURE_SHARE).remove(CONFIGURE_SHARE_KEY);

                ACacheTools.get(getContext(), CONFIGURE_MAP).put(CONFIGURE_MAP_KEY, configureBean.getMap());
                ACacheTools.get(getContext(), CONFIGURE_SHARE).put(CONFIGURE_SHARE_KEY, configureBean.getShare_profile());

                Logger.LogShitou("--->UN 解析后的配置信息 ： " + configureBean.toString());
            }

        }


        @Override
        public void onFinished() {
        }
    }

    private void showFirstTab() {

        writePreferences();

        mContainer.setVisibility(View.VISIBLE);
        // Position 0 with key 0 and a 0 payload opens the first tab, through the same call that
        // selectItem uses.
        mMainBottomBar.performClickIndex(0, 0, 0);

    }

    private void writePreferences() {
        PreferenceTools.getInstance().writePreferences("HOME_PLAYORSTOP", true);

        PreferenceTools.getInstance().writePreferences(CACHE_HOME, true);
        PreferenceTools.getInstance().writePreferences(CACHE_CHANNEL, true);
        PreferenceTools.getInstance().writePreferences(CACHE_CHANNEL_A, true);
        PreferenceTools.getInstance().writePreferences(CACHE_CHANNEL_LIST_A, true);
        PreferenceTools.getInstance().writePreferences(CACHE_CHANNEL_LIST_B, true);
        PreferenceTools.getInstance().writePreferences(CACHE_CHANNEL_LIST_C, true);
        PreferenceTools.getInstance().writePreferences(CACHE_CHANNEL_LIST_D, true);
    }

    private RequestPermissionsUtils permissionsUtils;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 设置 SSO 回调 ， 这一个主要用在第三方分享
         */
        UMShareAPI.get(MainTabAct.this).onActivityResult(requestCode, resultCode, data);
        // The bottom bar also receives every result, but the call is skipped while the injected
        // field is still null.
        if (mMainBottomBar != null) {
            mMainBottomBar.onActivityResult(requestCode, resultCode, data);
        }

    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // permissionsUtils is created only on Android 6.0 and above, the versions where initView
        // asks for runtime permissions.
        permissionsUtils.doNext(this, requestCode, grantResults, permissions);
    }

    public void selectItem(int position, int key, Object object) {
        mMainBottomBar.performClickIndex(position, key, object);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Back is always consumed and returns true. In landscape it only switches to portrait;
        // otherwise it goes to the double-press exit check. Other keys get the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                exitApp();
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    protected void exitApp() {
        // Example: a press at 0 ms shows the toast and sets quitCount to 1. A second press at 500
        // ms exits, while one at 900 ms finds the counter reset by the delayed runnable and shows
        // the toast again.
        if (quitCount == 0) {
            UITools.showToast(getContext(), "双击退出应用" + getResources().getString(R.string.app_name));
            quitCount = 1;
            // The Handler uses the looper of the main thread it is created on, so the reset runs
            // on the same thread that reads quitCount.
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                public void run() {
                    quitCount = 0;
                }
            };
            handler.postDelayed(runnable, 800);
        } else {
          AppManager.getInstance().AppExit(getContext().getApplicationContext());// 最彻底关闭
        }
    }


    /********
     * WS 初始化
     *****/
    @Nullable
    private WebSocketService wsService;
    /**
     * wsService is taken from the binder when the service connects through this connection, and
     * onDestroy checks it to decide whether to shut down and unbind.
     */
    private ServiceConnection wsConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            wsService = ((WebSocketService.ServiceBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shutdown and unbind run only if a connection has delivered a service.
        if (wsService != null) {
            wsService.prepareShutdown();
            unbindService(wsConnection);
        }
    }
}
