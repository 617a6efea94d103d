/*
 * Fetches the latest app version from the server, compares it with the installed version, and
 * shows the dialog only when the remote version is newer. check starts the request and brackets it
 * with the OnCVEventListener start and end callbacks; the reply is parsed into an AppVersionBean
 * and passed to checkRemoteVersion. When an update is found, the release notes fill the text body,
 * and a mandatory flag of 1 hides the cancel button and blocks the back key. Confirming starts
 * UploadService with the download URL, and a forced update also finishes the hosting activity.
 */
package com.garnetix.tvbee.ui.window;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.common.GlobalVariable;
import com.garnetix.tvbee.logic.api.DefaultDecodeCallbackImp;
import com.garnetix.tvbee.logic.api.GlobalApiTask;
import com.garnetix.tvbee.logic.api.beans.AppVersionBean;
import com.garnetix.tvbee.tools.UITools;
import com.garnetix.tvbee.ui.service.UploadService;
import com.garnetix.tvbee.util.Logger;

import java.util.Arrays;

public class CheckVersionDialog extends DefaultTextDialog {

    public CheckVersionDialog(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public CheckVersionDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        initViews();
    }

    public CheckVersionDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        initViews();
    }

    /**
     * Set only when the server marks the update as mandatory; it drives both the back-key handling
     * and finishing the activity.
     */
    private boolean isForcedUpdate = false;
    /**
     * Stays null until an update is found, and the confirm handler does nothing while it is null.
     */
    private String downloadUrl = null;
    private static final int MSG_UPDATE = 0x00010011;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case MSG_UPDATE:
                    break;
            }
        }
    };

    /**
     * A null bean, or a version string that fails to split, leaves needUpdate false and nothing is
     * shown.
     */
    private void checkRemoteVersion(final AppVersionBean versionBean) {
        if (versionBean != null) {
            String[] _version = null, _local = null;
            try {
                _version = versionBean.getAppVersion().split("\\.");
            } catch (Exception e) {
                Logger.e("--->UN 远程版本号格式化错误！" + versionBean.getAppVersion());
            }
            try {
                _local = GlobalVariable.getInstance().getAppVersionName().split("\\.");
            } catch (Exception e) {
                Logger.e("--->UN 本地版本号格式化错误！" + GlobalVariable.getInstance().getAppVersionName());
            }
            Logger.i("--->UN 版本号比对：" + Arrays.toString(_version) + ", " + Arrays.toString(_local));
            boolean needUpdate = false;
            if (_version != null && _version.length > 0 && _local != null && _local.length > 0) {
                try {
                    int _l, _v;
                    // Compares dot-separated parts as numbers over their common length. For remote
                    // 1.2.10 against local 1.2.9: 1=1, 2=2, then 10>9 means an update is needed.
                    // For remote 1.3 against local 1.3.1, the common parts are equal and the extra
                    // local part is never compared, so no update.
                    for (int i = 0; i < _version.length && i < _local.length; i++) {
                        Logger.i("--->UN 比对" + _version[i] + ", " + _local[i]);
                        // A non-numeric part throws here, and the empty catch leaves needUpdate
                        // false because it is set only just before the break.
                        _v = Integer.valueOf(_version[i]);
                        _l = Integer.valueOf(_local[i]);
                        if (_v > _l) {
                            Logger.i("--->UN 发现需要升级" + _version[i] + ", " + _local[i]);
                            needUpdate = true;
                            break;
                        }
                        // a lower leading part means the remote version is older
                        if (_v < _l) {
                            break;
                        }
                    }
                } catch (Exception e) {
                }
            }

            Logger.i("--->UN 是否需要升级：" + needUpdate);
            if (needUpdate) {
                setData(versionBean.getAppExplain());
                downloadUrl = versionBean.getAppPath();
                try {
                    // A null or non-numeric flag throws NumberFormatException, so the update stays
                    // optional.
                    if (Integer.parseInt(versionBean.getIsMandatory()) == 1) {
                        setCacelBtnVisibility(View.GONE);
                        isForcedUpdate = true;
                    }
                } catch (NumberFormatException e) {
                    Logger.e("--->强制升级格式化错误！" + versionBean.getIsMandatory());
                }

                // Stops before showing if the context is finishing, so the dialog is not attached
                // to a dead window.
                if (UITools.isContextFinish(mContext))
                    return;
                // Calls the base show directly because this class's own show does nothing.
                super.show();

                // The listener is installed on each update that is found; only the done button
                // (sure == true) starts the download.
                setOnEventListener(new OnEventListener() {
                    @Override
                    public void result(boolean sure) {
                        if (sure && downloadUrl != null && !UITools.isContextFinish(mContext)) {
                            Intent i = new Intent(mContext, UploadService.class);
                            i.putExtra("down_url", downloadUrl);
                            mContext.startService(i);

                            if (isForcedUpdate) {
                                UITools.ShowSuccessCustomToast(mContext, "应用后台下载中,请稍后安装体验.");
                                if (mContext instanceof Activity) {
                                    ((Activity) mContext).finish();
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    private Context mContext;

    /**
     * Hides the divider together with the cancel button; both lookups tolerate a layout that lacks
     * either view.
     */
    private void setCacelBtnVisibility(int visibility) {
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
     * Runs after the base constructor has already built the content view, so the title view
     * exists.
     */
    private void initViews() {
        setDialogCommonTitle("发现新版本");
    }

    // only shown from checkRemoteVersion when an update is found
    @Override
    public void show() {
    }

    /**
     * onFinished calls end, so a listener can show progress between start and end.
     */
    public void check() {
        if(mOnCVEventListener != null) {
            mOnCVEventListener.start();
        }

        GlobalApiTask.getAppVersion(new DefaultDecodeCallbackImp() {
            @Override
            public void onSuccess(JSONObject jsonObj) {
                Logger.i("--->UN " + jsonObj);
                // The server reply carries the version data as a JSON string under the "Detail"
                // key, which is parsed a second time into the bean.
                checkRemoteVersion(JSON.parseObject(jsonObj.getString("Detail"), AppVersionBean.class));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                UITools.ShowHttpErrorCustomToast(mContext, ex);

            }

            @Override
            public void onFinished() {
                if(mOnCVEventListener != null) {
                    mOnCVEventListener.end();
                }
            }
        });
    }

    private OnCVEventListener mOnCVEventListener;
    public void setOnCVEventListener(OnCVEventListener mOnCVEventListener) {
        this.mOnCVEventListener = mOnCVEventListener;
    }

    public interface OnCVEventListener {
        void start();
        void end();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // During a forced update the back key is consumed (true), so the dialog cannot be
            // closed; otherwise it falls back to the default handling.
            return isForcedUpdate ? isForcedUpdate : super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
