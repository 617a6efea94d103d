/*
 * Shows a program's reservation detail and lets the user reserve it, cancel it or share it. The
 * program bean comes in the intent. load asks the server for details, and the callback passes them
 * to refreshUi, which stores mReserveDetailBean and fills the screen. The reserve button's tag
 * holds a Boolean that refreshReserveBtnState keeps in step with the local MediaReserveService
 * record. Each tap updates the local record and the button first, then reports the change to the
 * server. When the server call succeeds, the shown reservation count changes by one locally
 * instead of being fetched again.
 */
package com.garnetix.tvbee.android.ui.act;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.DefaultDecodeCallbackImp;
import com.garnetix.tvbee.android.logic.api.GlobalApiTask;
import com.garnetix.tvbee.android.logic.api.beans.ProgrameItemBean;
import com.garnetix.tvbee.android.logic.api.beans.ReserveBean;
import com.garnetix.tvbee.android.logic.api.beans.ReserveDetailBean;
import com.garnetix.tvbee.android.logic.service.MediaReserveService;
import com.garnetix.tvbee.android.tools.DrawableTools;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.frag.MoreOrderFragment;
import com.garnetix.tvbee.android.util.DateUtils;
import com.garnetix.tvbee.android.util.Logger;
import com.garnetix.tvbee.android.util.ReserveUtils;
import com.garnetix.umengshare.ShareUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 节目预约详情
 */
@ContentView(R.layout.act_order_detail)
public class ReserveDetailAct extends AbsBaseTitleActivity implements View.OnClickListener {

    public static final String EXT_DATA = "data";
    @ViewInject(R.id.act_orderDetail_program_back_ib)
    private ImageButton act_orderDetail_program_back_ib;
    @ViewInject(R.id.act_orderDetail_program_title)
    private TextView act_orderDetail_program_title;
    @ViewInject(R.id.act_orderDetail_program_time)
    private TextView act_orderDetail_program_time;
    @ViewInject(R.id.act_orderDetail_program_button)
    private TextView act_orderDetail_program_button;
    @ViewInject(R.id.act_orderDetail_program_count_number1)
    private TextView act_orderDetail_program_count_number1;
    @ViewInject(R.id.act_orderDetail_program_count_number2)
    private TextView act_orderDetail_program_count_number2;
    @ViewInject(R.id.act_orderDetail_program_count_number3)
    private TextView act_orderDetail_program_count_number3;
    @ViewInject(R.id.act_orderDetail_program_count_number4)
    private TextView act_orderDetail_program_count_number4;
    @ViewInject(R.id.act_orderDetail_program_count_number5)
    private TextView act_orderDetail_program_count_number5;
    @ViewInject(R.id.act_orderDetail_program_count_number6)
    private TextView act_orderDetail_program_count_number6;
    @ViewInject(R.id.reserve_detail_share_py)
    private ImageButton reserve_detail_share_py;
    @ViewInject(R.id.reserve_detail_share_wx)
    private ImageButton reserve_detail_share_wx;
    @ViewInject(R.id.reserve_detail_share_sina)
    private ImageButton reserve_detail_share_sina;
    @ViewInject(R.id.reserve_detail_share_qq)
    private ImageButton reserve_detail_share_qq;

    /**
     * Read from the intent in initView; may be null if the extra is missing.
     */
    private ProgrameItemBean mProgrameItemBean;
    /**
     * Set only by refreshUi with a non-null detail, so it stays null until the detail request
     * succeeds.
     */
    private ReserveDetailBean mReserveDetailBean;

    @Override
    protected View buildCustomTitleWidget() {
        return null;
    }

    @Override
    public void initView() {
        mProgrameItemBean = (ProgrameItemBean) getIntent().getSerializableExtra(
                EXT_DATA);
        act_orderDetail_program_back_ib.setOnClickListener(this);
        /*页面加载数据*/
        load(mProgrameItemBean);
        // The initial button state comes from the local reservation store, not from the server
        // response.
        ReserveBean reserve = MediaReserveService.getInstance().findReserve(
                ReserveUtils.formatReserveId(mProgrameItemBean));
        refreshReserveBtnState(reserve != null);
    }

    private void load(ProgrameItemBean mProgrameItemBean) {
        // With no program bean, empty ids are sent; a missing pre_type is sent as "2".
        GlobalApiTask.getOrderDetail(mProgrameItemBean == null ? "" : mProgrameItemBean
                        .getChannel_id(),
                mProgrameItemBean == null ? "" : mProgrameItemBean.getPg_id(),
                mProgrameItemBean == null || mProgrameItemBean.getPre_type() == null ? "2" : mProgrameItemBean.getPre_type(),
                new GetProgramCategoryCallback());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_orderDetail_program_back_ib:
                finish();
                break;
            case R.id.act_orderDetail_program_button:
                // Taps before the detail has loaded are ignored, because building a reservation
                // needs the detail's times and names.
                if (mReserveDetailBean == null || mProgrameItemBean == null) {
                    return;
                }
                // The tag is the Boolean set by refreshReserveBtnState; true means a local
                // reservation exists.
                if (v.getTag() instanceof Boolean) {
                    boolean reserved = (Boolean) v.getTag();
                    //先判断是否存在
                    if (reserved) {//已预约，取消预约
                        // The local record and the button change before the server replies, and a
                        // failed server call does not undo them.
                        MediaReserveService.getInstance().remove(
                                getContext(),
                                ReserveUtils.formatReserveId(mProgrameItemBean));
                        refreshReserveBtnState(false);
                        GlobalApiTask.changeReserveState(mProgrameItemBean.getChannel_id(),
                                mProgrameItemBean
                                        .getPg_id(), "-1",
                                new ChangeStateCallback(false));

                    } else {
                        //构建预约,调接口
                        ReserveBean bean = new ReserveBean();
                        // The same formatted id is used for add, remove and findReserve, so the
                        // three calls match the same record.
                        bean.setId(ReserveUtils.formatReserveId(mProgrameItemBean));
                        bean.setCreateTime(System.currentTimeMillis());
                        bean.setBegin(mReserveDetailBean.getPg_playtime_Long());
                        bean.setEnd(mReserveDetailBean.getPg_endtime_Long());
                        bean.setChannelId(mProgrameItemBean.getChannel_id());
                        bean.setType(mReserveDetailBean.getPre_type());
                        bean.setAdd_type(mReserveDetailBean.getPg_addtype());
                        // extra2 carries display fields for the reservation as a JSON string;
                        // extra carries the detail's pg_extend serialized as JSON.
                        JSONObject _json = new JSONObject();
                        _json.put("title", mReserveDetailBean.getPg_name());
                        _json.put("brief", mReserveDetailBean.getPg_subtitle());
                        _json.put("image", mReserveDetailBean.getPg_picurl());
                        _json.put("start", mReserveDetailBean.getPg_playtime_Long());
                        _json.put("channel_id", mProgrameItemBean.getChannel_id());
                        _json.put("pushType", "12");
                        bean.setExtra(JSON.toJSONString(mReserveDetailBean.getPg_extend()));
                        bean.setExtra2(_json.toJSONString());
                        MediaReserveService.getInstance().add(getContext(), bean);
                        refreshReserveBtnState(true);
                        GlobalApiTask.changeReserveState(mProgrameItemBean.getChannel_id(),
                                mProgrameItemBean
                                        .getPg_id(), "0",
                                new ChangeStateCallback(true));
                    }
                    // RESULT_CODE (102) is set after either toggle, so the caller can tell the
                    // reservation changed.
                    setResult(MoreOrderFragment.RESULT_CODE);
                }
                break;
            default:
                break;
        }
    }

    //刷新预约按钮状态
    private void refreshReserveBtnState(boolean isReserve) {
        //未预约
        if (!isReserve) {
            // Both branches set the same click listener; only the colour, text and Boolean tag
            // change, and onClick reads that tag.
            act_orderDetail_program_button.setBackgroundDrawable(DrawableTools
                    .buildRoundRectDrawable(UITools.dip2px(getContext(), 40),
                            Color.parseColor("#308fe7")));
            act_orderDetail_program_button.setText("立即预约");
            act_orderDetail_program_button.setTag(false);
            act_orderDetail_program_button.setOnClickListener(this);
        } else {//预约
            act_orderDetail_program_button.setBackgroundDrawable(DrawableTools
                    .buildRoundRectDrawable(UITools.dip2px(getContext(), 40),
                            Color.parseColor("#cfcfcf")));
            act_orderDetail_program_button.setText("取消预约");
            act_orderDetail_program_button.setTag(true);
            act_orderDetail_program_button.setOnClickListener(this);
        }
    }

    /**
     * A null detail is ignored, so the screen and the stored bean keep their previous values.
     */
    public void refreshUi(ReserveDetailBean detail) {
        if (detail != null) {
            mReserveDetailBean = detail;
            //自定义分享
            reserve_detail_share_py.setOnClickListener(shareClickListener);
            reserve_detail_share_wx.setOnClickListener(shareClickListener);
            reserve_detail_share_sina.setOnClickListener(shareClickListener);
            reserve_detail_share_qq.setOnClickListener(shareClickListener);

            // Share listeners are attached only here, after mReserveDetailBean is set, so
            // shareClickListener can read it without a null check.
            act_orderDetail_program_title.setText(detail
                    .getPg_subtitle());
            if (detail.getPg_playtime_Long() > 0) {
                act_orderDetail_program_time.setText(DateUtils.getDate(detail.getPg_playtime_Long(), "yyyy-MM-dd HH:mm"));
            }
            // Shows the low six decimal digits, one per view. Example: 1234 shows as 0 0 1 2 3 4;
            // 1234567 shows as 2 3 4 5 6 7.
            int count = detail.getCount();
            act_orderDetail_program_count_number1
                    .setText(String.valueOf(count / 100000 % 10));
            act_orderDetail_program_count_number2
                    .setText(String.valueOf(count / 10000 % 10));
            act_orderDetail_program_count_number3
                    .setText(String.valueOf(count / 1000 % 10));
            act_orderDetail_program_count_number4
                    .setText(String.valueOf(count / 100 % 10));
            act_orderDetail_program_count_number5
                    .setText(String.valueOf(count / 10 % 10));
            act_orderDetail_program_count_number6
                    .setText(String.valueOf(count % 10));
        }
    }

    private class GetProgramCategoryCallback extends DefaultDecodeCallbackImp {

        /**
         * The progress view is shown when the callback is created, just before the request starts,
         * and onFinished hides it.
         */
        public GetProgramCategoryCallback() {
            showProgressView();
        }

        @Override
        public void onSuccess(JSONObject jsonObj) {
            Logger.i("获取预约详情成功: " + jsonObj.toString());
            // The detail is parsed from the "data" string of the response; a missing field gives a
            // null bean, which refreshUi ignores.
            ReserveDetailBean _detail = JSON.parseObject(
                    jsonObj.getString("data"), ReserveDetailBean.class);
            refreshUi(_detail);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            Toast.makeText(ReserveDetailAct.this, "获取数据失败,请检查网络连接", Toast.LENGTH_SHORT)
                    .show();
        }

        @Override
        public void onFinished() {
            hideProgressView();
        }
    }

    /**
     * targetState records which change was sent: true for a new reservation, false for a
     * cancellation.
     */
    private class ChangeStateCallback extends DefaultDecodeCallbackImp {
        boolean targetState = false;

        public ChangeStateCallback(boolean target) {
            targetState = target;
            showProgressView();
        }

        @Override
        public void onSuccess(JSONObject jsonObj) {

            // Example: a count of 41 becomes 42 after a successful reserve and 40 after a
            // successful cancel, and the digits are redrawn.
            if (mReserveDetailBean != null) {
                if (targetState) {
                    mReserveDetailBean
                            .setCount(mReserveDetailBean.getCount() + 1);
                } else {
                    mReserveDetailBean
                            .setCount(mReserveDetailBean.getCount() - 1);
                }
                refreshUi(mReserveDetailBean);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            UITools.ShowHttpErrorCustomToast(getContext(), ex);
        }

        @Override
        public void onFinished() {
            hideProgressView();
        }

    }

    /*自定义分享监听*/
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // All platforms share the same title, content, URL and launcher icon; only the
            // SHARE_MEDIA target differs.
            String title = mReserveDetailBean.getShare_title();
            String content = mReserveDetailBean.getShare_content();
            String url = mReserveDetailBean.getShare_url();
            UMImage img = new UMImage(getContext(), R.mipmap.ic_launcher);
            switch (v.getId()) {
                case R.id.reserve_detail_share_py:
                    ShareUtil.share((Activity) getContext(), SHARE_MEDIA.WEIXIN_CIRCLE, title, content, url, img);
                    break;
                case R.id.reserve_detail_share_wx:
                    ShareUtil.share((Activity) getContext(), SHARE_MEDIA.WEIXIN, title, content, url, img);
                    break;
                case R.id.reserve_detail_share_sina:
                    ShareUtil.share((Activity) getContext(), SHARE_MEDIA.SINA, title, content, url, img);
                    break;
                case R.id.reserve_detail_share_qq:
                    ShareUtil.share((Activity) getContext(), SHARE_MEDIA.QQ, title, content, url, img);
                    break;
                default:
                    break;
            }
        }
    };
}
