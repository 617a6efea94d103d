/*
 * Runs the create-live-room screen. On start it asks for location, camera and audio permissions.
 * Once they are granted, it starts a one-shot location lookup and wires the click handlers. A
 * presenter fetches the push-stream address in the background. The user picks a live mode from a
 * dialog, or a channel returned through onActivityResult. The user can also pick one share
 * platform and enter a title. Start either asks the presenter to create the room right away, or
 * shares first and creates it in the share-success callback. On success the presenter calls
 * getCreamRoom, which opens the live room with the saved push address and closes this screen.
 * Presenter errors come back through showError.
 */
package com.garnetix.tvbee.android.ui.act.mine;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.DefaultDecodeCallbackImp;
import com.garnetix.tvbee.android.logic.api.GlobalApiTask;
import com.garnetix.tvbee.android.logic.api.beans.ChannelBean;
import com.garnetix.tvbee.android.tools.BaiduMapTools;
import com.garnetix.tvbee.android.ui.act.AbsBaseTitleActivity;
import com.garnetix.tvbee.android.ui.act.domain.LocalDataManager;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.LoginInfo;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.ThemBean;
import com.garnetix.tvbee.android.ui.act.liveroom.CustomToast;
import com.garnetix.tvbee.android.ui.act.liveroom.LiveRoomActivity;
import com.garnetix.tvbee.android.ui.act.liveroom.publish.PublishFragment;
import com.garnetix.tvbee.android.ui.frag.tab.profile.AuthenticationActivity;
import com.garnetix.tvbee.android.ui.window.AbsDialogInformation;
import com.garnetix.tvbee.android.ui.window.CenterListDialog;
import com.garnetix.tvbee.android.ui.window.DefaultTextDialog;
import com.garnetix.tvbee.android.util.Logger;
import com.garnetix.tvbee.android.util.RequestPermissionsUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能描述:创建房间
 */
@ContentView(R.layout.act_mine_myplay)
public class MyPlayAct extends AbsBaseTitleActivity implements View.OnClickListener ,CreateRoomInterface{

    /**
     * CHANNEL_KEY is the extra name that carries the chosen ChannelBean. The two codes must match
     * what the channel picker sends back, or onActivityResult passes the result on to the share
     * SDK instead.
     */
    public static final String CHANNEL_KEY = "3003";
    public static final int CHANNEL_REQUEST_CODE = 3001;
    public static final int CHANNEL_RESULT_CODE = 3002;
    /**
     * An empty string means no mode has been chosen yet, and startPlay refuses to continue until
     * it is set.
     */
    private String palyMode ="";

    //直播模块top
    @ViewInject(R.id.myplay_choice_mode)
    private RelativeLayout myplay_choice_mode;
    @ViewInject(R.id.myplay_choice_mode_tv)
    private TextView myplay_choice_mode_tv;

    //直播的标题
    @ViewInject(R.id.myplay_edit_text)
    private EditText myplay_edit_text ;

    //第三方模块
    @ViewInject(R.id.myplay_share_qq)
    private TextView myplay_share_qq  ;
    @ViewInject(R.id.myplay_share_wx)
    private TextView myplay_share_wx;
    @ViewInject(R.id.myplay_share_wb)
    private TextView myplay_share_wb;
    @ViewInject(R.id.myplay_share_py)
    private TextView myplay_share_py;


    //直播定位模块
    @ViewInject(R.id.myplay_location)
    private TextView myplay_location   ;
    //开始直播
    @ViewInject(R.id.myplay_start_play)
    private TextView myplay_start_play  ;

    /**
     * This holds the chosen share platform. It is null when sharing is off, and startPlay then
     * skips the share step.
     */
    private SHARE_MEDIA mShare_media;

    private String mProvince;
    private String mCity;


    private ChannelBean mChannelBean;
    private CreateRoomPresenter presenter;
    private LoginInfo loginInfo;

    /**
     * The presenter fills this through onPushStreamReady. It is passed on to the publish fragment
     * arguments in getCreamRoom.
     */
    private String pushadeers;//推流地址
    private String mTitle;//记录标题


    @Override
    public void initView() {
        setTitle(getResources().getString(R.string.personal_login_login_myplay));
        myplay_choice_mode_tv.setText(palyMode);
        Logger.i("申请 定位权限,摄像头,录音权限");
        requestPermissions();
        presenter = new CreateRoomPresenter(this);
        // The push address request is sent before loginInfo is read, but the address is only
        // stored when the callback arrives.
        presenter.generatePushStreaming();
        loginInfo = LocalDataManager.getInstance().getLoginInfo();

    }

    private RequestPermissionsUtils permissionsUtils;


    /**
     * On Android 6.0 and later, location and the click listeners start only from the
     * permission-success callback. On older versions they start at once.
     */
    private void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionsUtils = new RequestPermissionsUtils();
            permissionsUtils.requestPermissions(this, new RequestPermissionsUtils.OnRequestPermissionListener() {
                @Override
                public void requestPermissionSuccess() {
                    initLocation();
                    initOnListener();
                }
            }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        } else {
            initLocation();
            initOnListener();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is handed to the permission helper, which decides whether the success
        // callback runs.
        permissionsUtils.doNext(this, requestCode, grantResults, permissions);
    }

    /**
     * Click handlers are attached only here. Until the permission callback fires, the mode, share
     * and start buttons do nothing.
     */
    private void initOnListener() {
        //选择直播模式
        myplay_choice_mode.setOnClickListener(this);
        //qq
        myplay_share_qq.setOnClickListener(this);
        //wx
        myplay_share_wx.setOnClickListener(this);
        //wb
        myplay_share_wb.setOnClickListener(this);
        //py
        myplay_share_py.setOnClickListener(this);
        //开始直播
        myplay_start_play.setOnClickListener(this);
    }
    /********************    定位业务 Start  *********************/

    private LocationClient mLocClient;

    /**
     * 初始化定位信息
     */
    private void initLocation() {
        //默认定位信息
        mCity = "火星";
        // These defaults are sent to the presenter if no location fix arrives before the user taps
        // start.
        mProvince = "火星";

        Logger.i("--->UN 开始定位服务！");
        //开启后台定位服务
        mLocClient = new LocationClient(getApplicationContext());
        //注册定位监听
        myListener = new MyLocationListenner();
        // The listener is registered before start() so that the first fix is not missed.
        mLocClient.registerLocationListener(myListener);
        //获取定位参数
        mLocClient.setLocOption(BaiduMapTools.buildLocationClientOption());
        //发起定位
        mLocClient.start();
    }

    //定位管理
    MyLocationListenner myListener;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mLocClient stays null if the location setup never ran, for example while permissions are
        // still pending.
        if (mLocClient != null) {
            mLocClient.stop();
        }
    }

    /**
     * 定位监听， 收到定位后设置省份和城市
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null province or city keeps the previous value, which is the default at first. The
            // client is stopped after the first non-null fix, so the location is read once per
            // screen.
            if (location != null) {
                if (location.getProvince() != null) {
                    mProvince = location.getProvince();
                }
                if (location.getCity() != null) {
                    mCity = location.getCity();
                }
                myplay_location.setText(mCity);
                mLocClient.stop();
            }

        }
    }

    /********************    定位业务 end    *********************/

    private final static int MY_PERMISSIONS_REQUEST_CAMERA = 0x1;
    private final static int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 0x2;

    @Override
    public void onClick(View v) {
        // Each share button goes through selectedSharePlatform with its own platform. The start
        // button runs the mode check and the create flow.
        switch (v.getId()) {
            //选择播放方式
            case R.id.myplay_choice_mode:
                choiceMode();
                break;
            //分享朋友圈
            case R.id.myplay_share_py:
                selectedSharePlatform(v, SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            //分享微信
            case R.id.myplay_share_wx:
                selectedSharePlatform(v, SHARE_MEDIA.WEIXIN);
                break;
            //分享微博
            case R.id.myplay_share_wb:
                selectedSharePlatform(v, SHARE_MEDIA.SINA);
                break;
            //分享qq
            case R.id.myplay_share_qq:
                selectedSharePlatform(v, SHARE_MEDIA.QQ);
                break;
            //开始播放
            case R.id.myplay_start_play:
                startPlay();
                break;
        }

    }

    /**
     * 开始直播了
     */
    private void startPlay() {
        //如果 直播模式未选择
        if( palyMode.equals("")){
            Toast.makeText(this,"请选择直播模式",Toast.LENGTH_SHORT).show();
        }else{
            //模式已经选择了
            //先显示进度条
            showProgressView();
            //查看title
            mTitle = myplay_edit_text.getText().toString();
            // A blank title is replaced with a fixed default text before it is sent to the
            // presenter.
            if (mTitle == null || mTitle.length() <= 0) {
                mTitle = "暂无标题";
            }

            //查看是否需要分享
            if (mShare_media == null) {
                //这里查看有没有其他的信息有的话 做特定处理

                if(mChannelBean == null){
                    // 这里进入直播
                    presenter.postCreatRoom(loginInfo.getToken(), mTitle, loginInfo.getCurrentRoomNum(),mCity, mProvince, "0", "");
                }else if(mChannelBean!=null&&myplay_choice_mode_tv.getText().toString().equals("个人直播")){
                    // 这里进入直播
                    presenter.postCreatRoom(loginInfo.getToken(), mTitle, loginInfo.getCurrentRoomNum(),mCity, mProvince, "0", "");
                }else{
                    // 这里进入直播
                    presenter.postCreatRoom(loginInfo.getToken(), mTitle, loginInfo.getCurrentRoomNum(),mCity, mProvince, mChannelBean.getChannel_id(), mChannelBean.getChannel_name());
                }
                Logger.i("直播", "开始直播...");
            }else{
                //先分享，分享成功后再开始直播
                share(mShare_media, new ShareListener());
            }
        }
    }

    /**
     * 选择指定的分享平台
     *
     * @param v                 当前控件
     * @param selectedPlatform  指定的平台
     */
    private void selectedSharePlatform(View v, SHARE_MEDIA selectedPlatform) {
        //记录当前选择的平台
        mShare_media = selectedPlatform;
        // All four share buttons are reset to their unselected images first, so at most one looks
        // selected after this call.
        myplay_share_qq.setBackgroundResource(R.drawable.share_un_qq);
        myplay_share_wx.setBackgroundResource(R.drawable.share_un_wx);
        myplay_share_wb.setBackgroundResource(R.drawable.share_un_wb);
        myplay_share_py.setBackgroundResource(R.drawable.share_un_py);

        //添加已经选中状态
        switch (selectedPlatform) {
            case QQ:
                resetBackground(v, R.drawable.share_ten_qq);
                break;
            case WEIXIN:
                resetBackground(v, R.drawable.share_wx);
                break;
            case SINA:
                resetBackground(v, R.drawable.share_wb);
                break;
            case WEIXIN_CIRCLE:
                resetBackground(v, R.drawable.share_py);
                break;
        }
    }

    /**
     * The view's tag holds that button's selected state. With no tag, it becomes selected and
     * tagged. With a tag, the tag is cleared and sharing is turned off, and the button keeps the
     * unselected image just set by the caller. Tapping the same button twice therefore turns
     * sharing off.
     */
    private void resetBackground(View v, int current_background) {
        if (v.getTag() == null) {
            v.setBackgroundResource(current_background);
            v.setTag("1");
        } else {
            v.setTag(null);
            mShare_media = null;
        }
    }

    private class ShareListener implements UMShareListener {

        /**
         * A successful share first requests the share lottery, whose result is only logged. It
         * then creates the room with the same channel rules as startPlay.
         */
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            //分享成功后生成 ， 分享抽奖
            GlobalApiTask.getShareLottery(new GetShareLottery());




            // 这里进入直播
            if(mChannelBean == null){
                // 这里进入直播
                presenter.postCreatRoom(loginInfo.getToken(), mTitle, loginInfo.getCurrentRoomNum(),mCity, mProvince, "0", "");
            }else if(mChannelBean!=null&&myplay_choice_mode_tv.getText().toString().equals("个人直播")){
                // 这里进入直播
                presenter.postCreatRoom(loginInfo.getToken(), mTitle, loginInfo.getCurrentRoomNum(),mCity, mProvince, "0", "");
            }else{
                //频道
                // 这里处理直播
                presenter.postCreatRoom(loginInfo.getToken(), mTitle, loginInfo.getCurrentRoomNum(),mCity, mProvince, mChannelBean.getChannel_id(), mChannelBean.getChannel_name());
            }
            Logger.i("直播", "分享后  开始直播...");

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Logger.i("分享失败");
            // On share failure or cancel, the progress view is hidden and no room is created, so
            // the user has to tap start again.
            hideProgressView();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Logger.i("分享取消");
            hideProgressView();

        }
    }

    /**
     * 分享
     *
     * @param share_media
     */
    private void share(SHARE_MEDIA share_media, UMShareListener umShareListener) {
        String mShareTitle = "超鱼直播";
        // The share text includes the user's nickname. The link carries the current room number,
        // and the icon URL is the host prefix plus the user's avatar path.
        String mShareContent = "超鱼天天见，直播天天看，" + loginInfo.getNickname() + "正在直播，你也一起来啊";
        String targeUrl = "http://api.streamhost.example/app/share?current_room=" + loginInfo.getCurrentRoomNum();
        String mShareIcon = "http://api.streamhost.example" + loginInfo.getAvatar();
        Logger.i("开播分享目标地址 == >>" + targeUrl);
        Logger.i("开播分享目icon == >>" + mShareIcon);
        new ShareAction(this).setCallback(umShareListener).setPlatform(share_media).withTitle(mShareTitle).withText(mShareContent)
                .withTargetUrl(targeUrl)
                .withMedia(new UMImage(this, mShareIcon))
                .share();
    }


    /**
     * 选择直播模式
     */
    private void choiceMode() {
        CenterListDialog centerListDialog = new CenterListDialog(this,0);
        centerListDialog.setOnItemClickListener(new CenterListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(String item) {
                // Picking a mode only changes the mode text. A previously returned mChannelBean is
                // kept and still decides the channel sent at start.
                palyMode = item;
                myplay_choice_mode_tv.setText(palyMode);
            }
        });
        centerListDialog.show();
    }

    /**
     * 获取频道选择结果及分享回调信息
     *
     * @param requestCode 请求code
     * @param resultCode  回调code
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The channel picker result sets both the channel and the mode text to the channel name.
        // Every other activity result is forwarded to the share SDK so that its callbacks can
        // fire.
        if (requestCode == CHANNEL_REQUEST_CODE && resultCode == CHANNEL_RESULT_CODE) {
            mChannelBean = (ChannelBean) data.getSerializableExtra(CHANNEL_KEY);
            if (mChannelBean != null) {
                palyMode = mChannelBean.getChannel_name();
                myplay_choice_mode_tv.setText(palyMode);
            }
        } else {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    public void closeAct() {
        finish();
    }

    @Override
    public void onPushStreamReady(String address) {
        // This is saved for getCreamRoom. If room creation succeeds before this callback arrives,
        // the live room gets a null address.
        pushadeers = address;
    }

    @Override
    public void onThemBean(ThemBean themBean) {

    }

    /**
     * 创建房间成功，跳转到直播界面
     *
     * @param s
     */
    @Override
    public void getCreamRoom(String s) {
        hideProgressView();
        // channelId stays empty when no channel was chosen. The same value goes into the intent
        // and into the publish fragment arguments.
        String channelId = "";
        if (mChannelBean != null) {
            channelId = mChannelBean.getChannel_id();
        }
        Logger.i("直播", " 创建房间成功...");
        Intent intent  = LiveRoomActivity.createIntent(this, 2, loginInfo.getCurrentRoomNum(), loginInfo.getUserId(), channelId, PublishFragment.createArgs(pushadeers, channelId));
        jump2Act(LiveRoomActivity.class, intent);
        // The screen closes after launching the live room.
        closeAct();
    }

    @Override
    public void showNetworkException() {

    }

    @Override
    public void showUnknownException() {

    }

    @Override
    public void showDataException(String message) {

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
    public void showError(String errorMSG) {
        // An error whose text contains 认证 opens a dialog that offers to go to
        // AuthenticationActivity. Any other non-null message is shown as a short custom toast.
        hideProgressView();
        //需要认证时弹框提示
        if (errorMSG.contains("认证")) {
            final DefaultTextDialog defaultTextDialog = new DefaultTextDialog(this);
            defaultTextDialog.setCancelTextColor(getResources().getColor(R.color.common_black_0));
            defaultTextDialog.setDoneTextColor(getResources().getColor(R.color.common_blue_2f90e6));
            defaultTextDialog.setCancelText("取消");
            defaultTextDialog.setDoneText("去认证");
            defaultTextDialog.setData("需要完成认证才能开启直播哟");
            //监听取消和去认证的按钮
            defaultTextDialog.setOnEventListener(new AbsDialogInformation.OnEventListener() {
                @Override
                public void result(boolean flag) {
                    //点击了确定按钮
                    if (flag) {
                        //跳转到认证界面
                        startActivity(AuthenticationActivity.createIntent(getContext()));
                    } else {
                        defaultTextDialog.dismiss();
                    }

                }
            });
            defaultTextDialog.show();
        }else{
            if (errorMSG != null) {
                CustomToast.makeCustomText(this, errorMSG, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**********************    抽奖   Start  *************************/

    /**
     * 领取分享者 抽奖次数的回调监听
     */
    private class GetShareLottery extends DefaultDecodeCallbackImp {
        @Override
        public void onSuccess(JSONObject jsonObj) {
            Logger.i("彩票 " + jsonObj.toString());
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            Logger.i("彩票领取失败 ");
        }
    }
    /**********************    抽奖   end  *************************/


}
