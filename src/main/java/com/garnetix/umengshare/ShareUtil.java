/*
 * Sets up social share platforms with the Umeng share library and sends one link share per call.
 * register stores the platform keys in PlatformConfig and must run before share. share builds a
 * ShareAction for one platform with a title, text, target URL and image. It reports success,
 * failure or cancellation as a short toast on the calling activity.
 */
package com.garnetix.umengshare;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 友盟分享：平台注册和分享
 */
public class ShareUtil {

    /**
     * 注册各分享平台的 appkey，在 Application 中调用一次
     */
    public static void register() {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APPID", "YOUR_WEIXIN_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APPKEY", "YOUR_SINA_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APPID", "YOUR_QQ_APPKEY");
    }

    /**
     * 分享链接到指定平台，结果以 Toast 提示
     */
    public static void share(final Activity activity, SHARE_MEDIA platform, String title, String content, String url, UMImage image) {
        // activity is declared final so the anonymous listener below can use it for its toasts.
        new ShareAction(activity)
                .setPlatform(platform)
                .withTitle(title)
                .withText(content)
                .withTargetUrl(url)
                .withMedia(image)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Toast.makeText(activity, "分享已取消", Toast.LENGTH_SHORT).show();
                    }
                })
                .share();
    }
}
