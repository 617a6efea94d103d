/*
 * Presents a share list built on AbsShareDialog with four platforms, WEIXIN, WEIXIN_CIRCLE, SINA
 * and QQ, and shares the ShareProfileBean given to setData when a platform is picked. The base
 * class gets its adapter from buildAdapter. The selectPlatform override copies the bean's title
 * and text, using fixed defaults where either is null, into an Umeng ShareAction with the launcher
 * icon and a fixed download link. setData must run before a platform is chosen. The host activity
 * passes its results on through the static onActivityResult.
 */
package com.garnetix.tvbee.android.ui.window;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.widow.AbsShareDialog;
import com.android.widow.PlatformItem;
import com.android.widow.adapter.SharePlatformAdapter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.beans.ShareProfileBean;
import com.garnetix.tvbee.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class DefaultShareDialog extends AbsShareDialog {

    /**
     * Stays null until setData runs, and selectPlatform reads it without a check. After setData it
     * is never null, because a null argument is swapped for a new bean.
     */
    private ShareProfileBean shareProfileBean;

    public DefaultShareDialog(Context context) {
        super(context);
        initViews();
    }

    @Override
    protected SharePlatformAdapter buildAdapter() {
        // Builds a new adapter on each call, holding the same fixed list of four platforms.
        return new CustomAdapter(getContext());
    }

    private void initViews() {

    }

    public void setData(ShareProfileBean bean) {
        // A null bean is replaced by a freshly built one, so selectPlatform always has an object
        // to call getters on.
        if (bean == null) {
            bean = new ShareProfileBean();
        }
        Logger.i("我的分享数据  == " + bean.toString());
        this.shareProfileBean = bean;
    }

    private class CustomAdapter extends SharePlatformAdapter {
        public CustomAdapter(Context context) {
            super(context);
            // Each item pairs a SHARE_MEDIA value with its icon drawable and a label read from
            // string resources; setItems hands the finished list to the adapter.
            List<PlatformItem> platformItems = new ArrayList<>();
            platformItems.add(new PlatformItem(SHARE_MEDIA.WEIXIN, R.drawable.share_wx, getContext().getString(R.string.umeng_socialize_text_weixin_key)));
            platformItems.add(new PlatformItem(SHARE_MEDIA.WEIXIN_CIRCLE, R.drawable.share_py, getContext().getString(R.string.umeng_socialize_text_weixin_circle_key)));
            platformItems.add(new PlatformItem(SHARE_MEDIA.SINA, R.drawable.share_wb, getContext().getString(R.string.umeng_socialize_text_sina_key)));
            platformItems.add(new PlatformItem(SHARE_MEDIA.QQ, R.drawable.share_ten_qq, getContext().getString(R.string.umeng_socialize_text_qq_key)));
            setItems(platformItems);
        }
    }

    @Override
    protected void selectPlatform(Activity activity, SHARE_MEDIA shareMedia) {
        String title = null;
        String content = null;
        // The title and the text fall back independently, so a bean with only a title still shares
        // the default text.
        if (shareProfileBean.getTitle() == null) {
            title = "超鱼直播";
        } else {
            title = shareProfileBean.getTitle();
        }
        if (shareProfileBean.getContent() == null) {
            content = "用超鱼直播看电视直播！百套热门频道免费看，精彩节目约不停!";
        } else {
            content = shareProfileBean.getContent();
        }
        // The action is configured step by step, and nothing is sent until share() is called. The
        // image is always the launcher icon and the link is fixed, whatever the bean holds.
        ShareAction shareAction = new ShareAction(activity);
        //设置要分享的平台
        shareAction.setPlatform(shareMedia);
        //设置分享标题
        shareAction.withTitle(title);
        //设置要分享的文字
        shareAction.withText(content);
        //设置要分享的图片，activity,和图片id
        shareAction.withMedia(new UMImage(activity, R.mipmap.ic_launcher));
        shareAction.withTargetUrl("http://203.0.113.10:8090/share/download");
        shareAction.share();
    }

    public static void onActivityResult(Activity activity, int requestcode, int resultcode, Intent data) {
        // Passes the activity result to the Umeng SDK. The host activity must call this from its
        // own onActivityResult so the share flow receives the platform's reply.
        UMShareAPI.get(activity).onActivityResult(requestcode, resultcode, data);
    }
}
