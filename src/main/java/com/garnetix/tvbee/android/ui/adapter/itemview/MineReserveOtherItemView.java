/*
 * Shows one reservation entry as a line of start time plus title, with a brief below it. Both
 * texts are read from a JSON string in the bean. A tap opens the reservation detail screen.
 * setData must run before a tap does anything, because onClick builds its ProgrameItemBean request
 * from the stored bean.
 */
package com.garnetix.tvbee.android.ui.adapter.itemview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.beans.ProgrameItemBean;
import com.garnetix.tvbee.android.logic.api.beans.ReserveBean;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.act.AbsBaseActivity;
import com.garnetix.tvbee.android.ui.act.ReserveDetailAct;
import com.garnetix.tvbee.android.ui.frag.MoreOrderFragment;
import com.garnetix.tvbee.android.util.Logger;

import java.text.SimpleDateFormat;

public class MineReserveOtherItemView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "MoreOrderOtherItemView";

    private TextView item_main_order_other_title;
    private TextView item_main_order_other_content_tv;
    private TextView item_main_order_other_play_type;
    private LinearLayout item_main_order_other_layout;

    /**
     * Formats the start time as month.day hour:minute in the device's default locale and time
     * zone.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("MM.dd HH:mm");

    public MineReserveOtherItemView(Context context) {
        super(context);
        initViews();
    }

    public MineReserveOtherItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MineReserveOtherItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Adds left padding before inflating. The play-type label is hidden at the start, and nothing
     * in this class shows it again.
     */
    private void initViews() {
        setPadding(UITools.XW(55),0,0,0);
        LayoutInflater.from(getContext()).inflate(R.layout.item_myorder_other, this);
        item_main_order_other_title = (TextView) findViewById(R.id.item_main_order_other_title);
        item_main_order_other_content_tv = (TextView) findViewById(R.id.item_main_order_other_content_tv);
        item_main_order_other_play_type = (TextView) findViewById(R.id.item_main_order_other_play_type);
        item_main_order_other_play_type.setVisibility(GONE);
        setOnClickListener(this);
    }

    private ReserveBean mProgrameItemBean;

    /**
     * extra2 must hold a JSON object with title and brief fields, and begin must be a string of
     * epoch milliseconds, because Long.valueOf throws on anything else. The first line joins the
     * formatted time and the title with two spaces.
     */
    public void setData(ReserveBean bean) {

        mProgrameItemBean = bean;
        JSONObject _json = JSON.parseObject(bean.getExtra2());

        item_main_order_other_title.setText(mSimpleDateFormat.format(Long.valueOf(bean.getBegin())) + "  " + _json.getString("title"));
        item_main_order_other_content_tv.setText(_json.getString("brief"));
    }

    @Override
    public void onClick(View v) {
        // Taps before setData, or from a host that is not an AbsBaseActivity, are ignored.
        if (mProgrameItemBean == null || !(getContext() instanceof AbsBaseActivity)) return;
        Intent intent = new Intent();
        ProgrameItemBean bean = new ProgrameItemBean();
        // For an id of 12,345 the programme id becomes 345. An id with no comma is kept whole,
        // because indexOf returns -1 and the substring then starts at 0.
        String id = mProgrameItemBean.getId();
        // 节目id取逗号之后的部分
        String pg_id = id.substring(id.indexOf(",")+1,id.length());
        Logger.i("我的预约 其它类 频道id == " + mProgrameItemBean.getChannelId() + "  节目id == " + pg_id);

        // The detail screen gets the programme id, channel id and reservation type in the data
        // extra. It is started for a result, so its reply comes back under
        // MoreOrderFragment.REQUEST_CODE.
        bean.setPg_id(pg_id);
        bean.setChannel_id(mProgrameItemBean.getChannelId());
        bean.setPre_type(mProgrameItemBean.getType());

        intent.putExtra("data", bean);
        ((AbsBaseActivity) getContext()).jump2Act4Result(ReserveDetailAct.class, intent, MoreOrderFragment.REQUEST_CODE);
    }
}
