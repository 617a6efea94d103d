/*
 * Bottom sheet with four share buttons and a cancel button that shares the ShareProfileBean given
 * through setData, using the ShareUtil helper. buildContentView inflates the layout and routes
 * every button to onClick. onClick maps each share button to a SHARE_MEDIA value and calls
 * selectPlatform. selectPlatform fills in a default title and text where the bean's are null and
 * passes them, with a fixed download link and the launcher icon, to ShareUtil.share. setData must
 * run before any share button is tapped.
 */
package com.garnetix.tvbee.android.ui.window;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.beans.ShareProfileBean;
import com.garnetix.tvbee.android.util.Logger;
import com.garnetix.umengshare.ShareUtil;

public class ShareDialog extends AbsBottomDialog implements View.OnClickListener {

    /**
     * Assigned only by setData; selectPlatform reads it without a null check.
     */
    private ShareProfileBean shareProfileBean;

    public ShareDialog(Context context) {
        super(context);
    }

    @Override
    protected View buildContentView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share,
                null);
        initViews(view);
        return view;
    }

    public void setData(ShareProfileBean bean) {
        // A null argument becomes a new bean, so selectPlatform always has an object to read.
        if (bean == null) {
            bean = new ShareProfileBean();
        }
        Logger.i("我的分享数据  == " + bean.toString());
        this.shareProfileBean = bean;
    }

    private void initViews(View view) {
        view.findViewById(R.id.dialog_share_py).setOnClickListener(this);
        view.findViewById(R.id.dialog_share_wx).setOnClickListener(this);
        view.findViewById(R.id.dialog_share_wb).setOnClickListener(this);
        view.findViewById(R.id.dialog_share_qq).setOnClickListener(this);
        view.findViewById(R.id.dialog_share_cancel).setOnClickListener(this);
    }

    private void selectPlatform(Activity activity, SHARE_MEDIA share_media) {
        String title = null;
        String content = null;
        // The title and the text default independently; for example, a bean with content but no
        // title shares its own text under the default title.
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

        ShareUtil.share(activity, share_media, title, content, "http://203.0.113.10:8090/share/download", new UMImage(activity, R.mipmap.ic_launcher));
    }


    @Override
    public void onClick(View v) {
        // mContext comes from AbsBottomDialog and is cast to Activity here, so the dialog must be
        // created with an Activity for the share buttons to work.
        switch (v.getId()) {
            case R.id.dialog_share_py:
                selectPlatform((Activity) mContext, SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.dialog_share_wx:
                selectPlatform((Activity) mContext, SHARE_MEDIA.WEIXIN);
                break;
            case R.id.dialog_share_wb:
                selectPlatform((Activity) mContext, SHARE_MEDIA.SINA);
                break;
            case R.id.dialog_share_qq:
                selectPlatform((Activity) mContext, SHARE_MEDIA.QQ);
                break;
            case R.id.dialog_share_cancel:
                cancel();
                break;
            default:
                break;
        }
    }
}
