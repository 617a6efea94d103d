/*
 * A login chooser that offers WeChat, Sina Weibo and QQ through Umeng's UMShareAPI, plus phone
 * login through LoginActivity. The intent chooses the mode. In result mode a boolean is returned
 * to the caller. In room mode, set by LOGIN_BY_ROOM, a successful login opens the live room for
 * the anchor passed in LOGIN_ROOM_ANCHOR. Third-party login runs login, then doOauthVerify, then
 * UMAuthCallback.onComplete, getPlatformInfo and presenter.thirdLogin. The presenter reports back
 * through the LoginUiInterface methods below. Phone login comes back through onActivityResult.
 * Both paths end in setActivityResult.
 */
package com.garnetix.tvbee.android.ui.act.mine;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ui.act.AbsBaseActivity;
import com.garnetix.tvbee.android.ui.act.AbsBaseTitleActivity;
import com.garnetix.tvbee.android.ui.act.LoginUiInterface;
import com.garnetix.tvbee.android.ui.act.ThirdLoginPresenter;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.HotAnchorSummary;
import com.garnetix.tvbee.android.ui.act.liveroom.LiveRoomActivity;
import com.garnetix.tvbee.android.ui.act.liveroom.player.PlayerFragment;
import com.garnetix.tvbee.android.ui.frag.tab.LoginActivity;
import com.garnetix.tvbee.android.ui.frag.tab.MineFragment;
import com.garnetix.tvbee.android.util.Logger;

import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 登录
 */
@ContentView(R.layout.act_login)
public class LoginAct extends AbsBaseTitleActivity implements View.OnClickListener, LoginUiInterface {
    /**
     * Intent data
     */
    public static final String LOGIN_ROOM_ANCHOR = "playanchor";
    /**
     * Extra key for the boolean that switches this screen into room mode; the anchor is read under
     * LOGIN_ROOM_ANCHOR.
     */
    public static final String LOGIN_BY_ROOM = "roomlogin";
    /**
     * 请求码  登录
     */
    public static final int LOGIN_PHONE_CODE = 1007;

    @ViewInject(R.id.act_login_wx)
	private TextView act_login_wx;
	
	@ViewInject(R.id.act_login_sina)
	private TextView act_login_sina;
	
	@ViewInject(R.id.act_login_qq)
	private TextView act_login_qq;
	
	@ViewInject(R.id.act_login_phone)
	private TextView act_login_phone;

    private UMShareAPI mShareAPI;//第三方登录
    private ThirdLoginPresenter presenter;
    private boolean loginForRoom;//false 获取登录结果  true 登录进入直播间
    private HotAnchorSummary mSummary;//loginForRoom为true时 进入直播间需要主播信息



	@Override
	public void initView() {
		setTitle(getResources().getString(R.string.personal_login_login_title));

        // The mode defaults to result mode when the extra is absent.
        loginForRoom=getIntent().getBooleanExtra(LOGIN_BY_ROOM,false);
        // The anchor may be null; room mode then does nothing on success, per setActivityResult.
        mSummary = getIntent().getParcelableExtra(LOGIN_ROOM_ANCHOR);

       // The presenter receives this activity as its LoginUiInterface and reports the third-party
       // login outcome through the callbacks below.
       presenter = new ThirdLoginPresenter(this);
       mShareAPI = UMShareAPI.get(this);


		act_login_wx.setOnClickListener(this);
		act_login_sina.setOnClickListener(this);
		act_login_qq.setOnClickListener(this);
		act_login_phone.setOnClickListener(this);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case LOGIN_PHONE_CODE:
               // A null intent, such as when the phone screen closes without setting a result,
               // leaves this screen open with nothing returned.
               if (data != null) {
                   // The phone login screen's outcome is read under "1003", defaulting to false
                   // when the extra is absent.
                   setActivityResult(data.getBooleanExtra("1003",false));
               }
               break;
        }

        // Every result, not just the phone one, is forwarded to UMShareAPI so the SDK can complete
        // authorizations that doOauthVerify started.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.act_login_phone:
			//普通登录
			Intent intent = new Intent(this,LoginActivity.class);
			startActivityForResult(intent, LOGIN_PHONE_CODE);
			break;

		case R.id.act_login_wx:
            login(SHARE_MEDIA.WEIXIN);
			break;

		case R.id.act_login_sina:
            login(SHARE_MEDIA.SINA);
			break;
			
		case R.id.act_login_qq:
            login(SHARE_MEDIA.QQ);
			break;

		default:
			break;
		}
	}




    /**
     * Result mode returns extra "1003" with code 1002 and finishes. Room mode needs mSummary and
     * a success, and does nothing otherwise. Before the live room intent is built, a null or "0" channel id
     * is stored as an empty string. This screen is not finished in room mode.
     */
    public void setActivityResult(boolean isOkOrNo) {
      if(!loginForRoom){
          Intent intent = new Intent();
          intent.putExtra("1003", isOkOrNo);
          setResult(MineFragment.LOGIN_RESULT_CODE, intent);
          finish();
      }else if (loginForRoom && mSummary!=null && isOkOrNo){
          String channel =  mSummary.getChannel_id();
          if (channel ==null) {
              mSummary.setChannel_id("");
          } else if (channel.equals("0")) {
              mSummary.setChannel_id("");
          }
          Intent intent_play = com.garnetix.tvbee.android.ui.act.liveroom.LiveRoomActivity.createIntent(getContext(),
                  1, mSummary.getCurrentRoomNum(),
                  mSummary.getId(), mSummary.getChannel_id(),
                  PlayerFragment.createArgs(mSummary, mSummary.getChannel_id()));
          ((AbsBaseActivity) getContext()).jump2Act(com.garnetix.tvbee.android.ui.act.liveroom.LiveRoomActivity.class, intent_play);
      }
    }

    class UMAuthCallback implements UMAuthListener{

        /**
         * Authorization succeeded, so the platform's user profile is fetched next. Its map is what
         * thirdLogin sends to the presenter.
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // The progress view shown here is hidden by the profile error and cancel handlers, or
            // later by the presenter callbacks.
            showProgressView();
            mShareAPI.getPlatformInfo(LoginAct.this, platform, new UMAuthListener() {
                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                    Logger.i("登录", "拉取用户信息成功");
                    presenter.thirdLogin(share_media, map);
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                    Toast.makeText(LoginAct.this, "获取用户信息失败", Toast.LENGTH_SHORT).show();
                    LoginAct.this.hideProgressView();
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {
                    Toast.makeText(LoginAct.this, "获取用户信息取消", Toast.LENGTH_SHORT).show();
                    LoginAct.this.hideProgressView();
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // An authorization failure returns false in result mode; in room mode
            // setActivityResult does nothing and the screen stays open.
            Logger.i("登录", "用户授权失败");
            setActivityResult(false);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Logger.i("登录", "用户授权取消");
           setActivityResult(false);
        }
    }


    /**
     * Creates a new UMAuthCallback for each attempt; the outcome arrives asynchronously through
     * that callback.
     */
    private void login(SHARE_MEDIA platform) {
        mShareAPI.doOauthVerify(LoginAct.this, platform, new UMAuthCallback());
    }

    @Override
    public void startActivityAndFinishOthers() {
        Log.i("mrl", " 登录成功");
        Logger.i("登录", "登录成功");
        // Hides the progress view left from UMAuthCallback.onComplete before routing the
        // successful login.
        hideProgressView();
        setActivityResult(true);
    }

    @Override
    public void showNetworkException() {
        // A network failure only hides the progress; the user stays on this screen and can try
        // again.
        hideProgressView();
    }
    @Override
    public void showUnknownException() {
    }

    @Override
    public void showDataException(String msgStr) {
        Logger.i("登录", "showDataException  "+ msgStr);
        hideProgressView();
        // The presenter's message is shown to the user as-is.
        Toast.makeText(LoginAct.this, msgStr, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoadingComplete() {
    }

    @Override
    public Dialog showLoadingDialog() {
        return null;
    }

    @Override
    public void dismissLoadingDialog() {
    }

    @Override
    public void showError(String msgStr) {
        Logger.i("登录", "showError  "+msgStr);
    }

}
