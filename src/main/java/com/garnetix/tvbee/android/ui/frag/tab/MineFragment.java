/*
 * Shows the "me" tab, which is either a logged-in profile block (nickname, ID, level, gifts,
 * balances, avatar, gender badge) or a login/register prompt. Each onResume picks the state: with
 * a non-tourist login it asks MePresenter to load the user, and the presenter answers through
 * showInfo; otherwise the views are reset to logged out. showInfo stores the result in mUserInfo,
 * and onClick uses that field to decide whether an entry opens its screen or sends the user to
 * LoginAct. A successful login comes back through onActivityResult and triggers the same load.
 * Most other IMe callbacks are left empty.
 */
package com.garnetix.tvbee.android.ui.frag.tab;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ui.act.AbsBaseActivity;
import com.garnetix.tvbee.android.ui.act.currency.CurrencyActivity;
import com.garnetix.tvbee.android.ui.act.domain.LocalDataManager;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.LoginInfo;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.me.PlayBackInfo;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.me.UserInfo;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.repository.SourceFactory;
import com.garnetix.tvbee.android.ui.act.mine.FeedAct;
import com.garnetix.tvbee.android.ui.act.mine.LoginAct;
import com.garnetix.tvbee.android.ui.act.mine.MyHistoryAct;
import com.garnetix.tvbee.android.ui.act.mine.MyNewsAct;
import com.garnetix.tvbee.android.ui.act.mine.MyOrderAct;
import com.garnetix.tvbee.android.ui.act.mine.MyPlayAct;
import com.garnetix.tvbee.android.ui.act.mine.SettingsAct;
import com.garnetix.tvbee.android.ui.act.transaction.IncomeActivity;
import com.garnetix.tvbee.android.ui.act.transaction.RechargeActivity;
import com.garnetix.tvbee.android.ui.frag.AbsBaseTitleFragment;
import com.garnetix.tvbee.android.ui.frag.tab.profile.AuthenticationActivity;
import com.garnetix.tvbee.android.ui.frag.tab.profile.EditProfileActivity;
import com.garnetix.tvbee.android.ui.frag.tab.profile.IndexHotListActivity;
import com.garnetix.tvbee.android.ui.frag.tab.profile.PlayBackListActivity;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 *
 * 【我】的页面
 */
public class MineFragment extends AbsBaseTitleFragment implements View.OnClickListener, IMe {

    @ViewInject(R.id.frag_mine_history)
    private LinearLayout frag_mine_history;          //历史播放
    @ViewInject(R.id.frag_mine_news)
    private LinearLayout frag_mine_news;             //我的消息
    @ViewInject(R.id.frag_mine_orde)
    private LinearLayout frag_mine_orde;           //订单
    @ViewInject(R.id.frag_mine_feedback)
    private LinearLayout frag_mine_feedback;    //意见反馈
    @ViewInject(R.id.frag_mine_settings)
    private LinearLayout frag_mine_settings;    //设置


    @ViewInject(R.id.frag_mine_portrait)
    private SimpleDraweeView frag_mine_portrait;  //用户头像

    @ViewInject(R.id.frag_mine_login_error)
    private LinearLayout frag_mine_login_error;      //没有登陆时显示
    @ViewInject(R.id.frag_mine_user_login)
    private TextView frag_mine_user_login;           //登陆
    @ViewInject(R.id.frag_mine_user_register)
    private TextView frag_mine_user_register;    //注册

    @ViewInject(R.id.frag_mine_login_success)
    private LinearLayout frag_mine_login_success;    //成功登陆时显示
    @ViewInject(R.id.frag_mine_user_age)
    private TextView frag_mine_user_age;             //用户年龄
    @ViewInject(R.id.frag_mine_user_name)
    private TextView frag_mine_user_name;        //用户名
    @ViewInject(R.id.frag_mine_user_id)
    private TextView frag_mine_user_id;              //用户id
    @ViewInject(R.id.frag_mine_modify)
    private TextView frag_mine_modify;              //修改用户信息
    @ViewInject(R.id.frag_mine_play)
    private TextView frag_mine_play;
    @ViewInject(R.id.frag_mine_user_authentication)
    private View frag_mine_user_authentication;                                     //用户认证View
    @ViewInject(R.id.frag_mine_user_authentication_btn)
    private TextView frag_mine_user_authentication_btn;                             //用户认证
    @ViewInject(R.id.frag_mine_user_grade)
    private TextView frag_mine_user_grade;                //用户等级
    @ViewInject(R.id.frag_mine_user_gift)
    private TextView frag_mine_user_gift;                //送出礼物
    @ViewInject(R.id.frag_mine_mypaly)
    private LinearLayout  frag_mine_mypaly;             //我的直播
    @ViewInject(R.id.frag_mine_profit)
    private RelativeLayout frag_mine_profit;              //收益
    @ViewInject(R.id.frag_mine_account)
    private RelativeLayout frag_mine_account;          //可用余额
    @ViewInject(R.id.frag_mine_profit_right)
    private TextView frag_mine_profit_right;        //收益
    @ViewInject(R.id.frag_mine_account_right)
    private TextView frag_mine_account_right;           //可用余额
    @ViewInject(R.id.frag_mine_contribution) //贡献榜
    private LinearLayout frag_mine_contribution;
    @ViewInject(R.id.frag_mine_bill) //我的记账
    private LinearLayout frag_mine_bill;

    /**
     * Created in initViews. onResume uses it without a null check on the logged-in path, so
     * initViews must already have run.
     */
    private MePresenter mePresenter;

    private static final int CODE_EDIT_PROFILE = 0x1001;
    /**
     * Null means logged out or not loaded yet. showInfo sets it and the logged-out branch of
     * onResume clears it. onClick reads it to choose between the target screen and login.
     */
    private UserInfo mUserInfo;

    /**
     * Name of the boolean extra that onActivityResult reads to learn whether login succeeded.
     */
    public static final String LOGIN_KEY = "1003";

    public static final int LOGIN_REQUEST_CODE = 1001;
    /**
     * onActivityResult acts only when the result code equals this and the request code equals
     * LOGIN_REQUEST_CODE.
     */
    public static final int LOGIN_RESULT_CODE = 1002;

    @Override
    protected View buildContentView(View contentView) {
        // The layout is inflated with a null parent. The passed view only supplies the Context.
        return LayoutInflater.from(contentView.getContext()).inflate(R.layout.fragment_tab_mine, null);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The logged-in path needs a non-tourist login that has a user id. Integer.parseInt throws
        // NumberFormatException if the stored id is not a decimal int, for example "abc".
        if(LocalDataManager.getInstance().getLoginInfoNoTourist()!=null&&LocalDataManager.getInstance().getLoginInfoNoTourist().getUserId()!=null){
            mePresenter.loadUserInfo(Integer.parseInt(LocalDataManager.getInstance().getLoginInfo().getUserId()));
        }else{
            // The views are injected only after the layout is built, so the reset is skipped while
            // they are still null.
            if(frag_mine_login_success!=null&&frag_mine_login_error!=null){
                frag_mine_login_success.setVisibility(View.GONE);
                // The authentication button is hidden together with the profile block, so it
                // cannot be tapped while logged out.
                frag_mine_user_authentication_btn.setVisibility(View.GONE);
                frag_mine_login_error.setVisibility(View.VISIBLE);
                frag_mine_profit_right.setText("0");
                frag_mine_account_right.setText("0");
                Uri uri = Uri.parse("");
                frag_mine_portrait.setImageURI(uri);
                // Clearing this makes every mUserInfo-gated entry in onClick go to login until
                // showInfo runs again.
                mUserInfo=null;
            }
        }
    }

    @Override
    protected void initViews() {
        mePresenter=new MePresenter(this);

        // frag_mine_play and the authentication button are not registered here. They get this
        // listener only in showInfo or onActivityResult, so tapping them does nothing before that.
        frag_mine_orde.setOnClickListener(this);
        frag_mine_history.setOnClickListener(this);
        frag_mine_news.setOnClickListener(this);
        frag_mine_feedback.setOnClickListener(this);
        frag_mine_settings.setOnClickListener(this);
        frag_mine_user_login.setOnClickListener(this);
        frag_mine_user_register.setOnClickListener(this);
        frag_mine_portrait.setOnClickListener(this);
        frag_mine_mypaly.setOnClickListener(this);
        frag_mine_profit.setOnClickListener(this);
        frag_mine_account.setOnClickListener(this);
        frag_mine_contribution.setOnClickListener(this);
        frag_mine_modify.setOnClickListener(this);
        frag_mine_bill.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, and an id with no case is ignored. Each gated entry repeats the
        // same fallback: LoginAct started through the host activity with LOGIN_REQUEST_CODE.
        switch (v.getId()) {
            case R.id.frag_mine_orde:
                jump2Act(getContext(), MyOrderAct.class);                 //跳转到订单页
                break;

            case R.id.frag_mine_history:
                jump2Act(getContext(), MyHistoryAct.class);            //跳转到历史播放
                break;

            case R.id.frag_mine_news:
                jump2Act(getContext(), MyNewsAct.class);                  //跳转到我的消息
                break;

            case R.id.frag_mine_feedback:
                jump2Act(getContext(), FeedAct.class);                        //跳转到意见反馈页
                break;

            case R.id.frag_mine_settings:
                jump2Act(getContext(), SettingsAct.class);              //跳转到设置页
                break;

            // When logged in, the portrait opens profile editing for a result under
            // CODE_EDIT_PROFILE. onActivityResult does not handle that code; the page shows edits
            // because onResume reloads the user.
            case R.id.frag_mine_portrait:
                if (mUserInfo != null) {
                    startActivityForResult(EditProfileActivity.createIntent(getActivity(), mUserInfo), CODE_EDIT_PROFILE);
                } else {
                    ((AbsBaseActivity) getContext()).jump2Act4Result(LoginAct.class, new Intent(), LOGIN_REQUEST_CODE);
                }
                break;

            case R.id.frag_mine_user_login:                                                //登陆
                ((AbsBaseActivity) getContext()).jump2Act4Result(LoginAct.class, new Intent(), LOGIN_REQUEST_CODE);
                break;

            case R.id.frag_mine_user_authentication_btn:
                if (mUserInfo!=null){
                    startActivity(AuthenticationActivity.createIntent(getActivity()));
                }else{
                    ((AbsBaseActivity) getContext()).jump2Act4Result(LoginAct.class, new Intent(), LOGIN_REQUEST_CODE);
                }
                break;

            case R.id.frag_mine_play:
                // Unlike the other gated entries, this one checks the stored non-tourist login
                // instead of mUserInfo.
                if (LocalDataManager.getInstance().getLoginInfoNoTourist()!=null){
                    jump2Act(getContext(), MyPlayAct.class);
                }else {
                    ((AbsBaseActivity) getContext()).jump2Act4Result(LoginAct.class, new Intent(), LOGIN_REQUEST_CODE);
                }

                break;

            case R.id.frag_mine_account:
                //跳到可用余额
                if (mUserInfo!=null){
                    startActivity(RechargeActivity.createIntent(getActivity()));
                }else{
                    ((AbsBaseActivity) getContext()).jump2Act4Result(LoginAct.class, new Intent(), LOGIN_REQUEST_CODE);
                }
                break;
            case R.id.frag_mine_contribution:

                if (mUserInfo != null) {
                    // Passes the loaded user's id and anchor balance to CurrencyActivity.
                    startActivity(CurrencyActivity.createIntent(getActivity(),mUserInfo.getId(),mUserInfo.getAnchorBalance()));
                } else {
                    ((AbsBaseActivity) getContext()).jump2Act4Result(LoginAct.class, new Intent(), LOGIN_REQUEST_CODE);
                }

                break;
            case R.id.frag_mine_profit:
                //跳到收益
                if (mUserInfo!=null){
                    // Passes three values from the loaded user to IncomeActivity: avatar, approve
                    // id and wx union id.
                    startActivity(IncomeActivity.createIntent(getActivity(),mUserInfo.getAvatar(),mUserInfo.getApproveid(),mUserInfo.getWxunionid()));
                }else{
                    ((AbsBaseActivity) getContext()).jump2Act4Result(LoginAct.class, new Intent(), LOGIN_REQUEST_CODE);
                }
                break;
            case R.id.frag_mine_mypaly: //跳到我的直播
                if (mUserInfo!=null){
                    startActivity(PlayBackListActivity.createIntent(getActivity(),mUserInfo));
                }else{
                    ((AbsBaseActivity) getContext()).jump2Act4Result(LoginAct.class, new Intent(), LOGIN_REQUEST_CODE);
                }
                break;
            case R.id.frag_mine_bill: //跳到我的记账
                if (mUserInfo != null) {
                    startActivity(IndexHotListActivity.createIntent(getActivity()));
                } else {
                    ((AbsBaseActivity) getContext()).jump2Act4Result(LoginAct.class, new Intent(), LOGIN_REQUEST_CODE);
                }
                break;
            case R.id.frag_mine_modify:
                if (mUserInfo != null) {
                    startActivityForResult(EditProfileActivity.createIntent(getActivity(), mUserInfo), CODE_EDIT_PROFILE);
                } else {
                    ((AbsBaseActivity) getContext()).jump2Act4Result(LoginAct.class, new Intent(), LOGIN_REQUEST_CODE);
                }
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request or result code, CODE_EDIT_PROFILE included, fall through
        // untouched. data is read without a null check, so a result with these codes must carry an
        // Intent.
        if (requestCode == LOGIN_REQUEST_CODE && resultCode == LOGIN_RESULT_CODE){
            boolean isLogined = data.getBooleanExtra(LOGIN_KEY, false);  //判断是否已经登陆成功了
            if (isLogined) {
                frag_mine_login_success.setVisibility(View.VISIBLE);
                // The listener is attached here as well, because initViews never registers this
                // button.
                frag_mine_user_authentication_btn.setVisibility(View.VISIBLE);
                frag_mine_user_authentication_btn.setOnClickListener(this);
                frag_mine_login_error.setVisibility(View.GONE);

                // The views are switched to the logged-in state at once, but the text fields stay
                // stale until this load reaches showInfo.
                mePresenter.loadUserInfo(Integer.parseInt(LocalDataManager.getInstance().getLoginInfo().getUserId()));
            }else{
                Toast.makeText(getContext(), "登录失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void showInfo(UserInfo user) {
        // The field is stored first so that clicks arriving during the rest of this method already
        // see a logged-in user.
        mUserInfo=user ;
        frag_mine_user_name.setText(user.getNickname());
        // The label prefix is followed by the numeric id; an id of 42 gives the prefix plus "42".
        frag_mine_user_id.setText("超鱼ID : " + user.getId());
        frag_mine_login_success.setVisibility(View.VISIBLE);
        frag_mine_user_authentication_btn.setVisibility(View.VISIBLE);
        frag_mine_login_error.setVisibility(View.GONE);
        // The bean balance is shown on the profit row and the coin balance on the
        // available-balance row.
        frag_mine_profit_right.setText(user.getBeanbalance());
        frag_mine_account_right.setText(user.getCoinBalance());
        frag_mine_user_grade.setText("等级 : " +user.getLevel() );
        frag_mine_user_gift.setText("送出 : " + user.getTotalContribution());
        // The button text is the user's approve id itself.
        frag_mine_user_authentication_btn.setText(user.getApproveid());
        frag_mine_user_authentication_btn.setOnClickListener(this);
        frag_mine_play.setOnClickListener(this);

        // The avatar path goes through SourceFactory.wrapPathToUri before Fresco loads it.
        frag_mine_portrait.setImageURI(SourceFactory.wrapPathToUri(user.getAvatar()));

        // A sex of 0 selects the male icon with the blue background; any other value selects the
        // female icon with the pink background.
        if(user.getSex()==0){
            Drawable drawable = getResources().getDrawable(R.drawable.mine_male);
            frag_mine_user_age.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            frag_mine_user_age.setBackgroundResource(R.drawable.rounded_rectangle_2f90e6);
        }else{
            Drawable drawable = getResources().getDrawable(R.drawable.mine_female);
            frag_mine_user_age.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            frag_mine_user_age.setBackgroundResource(R.drawable.rounded_rectangle_ea689f);
        }
        frag_mine_user_age.setText(user.getAged());
        Log.i("mrl", user.getAged() + " 年龄");

        // Persistence runs last, after the on-screen values are filled.
        savaMeInfo(user);
    }

    @Override
    public void getPlayLists(List<PlayBackInfo> playBackInfoList) {

    }

    @Override
    public void getPlayUrl(String playUrl) {

    }

    @Override
    public void getHitCode(int code) {

    }

    @Override
    public void getRemoveHitCode(int code) {

    }

    @Override
    public void getStartCode(int code) {

    }

    @Override
    public void getRemoveStartCode(int code) {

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
    public void showError(String error) {
        // This is the only error callback that shows anything, as a short toast with the given
        // text.
        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
    }

    private void savaMeInfo(UserInfo user) {
        // An existing non-tourist login is updated in place, so fields not set below are kept. If
        // there is none, a fresh LoginInfo is saved holding only these five values.
        LoginInfo loginInfo = LocalDataManager.getInstance().getLoginInfoNoTourist();
        if (loginInfo == null){
            loginInfo = new LoginInfo();
        }
        loginInfo.setLevel(user.getLevel());
        loginInfo.setAvatar(user.getAvatar());
        loginInfo.setCurrentRoomNum(user.getCurrentRoomNum());
        loginInfo.setNickname(user.getNickname());
        // The coin balance must be a decimal integer string. If it is not, parseLong throws and
        // saveLoginInfo is never reached.
        loginInfo.setTotalBalance(Long.parseLong(user.getCoinBalance()));
        LocalDataManager.getInstance().saveLoginInfo(loginInfo);
    }
}
