/*
 * Shows the home screen: on start it runs a version check and requests the home category list,
 * then builds one widget per category inside main_linearlayout. The request callback caches the
 * raw encoded response to a file under the config path, decodes it and parses its "Detail" array.
 * When the request fails or returns no categories, the callback reloads and decodes that cached
 * copy instead. A share button opens a share dialog, and activity results are passed on to
 * ShareUtil. The back key first turns a landscape screen back to portrait; otherwise it takes two
 * presses within 800 ms to exit the app.
 */
package com.garnetix.tvbee.ui.act.home;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.common.GlobalVariable;
import com.garnetix.tvbee.logic.api.DefaultDecodeCallbackImp;
import com.garnetix.tvbee.logic.api.GlobalApiTask;
import com.garnetix.tvbee.logic.api.beans.TVCategoryBean;
import com.garnetix.tvbee.logic.api.exception.API_ERROR;
import com.garnetix.tvbee.logic.api.exception.CustomApiException;
import com.garnetix.tvbee.tools.IOTools;
import com.garnetix.tvbee.tools.UITools;
import com.garnetix.tvbee.ui.AppManager;
import com.garnetix.tvbee.ui.act.AbsBaseTitleActivity;
import com.garnetix.tvbee.ui.widget.home.HomeCategoriesWidget;
import com.garnetix.tvbee.ui.widget.home.HomeCategoriesWidget_OZZQ;
import com.garnetix.tvbee.ui.window.CheckVersionDialog;
import com.garnetix.tvbee.ui.window.DefaultShareDialog;
import com.garnetix.tvbee.util.Logger;
import com.garnetix.tvbee.util.StringUtils;
import com.garnetix.umengshare.ShareUtil;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The xUtils ContentView annotation supplies the layout, and the ViewInject fields below are
 * filled from it; initView relies on them being injected already.
 */
@ContentView(R.layout.act_home)
public class HomeAct extends AbsBaseTitleActivity implements View.OnClickListener {

    @ViewInject(R.id.main_share_btn)
    private ImageView main_share_btn;
    /**
     * Reassigned for every category other than "7" in refreshUi, so after a refresh it points to
     * the last such widget added.
     */
    private HomeCategoriesWidget mHomeCategoriesWidget;

    @ViewInject(R.id.main_linearlayout)
    private LinearLayout main_linearlayout;

    @Override
    protected View buildCustomTitleWidget() {

        return null;
    }

    @Override
    public void initView() {
        main_share_btn.setOnClickListener(this);
        // The version check and the home request start together; the GetHomeCallback constructor
        // shows the progress view and its onFinished hides it.
        new CheckVersionDialog(getContext()).check();
        GlobalApiTask.getHomeList(new GetHomeCallback());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is also passed to ShareUtil for the share flow.
        ShareUtil.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_share_btn:
                DefaultShareDialog dialog = new DefaultShareDialog(getContext());
                dialog.show();
                break;
            default:
                break;
        }

    }

    /**
     * Callback for the home list request; it is only constructed at the moment the request is
     * issued, so showing the progress view in its constructor lines up with the request start.
     */
    private class GetHomeCallback extends DefaultDecodeCallbackImp {
        /**
         * Cache file that holds the last successful raw, still encoded, response; onError reads it
         * back.
         */
        String localPath = GlobalVariable.getInstance().getConfigPath() + "home.o";

        public GetHomeCallback() {
            showProgressView();
        }

        @Override
        public void onSuccess(String result) {
            // The encoded string is written before decoding, so the cache holds exactly what the
            // server sent and onError can decode it the same way.
            IOTools.writeObject(localPath, result);
            // Decodes with base64 plus DES under a fixed key, parses the result as JSON and hands
            // the object to checkSuccessData from the base class.
            checkSuccessData(JSON.parseObject(StringUtils.decode_base64_des(result, "PLACEHOLDER_DES_KEY".getBytes())));
        }

        @Override
        public void onSuccess(JSONObject result) {
            Logger.i("--->UN 首页数据：" + result);
            // Categories come from the "Detail" field as a JSON array string; a null result and an
            // empty list both reach the else branch.
            final List<TVCategoryBean> mTVCategoryBeans = JSON.parseArray(result.getString("Detail"), TVCategoryBean.class);
            if (mTVCategoryBeans != null && mTVCategoryBeans.size() != 0) {
                refreshUi(mTVCategoryBeans);
            } else {
                // An empty list is turned into a NONE_DATAS error, so the cached copy is tried
                // just as it is for a network failure.
                onError(new CustomApiException(API_ERROR.NONE_DATAS), false);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            ex.printStackTrace();

            // The error toast is shown even when cached data is then displayed.
            UITools.ShowHttpErrorCustomToast(getContext(), ex);
            Object obj = IOTools.readObject(localPath);
            // Only a cached String is used; a missing file or any other object type leaves the
            // screen unchanged.
            if (obj instanceof String) {
                Logger.i("--->UN 发现缓存文件!");
                checkSuccessData(JSON.parseObject(StringUtils.decode_base64_des((String) obj, "PLACEHOLDER_DES_KEY".getBytes())));
            }
        }

        @Override
        public void onFinished() {
            // Pairs with showProgressView in the constructor.
            hideProgressView();
        }
    }

    /**
     * Rebuilds the list from scratch each time, keeping category order, except that a category
     * with id "7" is inserted at index 0 as an HomeCategoriesWidget_OZZQ, and only when it has
     * channels. For example, ids [1, 7, 3] give 7, 1, 3, while a "7" with no channels is dropped.
     */
    private void refreshUi(List<TVCategoryBean> mTVCategoryBeans) {
        main_linearlayout.removeAllViews();
        for (int i = 0; i < mTVCategoryBeans.size(); i++) {
            TVCategoryBean bean = mTVCategoryBeans.get(i);
            if (bean.getCateId().equals("7")) {

                if (bean.getChannelList()!=null&& bean.getChannelList().size()>0){
                    HomeCategoriesWidget_OZZQ ozzq = new HomeCategoriesWidget_OZZQ(getContext());
                    ozzq.setData(bean);
                    main_linearlayout.addView(ozzq, 0);
                }

            } else {
                mHomeCategoriesWidget = new HomeCategoriesWidget(this);
                mHomeCategoriesWidget.setData(bean);
                main_linearlayout.addView(mHomeCategoriesWidget);
            }


        }
    }

    /**
     * 0 means the next back press only warns; 1 means a second press inside the reset window
     * exits.
     */
    private int quitCount = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isResponse = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // In landscape, back only rotates to portrait and consumes the key, so it neither
            // exits nor reaches the base class.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return isResponse;
            } else {
                // In portrait the key is consumed (isResponse stays true) after exitApp decides
                // whether to warn or quit.
                exitApp();
            }
        } else {
            isResponse = super.onKeyDown(keyCode, event);
        }
        return isResponse;
    }

    protected void exitApp() {
        // First press: show the toast and set quitCount; the delayed Runnable clears it after 800
        // ms, so only a second press inside that window reaches AppExit.
        if (quitCount == 0) {
            UITools.showToast(getContext(), "双击退出应用" + getResources().getString(R.string.app_name));
            quitCount = 1;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    quitCount = 0;
                }
            }, 800);
        } else {
            AppManager.getInstance().AppExit(getContext().getApplicationContext());
        }
    }
}
