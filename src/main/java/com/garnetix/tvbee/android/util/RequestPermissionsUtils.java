/*
 * Requests Android runtime permissions that are not yet granted and reports success through a
 * listener, either at once when everything is already granted or later when the activity's
 * permission results are passed to doNext. A single lazily created instance holds the most recent
 * listener, so doNext calls the listener set by the latest requestPermissions call. Only results
 * carrying WRITE_REQUEST_CODE are handled.
 */
package com.garnetix.tvbee.android.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.garnetix.tvbee.android.tools.UITools;

import java.util.ArrayList;

public class RequestPermissionsUtils {

    public static RequestPermissionsUtils permissionsUtils;

    public static final int WRITE_REQUEST_CODE = 10;

    private OnRequestPermissionListener onRequestPermissionListener;


    public static RequestPermissionsUtils getInstance() {
        if (permissionsUtils == null) {
            permissionsUtils = new RequestPermissionsUtils();
        }
        return permissionsUtils;
    }

    public void requestPermissions(Activity activity, final @NonNull OnRequestPermissionListener onRequestPermissionListener, final @NonNull String... permissions) {

        this.onRequestPermissionListener = onRequestPermissionListener;
        ArrayList<String> list = new ArrayList<>();

        for (String permission : permissions) {
            // Only permissions not yet granted are requested; already granted ones are left out of
            // the dialog.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                //该权限还没有授予
                list.add(permission);
            }
        }

        if (list.size() != 0) {
            String[] permissionlist = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                permissionlist[i] = list.get(i);
            }
            /**
             * 本Activity调用requestPermissions，申请权限。
             * ActivityCompat.requestPermissions(本activity,需要申请的权限字符串的集合,请求Code码);这将开始申请权限并显示机主交互框以供用户批准
             * 请求结果将通过int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults遍历传送给activity的onRequestPermissionsResult回调函数
             *
             */
            ActivityCompat.requestPermissions(activity, permissionlist, WRITE_REQUEST_CODE);

        } else {
           // With nothing missing, success fires synchronously and no dialog or doNext call is
           // involved.
           this.onRequestPermissionListener.requestPermissionSuccess();
        }

    }

    public void doNext(Activity activity, @NonNull int requestCode, @NonNull int[] grantResults, @NonNull String[] permissions) {
        // An empty result array, as when the request is interrupted, starts as not OK, so success
        // is not reported.
        boolean isOK=grantResults.length>0;
        // Other request codes are ignored, leaving the listener uncalled.
        if (requestCode == WRITE_REQUEST_CODE) {
            for (int result : grantResults) {
                // Each denied permission shows the toast, and any single denial prevents success.
                if (result!=PackageManager.PERMISSION_GRANTED) {
                    isOK=false;
                    UITools.showToast(activity, "取消授权可能无法正常显示");
                }
            }
            if(isOK){
                onRequestPermissionListener.requestPermissionSuccess();
            }
        }
    }

    public interface OnRequestPermissionListener {
        void requestPermissionSuccess();
    }
}
