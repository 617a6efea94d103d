/*
 * Update prompt that stays hidden until the server reports a newer version. check() notifies an
 * OnCVEventListener, requests the app version, parses the response's data field into
 * AppVersionBean and passes it to checkRemoteVersion. That method compares dotted version strings
 * with the local version name. When an update is needed, it fills the message and decides whether
 * the update is forced: the server flag, or a local version below the minimum. It then shows the
 * dialog through super.show(), since its own show() is empty. Confirming starts UploadService with
 * the download URL; on a forced update it also finishes the hosting Activity.
 */
package com.garnetix.tvbee.android.ui.window;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.common.GlobalVariable;
import com.garnetix.tvbee.android.logic.api.DefaultDecodeCallbackImp;
import com.garnetix.tvbee.android.logic.api.GlobalApiTask;
import com.garnetix.tvbee.android.logic.api.beans.AppVersionBean;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.service.UploadService;
import com.garnetix.tvbee.android.util.Logger;

public class CheckVersionDialog extends DefaultTextDialog {

    public CheckVersionDialog(Context context) {
        super(context);
        this.mContext = context;
        // Each constructor sets the title right away.
        initViews();
    }

    public CheckVersionDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        initViews();
    }

    public CheckVersionDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
        initViews();
    }

    private static final int MSG_UPDATE = 0x00010011;

    /**
     * Once true, the back key is swallowed and confirming also finishes the Activity.
     */
    private boolean isForcedUpdate = false;

    private String downloadUrl = null;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_UPDATE:
                    break;
            }
        }
    };

    private void checkRemoteVersion(AppVersionBean versionBean) {
        // A null bean does nothing; if any of the three version strings fails to split, the
        // failure is logged and the method returns without showing.
        if (versionBean != null) {
            //最新版本
            String[] _version = null;
            try{
                // split takes a regex, so the dot is escaped; a null version string throws here
                // and ends in the catch.
                _version = versionBean.getTarget_version().split("\\.");
            }catch (Exception e) {
                Logger.e("--->VERSION 远程版本号格式化错误！" + versionBean.getTarget_version());
                return;
            }

            //最低版本
            String[] _min = null;
            try{
                _min = versionBean.getMin_version().split("\\.");
            }catch (Exception e) {
                Logger.e("--->VERSION 最小版本号格式化错误！" + versionBean.getMin_version());
                return;
            }

            //本地版本
            String[] _local = null;
            try{
                _local = GlobalVariable.getInstance().getAppVersionName().split("\\.");
            }catch (Exception e) {
                Logger.e("--->VERSION 本地版本号格式化错误！" + GlobalVariable.getInstance().getAppVersionName());
                return;
            }

            // Stays false if the comparison throws, for example on a non-numeric part, so an
            // unreadable version never prompts.
            boolean needUpdate = false;
            try{
                //与本地版本比较
                needUpdate = checkVersion(_version, _local);
            }catch (Exception e){
                Logger.e("--->VERSION 版本比较失败：" + versionBean.getTarget_version() +", 本地版本:" + GlobalVariable.getInstance().getAppVersionName());
            }

            Logger.i("--->VERSION 是否需要升级：" + needUpdate);

            if (needUpdate) {
                //版本升级功能的介绍
                Logger.i("--->VERSION 升级功能：" + versionBean.getNotice());

                setData(versionBean.getNotice());
                downloadUrl = versionBean.getDownload_url();
                // A flag of 1 forces the update; any other value falls back to the minimum-version
                // check.
                boolean isForceGrade = versionBean.getForce_grade() == 1 ? true:false;
                if (!isForceGrade) {
                    //低于最低版本时必须强制升级
                    try{
                        // Forced when the minimum is above the local version: for minimum 1.2.0
                        // against local 1.1.9, 1 = 1, then 2 > 1, so the result is true.
                        isForceGrade = checkVersion(_min, _local);
                    }catch (Exception e){
                        Logger.e("--->VERSION 最低版本比较失败：" + versionBean.getMin_version() +", 本地版本:" + GlobalVariable.getInstance().getAppVersionName());
                    }
                }

                if (isForceGrade) {
                    // Leaves only the confirm path in the dialog.
                    setCacelBtnVisibility(View.GONE);
                    isForcedUpdate = true;
                }

                // When the context is already finished, nothing is shown.
                if (UITools.isContextFinish(mContext))
                    return;
                // super.show() is called because this class's own show() does nothing.
                super.show();
                setOnEventListener(new OnEventListener() {
                    @Override
                    public void result(boolean sure) {
                        //XXX:设定的下载链接
                        if (sure && downloadUrl != null && !UITools.isContextFinish(mContext)) {

                            // The download starts only for a positive result with a URL and a
                            // context that is not finished.
                            Intent intent = new Intent(mContext, UploadService.class);
                            //文件的下载地址
                            intent.putExtra("down_url", downloadUrl);
                            mContext.startService(intent);

                            if (isForcedUpdate) {
                                // The Activity is finished while the download continues in the
                                // service.
                                UITools.ShowSuccessCustomToast(mContext, "应用后台下载中,请稍后安装体验.");
                                if(mContext instanceof Activity)
                                    ((Activity)mContext).finish();
                            }
                        }
                    }
                });
            }
        }
    }

    //  测试网络版本： 0  1  5
    //  本地版本：     0  0  3

    //0<1 需要升级

    private boolean checkVersion(String[] version, String[] local) throws Exception {
        // Compares part by part up to the shorter array, and the first differing part decides.
        // Equal prefixes give false, so 1.2 against 1.2.1 is no update in either direction. For
        // remote 0.1.5 against local 0.0.3: 0 = 0, then 1 > 0, so the result is true. A
        // non-numeric part makes Integer.valueOf throw NumberFormatException to the caller.
        boolean result = false;
        if (version != null && version.length > 0 && local != null && local.length > 0) {
            int _v = 0, _l = 0;
            for (int i = 0; i < version.length && i < local.length; i++) {
                _v = Integer.valueOf(version[i]);
                _l = Integer.valueOf(local[i]);
                if (_v > _l) {
                    result = true;
                    break;
                } else if (_v < _l) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // While the update is forced, back returns true and is consumed, so the dialog cannot
            // be closed that way; otherwise back is handled normally.
            return !isForcedUpdate ? super.onKeyDown(keyCode, event) : isForcedUpdate;
        }
        return super.onKeyDown(keyCode, event);
    }

    //设置取消按钮及分隔线的可见性
    private void setCacelBtnVisibility(int visibility) {
        // Hides the cancel button together with its divider line; each is changed only if the
        // layout has it.
        View view = findViewById(R.id.dialog_cancel);
        if (view != null) {
            view.setVisibility(visibility);
        }
        view = findViewById(R.id.dialog_v_line);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Assigned in every constructor; it is used for the finished check, the toasts, the service
     * start and finishing the Activity.
     */
    private Context mContext;

    //设置标题
    private void initViews() {
        setDialogCommonTitle("发现新版本");
    }

    //只在检查到新版本后显示
    @Override
    public void show() {}

    //X-检查版本
    public void check() {
        // start() fires before the request; end() is sent from onFinished.
        if (mOnCVEventListener != null)
            mOnCVEventListener.start();

        //完成接口获取APP版本
        GlobalApiTask.getAppVersion(new DefaultDecodeCallbackImp() {
            @Override
            public void onSuccess(JSONObject jsonObj) {
            	Logger.i("--->VERSION 获取版本信息" + jsonObj);
            	//反序列化构建APP版本信息
                AppVersionBean _version = JSON.parseObject(jsonObj.getString("data"), AppVersionBean.class);
                // The response's data field holds the version info that is compared here.
                checkRemoteVersion(_version);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are only shown as a toast; the dialog stays hidden.
                UITools.ShowHttpErrorCustomToast(mContext, ex);
            }

            @Override
            public void onFinished() {
                if (mOnCVEventListener != null)
                    mOnCVEventListener.end();
            }
        });
    }
    //定义检查版本的回调
    public void setOnCVEventListener(OnCVEventListener l) {
        mOnCVEventListener = l;
    }

    private OnCVEventListener mOnCVEventListener;
    public interface OnCVEventListener {
        void start();

        void end();
    }
}
