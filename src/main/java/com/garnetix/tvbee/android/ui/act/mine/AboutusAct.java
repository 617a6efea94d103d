/*
 * An "about us" screen built from three tappable text views. initView sets the localized title and
 * registers this activity as the click listener for all three. onClick branches on the view id.
 * The first button opens a fixed microblog page inside WebviewActivity, passing the title and URL
 * as extras. The third button asks the WeChat SDK to open an official account profile, or shows a
 * toast when WeChat is missing.
 */
package com.garnetix.tvbee.android.ui.act.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbiz.JumpToBizProfile;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.act.AbsBaseActivity;
import com.garnetix.tvbee.android.ui.act.AbsBaseTitleActivity;
import com.garnetix.tvbee.android.ui.act.WebviewActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 关于我们
 */
@ContentView(R.layout.act_mine_aboutus)
public class AboutusAct extends AbsBaseTitleActivity implements View.OnClickListener{
	@ViewInject(R.id.act_mine_aboutus_btn01)
	private TextView act_mine_aboutus_btn01;
	
	@ViewInject(R.id.act_mine_aboutus_btn02)
	private TextView act_mine_aboutus_btn02;
	
	@ViewInject(R.id.act_mine_aboutus_btn03)
	private TextView act_mine_aboutus_btn03;

	@Override
	public void initView() {
        setTitle(getResources().getString(R.string.personal_aboutus_title));

		// Every button goes through the single onClick below, so a button with no matching case
		// there does nothing when tapped.
		act_mine_aboutus_btn01.setOnClickListener(this);
		act_mine_aboutus_btn02.setOnClickListener(this);
		act_mine_aboutus_btn03.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.act_mine_aboutus_btn01:
			//新浪微博
			Intent intent= new Intent();
			// WebviewActivity is given its page through the "webview_title" and "webview_url"
			// extras.
			intent.putExtra("webview_title", "示例直播官方微博");
			intent.putExtra("webview_url", "https://weibo.example/u/1000000000");
			((AbsBaseActivity)getContext()).jump2Act(WebviewActivity.class, intent);
			break;
		case R.id.act_mine_aboutus_btn03:
		//跳转微信公众号 
			String appid = "YOUR_WECHAT_APP_ID"; 
			// A WeChat API handle is created for each tap and bound to this activity and the app
			// id above.
			IWXAPI api = WXAPIFactory.createWXAPI(AboutusAct.this, appid, false);
			// The profile request is only sent when WeChat is installed, so sendReq never runs
			// without the app present.
			if (api.isWXAppInstalled()) {// 判断有没有安装微信
			    JumpToBizProfile.Req req = new JumpToBizProfile.Req();
			    req.toUserName = "example_biz_account"; // 想要跳转的公众号原始ID
			    req.extMsg = ""; // 拓展消息
			    req.profileType = JumpToBizProfile.JUMP_TO_NORMAL_BIZ_PROFILE;
			    api.sendReq(req);
			} else {
				UITools.showToast(getContext(), "微信未安装");
			}
			break;
		}
	}
}
