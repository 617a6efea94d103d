/*
 * Shows sharing buttons for a share URL supplied through the fragment arguments, and shares a
 * fixed title, text, launcher icon and that URL to a social platform through the Umeng ShareAction
 * API. Create it with getInstance so the URL is stored where initViews reads it back; if the URL
 * is missing, the buttons get no listeners and do nothing.
 */
package com.garnetix.tvbee.android.ui.frag.lottery;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ui.frag.AbsBaseTitleFragment;
import com.garnetix.tvbee.android.util.Logger;

import org.xutils.view.annotation.ViewInject;

public class LotteryContent02Fragment extends AbsBaseTitleFragment implements View.OnClickListener {

    private static final String EXT_SHARE_URL = "000007";
    private String shareUri;

    @ViewInject(R.id.lottery_tv_share_qq)
    private TextView lottery_tv_share_qq;
    @ViewInject(R.id.lottery_tv_share_py)
    private TextView lottery_tv_share_py;
    @ViewInject(R.id.lottery_tv_share_wb)
    private TextView lottery_tv_share_wb;
    @ViewInject(R.id.lottery_tv_share_wx)
    private TextView lottery_tv_share_wx;


    @Override
    protected View buildContentView(View parent) {
        return LayoutInflater.from(getContext()).inflate(R.layout.frag_lottery_contant02, null);
    }

    @Override
    protected void initViews() {

        // getArguments() is only set by getInstance, so a fragment built any other way has no
        // arguments to read here.
        shareUri = getArguments().getString(EXT_SHARE_URL);
        Logger.i("传递过来的分享地址 == " + shareUri);
        // With a null URL no listener is attached, so the share buttons stay inert rather than
        // sharing without a target link.
        if (shareUri != null) {

            lottery_tv_share_py.setOnClickListener(this);
            lottery_tv_share_wx.setOnClickListener(this);
            lottery_tv_share_wb.setOnClickListener(this);
            lottery_tv_share_qq.setOnClickListener(this);

        }

    }


    public static LotteryContent02Fragment getInstance(String shareUrl) {
        LotteryContent02Fragment myLotteryFragment = new LotteryContent02Fragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXT_SHARE_URL, shareUrl);
        myLotteryFragment.setArguments(bundle);
        return myLotteryFragment;
    }


    /**
     * 点击分享 针对4大平台的处理
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Each of the four buttons maps to one platform constant; the context is cast to Activity
        // because ShareAction is built from an activity.
        switch (v.getId()) {
            case R.id.lottery_tv_share_py:
                //    分享到朋友圈
                selectPlatform(((Activity) getContext()), SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.lottery_tv_share_wx:
                //  微信
                selectPlatform(((Activity) getContext()), SHARE_MEDIA.WEIXIN);
                break;
            case R.id.lottery_tv_share_wb:
                //    微博
                selectPlatform(((Activity) getContext()), SHARE_MEDIA.SINA);
                break;
            case R.id.lottery_tv_share_qq:
                //  qq
                selectPlatform(((Activity) getContext()), SHARE_MEDIA.QQ);
                break;
        }
    }

    private void selectPlatform(Activity activity, SHARE_MEDIA type) {
        ShareAction shareAction = new ShareAction(activity);
        shareAction.setPlatform(type);
        shareAction.withTitle("超鱼直播 免费领取彩票啦！");
        shareAction.withText("下载超鱼直播即可领取免费彩票一注，赶快来领取吧！");
        shareAction.withMedia(new UMImage(activity, R.mipmap.ic_launcher));
        // Every share carries the same title, text and image; only the platform chosen in onClick
        // differs.
        shareAction.withTargetUrl(shareUri);
        shareAction.share();
    }
}
