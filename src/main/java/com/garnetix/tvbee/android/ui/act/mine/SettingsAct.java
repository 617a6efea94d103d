/*
 * Runs the settings screen, which offers sharing, an about page, cache clearing and logout, all
 * dispatched from one click handler. On init it sums the sizes of three cache folders into a
 * label. Clearing empties the image caches and the page cache and sets the label to zero without
 * measuring again. Logout saves the IM user's name and avatar path to preferences, ends the IM
 * session, clears local login data and closes the screen.
 */
package com.garnetix.tvbee.android.ui.act.mine;

import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.common.GlobalVariable;
import com.garnetix.tvbee.android.logic.api.beans.ShareProfileBean;
import com.garnetix.tvbee.android.tools.ACacheTools;
import com.garnetix.tvbee.android.ui.act.AbsBaseTitleActivity;
import com.garnetix.tvbee.android.ui.act.domain.LocalDataManager;
import com.garnetix.tvbee.android.ui.frag.tab.profile.FileHelper;
import com.garnetix.tvbee.android.ui.frag.tab.profile.SharePreferenceManager;
import com.garnetix.tvbee.android.ui.window.ShareDialog;
import com.garnetix.tvbee.android.util.FileUtils;
import com.garnetix.tvbee.android.util.FrescoUtils;
import com.garnetix.tvbee.android.util.Logger;

import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的-设置
 */
@ContentView(R.layout.act_mine_settings)
public class SettingsAct extends AbsBaseTitleActivity implements View.OnClickListener {


    @ViewInject(R.id.act_mine_settings_share)
    private LinearLayout act_mine_settings_share;//分享视屏bee

    @ViewInject(R.id.act_mine_settings_about)
    private LinearLayout act_mine_settings_about;//关于Tvbee

    @ViewInject(R.id.act_mine_settings_cache)
    private RelativeLayout act_mine_settings_cache;//清除缓存

    @ViewInject(R.id.act_mine_settings_cache_right)
    private TextView act_mine_settings_cache_right;//缓存大小

    @ViewInject(R.id.vact_mine_settings_logout)
    private TextView vact_mine_settings_logout; // 退出登录





    @Override
    public void initView() {
        setTitle("设置");

        // The size is measured once when the view is set up and is not refreshed afterwards,
        // except by deleteACache writing "0 M".
        setCacheSize();

        act_mine_settings_share.setOnClickListener(this);
        act_mine_settings_about.setOnClickListener(this);
        act_mine_settings_cache.setOnClickListener(this);

        vact_mine_settings_logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_mine_settings_share :
                showShareDialog();
                break;
            case R.id.act_mine_settings_about :
                jump2Act(getContext(), AboutusAct.class);
                break;
            case R.id.act_mine_settings_cache :
                deleteACache();
                break;
            case R.id.vact_mine_settings_logout:
                // With no IM user, the IM steps are skipped, but local login info is still cleared
                // and the screen still closes.
                UserInfo userInfo = JMessageClient.getMyInfo();
                if (userInfo != null) {
                    File avatarFile = userInfo.getAvatarFile();
                    // When the SDK gives no usable avatar file, a path is built from the user
                    // name, and that path is cached whether or not a file exists there.
                    if (avatarFile == null || !avatarFile.isFile()) {
                        String userAvatarPath = FileHelper.getUserAvatarPath(userInfo.getUserName());
                        avatarFile = new File(userAvatarPath);
                        if (!avatarFile.exists()) {
                        }
                    }
                    // The name and avatar path are written to preferences before the IM session is
                    // ended.
                    SharePreferenceManager.setCachedUsername(userInfo.getUserName());
                    SharePreferenceManager.setCachedAvatarPath(avatarFile.getAbsolutePath());
                    JMessageClient.logout();
                }
                LocalDataManager.getInstance().clearLoginInfo();
                finish();
                break;
        }
    }

    private void showShareDialog(){
        ShareDialog dialog = new ShareDialog(getContext());
        // The share content is an object already cached under CONFIGURE_SHARE /
        // CONFIGURE_SHARE_KEY, and is not fetched here; the cast needs that entry to hold a
        // ShareProfileBean.
        ShareProfileBean shareProfileBean = (ShareProfileBean)ACacheTools.get(getContext(),"CONFIGURE_SHARE").getAsObject("CONFIGURE_SHARE_KEY");
        dialog.setData(shareProfileBean);
        dialog.show();
    }

    /**
     * 清除数据缓存
     */
    public void deleteACache(){
        FrescoUtils.clearDiskCaches();
        FileUtils.deleteFolderFile(GlobalVariable.getInstance().getPicCachePath(), false, true);
        FileUtils.deleteFolderFile(this.getContext().getExternalCacheDir().getAbsolutePath() + "/cytv", false, false);
        // The label is set directly rather than by calling setCacheSize again.
        act_mine_settings_cache_right.setText("0 M");
    }

    /**
     * 设置缓存数据大小
     */
    private void setCacheSize(){
        //图片缓存位置
        long imgSize = FileUtils.getFolderSize(this.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        //其它缓存位置
        long size = FileUtils.getFolderSize(new File(GlobalVariable.getInstance().getPicCachePath()));
        //页面数据缓存位置
        long PageSize = FileUtils.getFolderSize(new File(this.getContext().getExternalCacheDir().getAbsolutePath() + "/cytv"));

        Logger.i("图片缓存大小 " + imgSize);
        Logger.i("其它缓存大小 " + size);
        Logger.i("页面缓存大小 " + PageSize);

        // The three sizes are summed before formatting. For example, 2000 + 1000 + 500 gives 3500
        // in the units getFolderSize returns, and that one total goes to FormetFileSize.
        long countSize = imgSize + size + PageSize;

        act_mine_settings_cache_right.setText(FileUtils.FormetFileSize(countSize));
    }

}
