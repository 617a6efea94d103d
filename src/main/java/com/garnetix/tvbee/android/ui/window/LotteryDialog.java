/*
 * Full-screen alert dialog for a lottery promotion with four share buttons. After a successful
 * share it opens LotteryAct with the link taken from the SlideBean. Each show re-applies the
 * window settings and inflates a new layout. Each button sends its platform to selectPlatform,
 * which builds an Umeng ShareAction with fixed title, text and launcher icon plus the bean's share
 * URL. The awaitingShareResult flag is set on show and cleared after the first successful result.
 * The context must be an Activity, setSlideBeanData must run before a platform is tapped, and the
 * host activity passes results on through onActivityResult.
 */
package com.garnetix.tvbee.android.ui.window;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.beans.home.SlideBean;
import com.garnetix.tvbee.android.ui.act.AbsBaseActivity;
import com.garnetix.tvbee.android.ui.act.LotteryAct;
import com.garnetix.tvbee.android.util.Logger;

/**
 * 开奖分享
 */

public class LotteryDialog extends AlertDialog implements View.OnClickListener {

    /**
     * onClick casts this to Activity for sharing. It must also be an AbsBaseActivity for the jump
     * to LotteryAct after a share to happen.
     */
    private Context mContext;
    private View mView;

    private TextView dialog_lottery_close;
    private TextView dialog_lottery_tv_share_py;
    private TextView dialog_lottery_tv_share_wx;
    private TextView dialog_lottery_tv_share_wb;
    private TextView dialog_lottery_tv_share_qq;

    /**
     * Its share URL is used twice: as the share target link and as the extra that LotteryAct
     * receives.
     */
    private SlideBean bean;

    /**
     * True from show until the first successful share result, so a repeated onResult does not open
     * LotteryAct a second time.
     */
    private boolean awaitingShareResult;

    public LotteryDialog(Context context) {
        super(context);
        mContext = context;
    }

    public LotteryDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public LotteryDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    public void show() {
        // super.show comes first so the window exists for refreshTheme, and so the later
        // setContentView replaces the content AlertDialog installs on its first show.
        super.show();
        refreshTheme();
        awaitingShareResult = true;

        // A new view is inflated on every show, so the button fields always point at the current
        // layout.
        setContentView(buildContentView(mContext));
    }

    private View buildContentView(Context context) {
        mView = LayoutInflater.from(context).inflate(R.layout.dialog_lottery, null);
        initView();
        return mView;
    }

    private void initView() {
        dialog_lottery_close = (TextView) mView.findViewById(R.id.dialog_lottery_close);
        dialog_lottery_close.setOnClickListener(this);
        dialog_lottery_tv_share_py = (TextView) mView.findViewById(R.id.dialog_lottery_tv_share_py);
        dialog_lottery_tv_share_wx = (TextView) mView.findViewById(R.id.dialog_lottery_tv_share_wx);
        dialog_lottery_tv_share_wb = (TextView) mView.findViewById(R.id.dialog_lottery_tv_share_wb);
        dialog_lottery_tv_share_qq = (TextView) mView.findViewById(R.id.dialog_lottery_tv_share_qq);

        dialog_lottery_tv_share_py.setOnClickListener(this);
        dialog_lottery_tv_share_wx.setOnClickListener(this);
        dialog_lottery_tv_share_wb.setOnClickListener(this);
        dialog_lottery_tv_share_qq.setOnClickListener(this);
    }

    private void refreshTheme() {
        // Removes the default background, clears the flags that keep the window from taking focus
        // and the soft keyboard, and stretches it to the full screen.
        final Window window = getWindow();
        window.setBackgroundDrawable(null);

        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick(View v) {
        // The close button cancels the dialog; each share button maps to exactly one SHARE_MEDIA
        // value.
        switch (v.getId()) {
            case R.id.dialog_lottery_close:
                cancel();
                break;
            case R.id.dialog_lottery_tv_share_py:
                selectPlatform((Activity) mContext, SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.dialog_lottery_tv_share_wx:
                selectPlatform((Activity) mContext, SHARE_MEDIA.WEIXIN);
                break;
            case R.id.dialog_lottery_tv_share_wb:
                selectPlatform((Activity) mContext, SHARE_MEDIA.SINA);
                break;
            case R.id.dialog_lottery_tv_share_qq:
                selectPlatform((Activity) mContext, SHARE_MEDIA.QQ);
                break;
            default:
                break;
        }
    }

    /**
     * 取消dialog
     */
    public void cancelDialog() {
        cancel();
    }

    public void setSlideBeanData(SlideBean bean) {
        this.bean = bean;
    }

    public static void onActivityResult(Activity activity, int requestcode, int resultcode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestcode, resultcode, data);
    }

    /**
     * Builds a new ShareAction on each tap. The callback is attached before share() so the results
     * come back to this dialog.
     */
    private void selectPlatform(Activity activity, SHARE_MEDIA shareMedia) {
        ShareAction shareAction = new ShareAction(activity);
        //设置要分享的平台
        shareAction.setPlatform(shareMedia);
        shareAction.setCallback(new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA shareMedia) {
                //跳转界面
                if (mContext instanceof AbsBaseActivity && awaitingShareResult) {
                    Logger.i("分享成功 跳转界面");
                    // The intent carries the lottery-ticket type and the same URL that was just
                    // shared, for LotteryAct to read.
                    Intent intent = new Intent();
                    intent.putExtra(LotteryAct.typeData, LotteryAct.TYPE_LOTTERY_TICKET);
                    intent.putExtra(LotteryAct.uriData, bean.getShare_url());
                    ((AbsBaseActivity) mContext).jump2Act(LotteryAct.class, intent);
                    //避免跳转两次界面
                    awaitingShareResult = false;
                    // The flag stays false after this close until the next show sets it again.
                    cancelDialog();
                }
            }

            // Failures and cancellations only show a toast and leave the flag set, so a later
            // retry can still open LotteryAct.
            @Override
            public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
                //分享失败
                Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA shareMedia) {
                //取消分享
                Toast.makeText(mContext, "分享取消", Toast.LENGTH_SHORT).show();
            }
        });
        //设置分享标题
        shareAction.withTitle("超鱼直播 免费领取彩票啦！");
        //设置要分享的文字
        shareAction.withText("下载超鱼直播即可领取免费彩票一注，赶快来领取吧！");
        //设置要分享的图片，activity,和图片id
        shareAction.withMedia(new UMImage(activity, R.mipmap.ic_launcher));
        Logger.i("分享目标地址 == " + bean.getShare_url());
        // The link is the only part taken from the bean; the title, text and image are fixed.
        shareAction.withTargetUrl(bean.getShare_url());
        shareAction.share();
    }
}
