/*
 * Keeps the app's current user identity as a shared singleton. init reads the SIM operator name
 * and calls GlobalApiTask.initFirstStartup with GetUserState. On success, that callback installs a
 * default user: it stores the id in preferences, points mPrivateConfigPath at a per-user folder,
 * serialises the LoginBean there, then sends a login broadcast and a GlobleEvent. The fields
 * mUserId, mLoginUserBean, mPrivateConfigPath and isUserLoginFlag are shared by every method. init
 * must run first, since the user-setting, update and logout paths dereference mReferenceContext.
 */
package com.garnetix.tvbee.android.logic.service;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSONObject;
import com.garnetix.tvbee.android.broadcast.CustomBroadcastUtils;
import com.garnetix.tvbee.android.common.GlobalVariable;
import com.garnetix.tvbee.android.common.config.Broadcast;
import com.garnetix.tvbee.android.logic.api.DefaultDecodeCallbackImp;
import com.garnetix.tvbee.android.logic.api.GlobalApiTask;
import com.garnetix.tvbee.android.logic.api.beans.LoginBean;
import com.garnetix.tvbee.android.tools.DeviceTool;
import com.garnetix.tvbee.android.tools.IOTools;
import com.garnetix.tvbee.android.tools.PreferenceTools;
import com.garnetix.tvbee.android.util.Logger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.UUID;

import org.xutils.common.Callback;
import org.xutils.common.util.MD5;

public class UserInfoService {

    /**
     * Fallback id: getLoginUserId returns it when no id is stored, and userLogout uses it as the
     * folder name "0".
     */
    public static final long DEF_USER_ID = 0L;

    /**
     * Preference keys; USER_ACCESS_PWD holds a salted digest, not the plain password.
     */
    public static final String USER_ACCESS_TEL = "ass_tel";

    public static final String USER_ACCESS_PWD = "ass_pwd";

    public static final String USER_USER_ID = "ass_uid";

    private static UserInfoService mUserInfoService;

    /**
     * Held weakly so this singleton does not keep the context alive; get() may return null once it
     * is collected.
     */
    private WeakReference<Context> mReferenceContext = null;

    /***
     * 登陆用户的个人信息
     */
    private LoginBean mLoginUserBean;

    /**
     * Always ends with a separator so file names like USER_CONFIG can be appended directly; null
     * until buildUserPrivatePath first runs.
     */
    private String mPrivateConfigPath;

    private static final String USER_CONFIG = "user.cof";

    /**
     * Lazily cached copy of the stored id; a null or empty value makes getLoginUserId re-read
     * preferences.
     */
    private String mUserId;
    private boolean isUserLoginFlag = false;

    /**
     * Created on first call; every caller afterwards shares the same state.
     */
    public static UserInfoService getInstance() {
        if (mUserInfoService == null) {
            mUserInfoService = new UserInfoService();
        }
        return mUserInfoService;
    }

    private UserInfoService() {

    }

    public void init(Context context) {
        mReferenceContext = new WeakReference<Context>(context);
        // These stored values are only logged here; the password is masked as "***" in the log.
        String tel = PreferenceTools.getInstance().readPreferences(USER_ACCESS_TEL, null);
        String pwd = PreferenceTools.getInstance().readPreferences(USER_ACCESS_PWD, null);
        boolean isFirstStartup = PreferenceTools.getInstance().readPreferences("isFirstStartUp", true);
        String localUid = PreferenceTools.getInstance().readPreferences(USER_USER_ID, null);

        Logger.i("--->UN 本地用户信息; tel :" + tel + ", pwd :" + (pwd == null ? null : "***") + ", isFrist:" + isFirstStartup + ", uid :" + localUid);
        Logger.i("--->UN 从网络层构建默认账户！");
        TelephonyManager telephonyManager = DeviceTool.getTelephonyManager(context);
        String simOperator = telephonyManager.getSimOperatorName();

        // An absent or empty operator name is sent as "FAIL", so the request always carries a
        // non-empty value.
        if (simOperator == null || simOperator.equals("")) {
            simOperator = "FAIL";
        }

        Logger.i("--->UN 网络运营商 == "+simOperator);

        // The response is handled asynchronously by GetUserState, which either installs the
        // default user or builds a fallback folder.
        GlobalApiTask.initFirstStartup(context,simOperator, GlobalVariable.getInstance().getChannelName(), new GetUserState());
    }

    /***
     * 自动登录，目前只记录日志
     *
     * @param pwd
     */
    public void autoLogin(String tel, String pwd, Callback.CommonCallback<?> callback) {
        Logger.i("--->UN 执行自动登陆:" + tel);

    }


    /***
     * 使用用户名和密码登陆
     *
     * @param tel
     * @param password
     */
    public void userLogin(String tel, String password, Callback.CommonCallback<?> callback) {
        PreferenceTools.getInstance().writePreferences(USER_ACCESS_TEL, tel);
        // The salt is the first 4 characters of a random UUID and is stored as the prefix, e.g.
        // salt "3f2a" gives "3f2a" + md5("3f2a" + password), so it can be split off again for
        // comparison.
        String salt = UUID.randomUUID().toString().substring(0, 4);
        PreferenceTools.getInstance().writePreferences(USER_ACCESS_PWD, salt + MD5.md5(salt + password));
        Logger.i("--->UN 执行登陆:" + tel);


    }

    /***
     * 为常规用户重新设置好用户信息等。
     *
     * @param userBean
     */
    private void setNormalUser(LoginBean userBean) {
        Logger.i("--->UN 写入正常用户:" + userBean);

        // A null bean only clears the flag; the stored id, cached bean and folder are left as they
        // were.
        if (userBean == null) {
            isUserLoginFlag = false;
        } else {

            isUserLoginFlag = true;


            /**
             * 保存用户ID
             * */
            PreferenceTools.getInstance().writePreferences(USER_USER_ID, userBean.getUserId());

            userBean.setIsDefaultUser(LoginBean.NORMAL_USER_STATE);

            refreshLocalUserDeatail(userBean);

            GlobleEvent.userLogin(mReferenceContext.get(), userBean);
        }

    }

    /***
     * 为默认用户设置好用户信息等。
     *
     * @param uid
     */
    private void setDefaultUser(String uid) {
        // A default user counts as not logged in, so isUserLogin stays false even though an id and
        // bean are installed.
        isUserLoginFlag = false;

        /**
         * 保存用户ID
         * */
        PreferenceTools.getInstance().writePreferences(USER_USER_ID, uid);

        LoginBean bean = new LoginBean();
        bean.setUserId(uid);
        bean.setIsDefaultUser(LoginBean.DEF_USER_STATE);
        refreshLocalUserDeatail(bean);


        GlobleEvent.userLogin(mReferenceContext.get(), bean);

    }

    /**
     * 退出登陆
     */
    public void userLogout() {
        Logger.e("--->UN 退出登录！");
        // Switches the private folder to the "0" folder but leaves mUserId and the stored id
        // untouched, so getLoginUserId still returns the previous id.
        buildUserPrivatePath(String.valueOf(DEF_USER_ID));


        isUserLoginFlag = false;
        mLoginUserBean = null;
        // Only the password is blanked; the phone number stays readable through getLoginUserTel.
        PreferenceTools.getInstance().writePreferences(USER_ACCESS_PWD, "");
        GlobleEvent.userLogout();

        Intent intent = new Intent();
        intent.setAction(com.garnetix.tvbee.android.common.config.Broadcast.user_logout.getAction());

        CustomBroadcastUtils.sendLocalBroadcast(mReferenceContext.get(), intent);
    }


    public boolean isUserLogin() {
        return isUserLoginFlag;
    }

    /***
     * 获取本地保存的上次登陆用户的账号。
     *
     * @return
     */
    public String getLoginUserTel() {
        return PreferenceTools.getInstance().readPreferences(USER_ACCESS_TEL, "");
    }


    public String getLoginUserId() {
        if (this.mUserId == null || this.mUserId.length() == 0) {
            // The default is the string "0" built from DEF_USER_ID.
            this.mUserId = PreferenceTools.getInstance().readPreferences(USER_USER_ID, String.valueOf(DEF_USER_ID));
            return this.mUserId;
        } else {
            return this.mUserId;
        }
    }

    /***
     * 读取内存中缓存的用户信息
     *
     * @return
     */
    public LoginBean getUserInfo() {

        // Never returns null; see getUserDetail2Memory for how the bean is loaded.
        return getUserDetail2Memory();
    }

    /***
     * 获取用户私有空间的路径
     *
     * @return
     */
    public String getPrivateConfigPath() {
        return mPrivateConfigPath;
    }

    public void updateUserDetail(LoginBean loginBean) {
        Logger.e("--->UN 刷新用户信息; " + loginBean);
        mLoginUserBean = loginBean;
        // Overwrites user.cof in whichever folder is current, so after logout this writes into the
        // "0" folder.
        IOTools.writeObject(getPrivateConfigPath() + USER_CONFIG, loginBean);

        Intent intent = new Intent();
        intent.setAction(com.garnetix.tvbee.android.common.config.Broadcast.user_update.getAction());

        CustomBroadcastUtils.sendLocalBroadcast(mReferenceContext.get(), intent);
    }


    /***
     * 将用户信息更新到本地，从而方便日常使用
     *
     * @param userInfoBean
     */
    private void refreshLocalUserDeatail(LoginBean userInfoBean) {
        // The folder must be built before writeObject, because the file path is taken from
        // getPrivateConfigPath.
        mUserId = userInfoBean.getUserId();
        mLoginUserBean = userInfoBean;
        //构建用户的私有空间文件
        buildUserPrivatePath(String.valueOf(userInfoBean.getUserId()));
        boolean falg = IOTools.writeObject(getPrivateConfigPath() + USER_CONFIG, userInfoBean);
        Logger.i("--->UN 写入一个用户信息; userInfo:" + userInfoBean + ",  " + falg);


        Intent intent = new Intent();
        intent.setAction(Broadcast.user_login.getAction());

        CustomBroadcastUtils.sendLocalBroadcast(mReferenceContext.get(), intent);
    }

    /***
     * 构建用户的私有空间文件夹，该空间主要用于缓存用户的历史记录、预约文件以及用户信息。
     */
    private void buildUserPrivatePath(String pathKey) {
        // Example: config path "/data/cfg" and key "1234" give "/data/cfg/1234/"; mkdir creates
        // only this last level and its result is not checked.
        mPrivateConfigPath = GlobalVariable.getInstance().getConfigPath() + File.separator + pathKey + File.separator;
        File file = new File(mPrivateConfigPath);
        if (!file.exists()) {
            file.mkdir();
            Logger.i("--->UN 构建用户私有空间成功.");
        }
    }

    /***
     * 读取用户配置到本地进行相关处理，并非网络访问！
     *
     * @return 本地用户配置模型
     */
    private LoginBean getUserDetail2Memory() {
        // Memory comes first, then user.cof in the current folder; if neither has a bean, an empty
        // LoginBean is cached so later calls return the same object.
        if (this.mLoginUserBean != null) {
            return this.mLoginUserBean;
        }
        this.mLoginUserBean = (LoginBean) IOTools.readObject(getPrivateConfigPath() + USER_CONFIG);
        if (this.mLoginUserBean == null) {
            this.mLoginUserBean = new LoginBean();
        }
        return this.mLoginUserBean;
    }


    /**
     * 网络登陆回调函数
     */
    private class LoginCallback extends DefaultDecodeCallbackImp {

        /**
         * May be null; every forward checks for it first.
         */
        private Callback.CommonCallback<?> callback;

        public LoginCallback(Callback.CommonCallback<?> callback) {
            this.callback = callback;
        }

        /**
         * 请求成功时，回调该方法
         *
         * @param jsonObj
         */
        @Override
        public void onSuccess(JSONObject jsonObj) {
            if (this.callback != null) {
                this.callback.onSuccess(null);
            }

            Logger.i("--->UN 用户登陆成功!");
        }

        /**
         * 当失败时，回调该方法
         *
         * @param ex
         * @param isOnCallback
         */
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            Logger.e("--->UN 用户登陆失败!");
            ex.printStackTrace();
            if (this.callback != null) {
                this.callback.onError(ex, isOnCallback);
            }
        }

        @Override
        public void onFinished() {
            if (this.callback != null) {
                this.callback.onFinished();
            }
            // The wrapped callback is finished before the base class's own handling.
            super.onFinished();
        }
    }


    /**
     * 获取用户状态和用户ID的回调函数
     */
    private class GetUserState extends DefaultDecodeCallbackImp {

        /**
         * 请求成功时，回调该方法
         *
         * @param jsonObj
         */
        @Override
        public void onSuccess(JSONObject jsonObj) {
            Logger.i("--->UN 获取激活数据：" + jsonObj);

            // Expects a body shaped like {"data":{"user_id":...}}; a missing or empty data object
            // leaves all state unchanged.
            final JSONObject _data = jsonObj.getJSONObject("data");

            if (_data != null && !_data.isEmpty()) {
                setDefaultUser(_data.getString("user_id"));
            }
        }

        /**
         * 当失败时，回调该方法
         *
         * @param ex
         * @param isOnCallback
         */
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            Logger.e("--->UN 获取激活数据失败！");
            ex.printStackTrace();
            // Builds a folder only if none exists yet, using the stored id or "0", so
            // getPrivateConfigPath has a value; no bean is set and no broadcast is sent.
            if (mPrivateConfigPath == null) {
                buildUserPrivatePath(getLoginUserId());
            }
        }

    }

}
