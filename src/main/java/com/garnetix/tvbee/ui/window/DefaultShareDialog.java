/*
 * Offers a share sheet with three platforms and posts a fixed promotional message through the
 * UMeng share SDK. The base AbsShareDialog gets its platform list from buildAdapter and calls
 * selectPlatform with the chosen SHARE_MEDIA. The static onActivityResult passes results back to
 * the SDK.
 */
package com.garnetix.tvbee.ui.window;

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

import java.util.ArrayList;
import java.util.List;

public class DefaultShareDialog extends AbsShareDialog {

    /**
     * The order in which items are added is the order in which platforms appear: WeChat, WeChat
     * Moments, then Sina Weibo.
     */
    private class CustomAdapter extends SharePlatformAdapter {

        public CustomAdapter(Context context) {
            super(context);
            List<PlatformItem> items = new ArrayList<>();
            items.add(new PlatformItem(SHARE_MEDIA.WEIXIN, R.drawable.umeng_socialize_wechat,
                    getContext().getString(R.string.umeng_socialize_text_weixin_key)));
            items.add(new PlatformItem(SHARE_MEDIA.WEIXIN_CIRCLE, R.drawable.umeng_socialize_wxcircle,
                    getContext().getString(R.string.umeng_socialize_text_weixin_circle_key)));
            items.add(new PlatformItem(SHARE_MEDIA.SINA, R.drawable.umeng_socialize_sina_on,
                    getContext().getString(R.string.umeng_socialize_text_sina_key)));
            setItems(items);
        }
    }

    public DefaultShareDialog(Context context) {
        super(context);
        initViews();
    }

    /**
     * Each call creates a fresh adapter with the same three items.
     */
    @Override
    protected SharePlatformAdapter buildAdapter() {
        return new CustomAdapter(getContext());
    }

    private void initViews() {
        setAttrView(R.layout.widget_app_share);
    }

    @Override
    protected void selectPlatform(Activity activity, SHARE_MEDIA type) {
        ShareAction shareAction = new ShareAction(activity);
        shareAction.setPlatform(type);
        shareAction.withTitle("超鱼TV");
        shareAction.withText("我正在用「超鱼TV」看欧洲杯直播，还有100多套电视免费看");
        shareAction.withMedia(new UMImage(activity, R.mipmap.ic_launcher));
        shareAction.withTargetUrl("https://www.pgyer.com/aGa4");
        shareAction.share();
    }

    /**
     * The hosting activity's onActivityResult must call this so that UMShareAPI receives the
     * results of the share callbacks.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }
}
