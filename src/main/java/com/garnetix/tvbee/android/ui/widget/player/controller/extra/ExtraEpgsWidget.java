/*
 * Shows a channel's program schedule in an overlay panel. setData asks GlobalApiTask for the
 * channel's EPG list, GetEpgsCallback parses and sorts it by play time, and refreshUi rebuilds one
 * ItemView row per program, each followed by a divider. Tapping a row in the un_reserve or reserve
 * state adds or removes a reservation through MediaReserveService and redraws the row. The spinner
 * is shown when a callback is constructed and hidden in onFinished. The panel docks right in
 * landscape and bottom in portrait, and a touch-down that no child handles hides the widget.
 */
package com.garnetix.tvbee.android.ui.widget.player.controller.extra;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.common.ReserveState;
import com.garnetix.tvbee.android.logic.api.DefaultDecodeCallbackImp;
import com.garnetix.tvbee.android.logic.api.GlobalApiTask;
import com.garnetix.tvbee.android.logic.api.beans.EpgItemBean;
import com.garnetix.tvbee.android.logic.api.beans.ReserveBean;
import com.garnetix.tvbee.android.logic.service.MediaReserveService;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.widget.player.domain.MediaBean;
import com.garnetix.tvbee.android.util.Logger;
import com.garnetix.tvbee.android.util.ReserveUtils;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 频道btnEpg
 *
 */
public class ExtraEpgsWidget extends FrameLayout implements View.OnTouchListener {

    /**
     * Loading spinner centred over the list, made visible by the GetEpgsCallback constructor and
     * hidden again in onFinished.
     */
    private ProgressBar mProgressBar;
    /**
     * Panel that holds the scroll view and spinner; onConfigurationChanged sets its size and
     * gravity.
     */
    private FrameLayout rootLayout;
    /**
     * Vertical container whose rows refreshUi clears and rebuilds on every successful response.
     */
    private LinearLayout layoutContent;
    /**
     * Media whose channel was last requested; setData compares against it to skip repeated loads.
     */
    private MediaBean mMediaBean;

    public ExtraEpgsWidget(Context context) {
        super(context);

        initViews();
    }

    /**
     * Builds the view tree once: backdrop, then rootLayout, then the scroll view with its row
     * container, plus the spinner layered on top.
     */
    private void initViews() {
        setBackgroundColor(0x44000000);

        rootLayout = new FrameLayout(getContext());
        rootLayout.setBackgroundColor(0x99000000);

        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setVerticalScrollBarEnabled(false);

        layoutContent = new LinearLayout(getContext());
        layoutContent.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(layoutContent);

        rootLayout.addView(scrollView);

        LayoutParams pgLp = new LayoutParams(UITools.dip2px(getContext(), 20), UITools.dip2px(getContext(), 20));
        pgLp.gravity = Gravity.CENTER;
        mProgressBar = new ProgressBar(getContext());
        mProgressBar.setVisibility(View.INVISIBLE);
        mProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.player_video_loading));
        rootLayout.addView(mProgressBar, pgLp);

        // Added as WRAP_CONTENT first; the onConfigurationChanged call below then replaces these
        // params with the size for the current orientation.
        addView(rootLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        setOnTouchListener(this);

        // Applies the orientation layout immediately, because the framework only calls this on a
        // later configuration change; without it the panel would stay WRAP_CONTENT until the first
        // rotation.
        onConfigurationChanged(getResources().getConfiguration());
    }

    /**
     * Only the landscape and portrait branches change the layout; any other orientation value
     * leaves rootLayout's params as they were.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Edits rootLayout's existing params in place, then passes them back through
            // setLayoutParams so the view lays out again with the new values.
            LayoutParams _params = getContentLayoutParams();
            _params.setMargins(0, 0, 0, 0);
            _params.gravity = Gravity.RIGHT;
            _params.width = UITools.XW(480);
            _params.height = LayoutParams.MATCH_PARENT;
            rootLayout.setLayoutParams(_params);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            LayoutParams _params = getContentLayoutParams();
            // The 51dp bottom margin leaves a strip below the panel uncovered in portrait.
            _params.setMargins(0, 0, 0, UITools.dip2px(getContext(), 51));
            _params.gravity = Gravity.BOTTOM;
            _params.width = LayoutParams.MATCH_PARENT;
            _params.height = UITools.XH(360);
            rootLayout.setLayoutParams(_params);
        }
    }

    /**
     * Returns rootLayout's current FrameLayout params when it has them, otherwise new WRAP_CONTENT
     * params; the null check covers calls made before rootLayout exists.
     */
    private LayoutParams getContentLayoutParams() {
        LayoutParams _params;
        if (rootLayout != null) {
            ViewGroup.LayoutParams  layoutParams = rootLayout.getLayoutParams();
            if (layoutParams instanceof LayoutParams) {
                _params = (LayoutParams) layoutParams;
                return _params;
            }
        }
        _params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        return _params;
    }

    /**
     * Loads a channel only when it differs from the last one: the same object, or a different
     * object whose channel id is equal, returns without a request. mMediaBean is updated before
     * the request starts, so a repeat call for that channel is skipped even while the first load
     * is still running.
     */
    public void setData(MediaBean media) {
        if (media == mMediaBean) {
            return;
        }
        if (media != null && mMediaBean != null && media.getChannelId().equals(mMediaBean.getChannelId())) {
            return;
        }

        Logger.i("--->UN 加载频道节目单:" + media);
        mMediaBean = media;
        GlobalApiTask.getEpgList(media.getChannelId(), null, -1, -1, new GetEpgsCallback());
    }

    /**
     * Old rows are removed first, so a null or empty list leaves an empty panel instead of stale
     * programs.
     */
    private void refreshUi(List<EpgItemBean> beans) {
        layoutContent.removeAllViews();
        
        if (beans != null && beans.size() != 0) {

            // Reading the clock once means every row's reserve state is judged against the same
            // instant.
            long currentDate = System.currentTimeMillis();
            View newView;

            for (EpgItemBean b : beans) {
                ItemView _itemView = buildItem();

                // The row shows the bean that ReserveUtils.refreshReserveState returns for that
                // shared timestamp.
                _itemView.setData(ReserveUtils.refreshReserveState(currentDate, b));

                // Each row is UITools.XH(100) tall and is followed by a 1px divider, including
                // after the last row.
                layoutContent.addView(_itemView, LayoutParams.MATCH_PARENT, UITools.XH(100));
                newView = buildLine();
                layoutContent.addView(newView, LayoutParams.MATCH_PARENT, 1);
            }
        }
    }

    private ItemView buildItem() {
        ItemView textItem = new ItemView(getContext());
        return textItem;
    }

    private View buildLine() {
        View line = new View(getContext());
        line.setBackgroundResource(R.color.common_color_0c);
        return line;
    }

    /**
     * Hides the widget on ACTION_DOWN and returns true for every event, so the rest of the gesture
     * is consumed here and does not reach views behind the overlay.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.setVisibility(View.INVISIBLE);
        }
        return true;
    }

    /**
     * 获取频道节目单数据
     */
    private class GetEpgsCallback extends DefaultDecodeCallbackImp {
        /**
         * Created by setData just before the request, so constructing the callback is what shows
         * the spinner; if the spinner is already visible nothing changes.
         */
        public GetEpgsCallback() {
            if (null == mProgressBar || mProgressBar.getVisibility() == View.VISIBLE) {
                return;
            }
            mProgressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Expects a "data" object holding an "epg_list" string of items; a missing or empty "data"
         * returns early and leaves the previously shown rows in place.
         */
        @Override
        public void onSuccess(JSONObject jsonObj) {
            Logger.i("--->UN 频道节目单列表：" + jsonObj.toString());
            JSONObject _data = jsonObj.getJSONObject("data");

            if (null == _data || _data.isEmpty()) {
                return;
            }

            List<EpgItemBean> items = JSON.parseArray(_data.getString("epg_list"), EpgItemBean.class);
            // 按播放时间升序
            Collections.sort(items, new Comparator<EpgItemBean>() {
                @Override
                public int compare(EpgItemBean lhs, EpgItemBean rhs) {
                    // Compares with < and > instead of subtracting, so large long play times
                    // cannot overflow an int result; equal times return 0, and Collections.sort is
                    // stable, so they keep the response order.
                    return lhs.getEpg_playtime_Long() < rhs.getEpg_playtime_Long() ? -1
                            : (lhs.getEpg_playtime_Long() > rhs.getEpg_playtime_Long() ? 1 : 0);
                }
            });

            refreshUi(items);
        }

        /**
         * Only shows an error toast; the current rows and mMediaBean are left unchanged.
         */
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            UITools.ShowHttpErrorCustomToast(getContext(), ex);
        }

        /**
         * Hides the spinner when the request ends; the guard skips the call when it is already
         * hidden.
         */
        @Override
        public void onFinished() {
            if (null == mProgressBar || mProgressBar.getVisibility() != View.VISIBLE) {
                return;
            }
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * One schedule row, inflated from item_epg, that keeps the bean it shows so a click can change
     * that bean's reservation state.
     */
    private class ItemView extends LinearLayout implements View.OnClickListener{

        private TextView reserveText;
        private TextView dateText;
        private TextView nameText;
        private EpgItemBean mItemBean;
        /**
         * Formats play times as hours and minutes in the device's default time zone; a program
         * starting at 20:05 local time shows "20:05".
         */
        private SimpleDateFormat localDateParser = new SimpleDateFormat("HH:mm");

        public ItemView(Context context) {
            super(context);

            init();
        }

        private void init() {
            setGravity(Gravity.CENTER_VERTICAL);
            setOrientation(LinearLayout.HORIZONTAL);

            LayoutInflater.from(getContext()).inflate(R.layout.item_epg, this);
            reserveText = (TextView)findViewById(R.id.epg_item_reserve);
            dateText = (TextView)findViewById(R.id.epg_item_date);
            nameText = (TextView)findViewById(R.id.epg_item_name);

            setOnClickListener(this);
        }

        /**
         * If formatting the play time throws, the exception is printed and the date text keeps its
         * previous value while the name and state are still filled in.
         */
        public void setData(EpgItemBean bean) {
            mItemBean = bean;
            try {
                Date parse = new Date(bean.getEpg_playtime_Long());
                dateText.setText(localDateParser.format(parse));
            } catch(Exception e) {
                e.printStackTrace();
            }
            nameText.setText(bean.getEpg_name());
            reserveText.setText(bean.getState().getName());

            // The state decides the colours: none is grey text with a grey outline, playing and
            // reserve share the blue style, and un_reserve is all white.
            switch (bean.getState()) {
                case none:
                    reserveText.setTextColor(getResources().getColor(R.color.common_white));
                    reserveText.setBackgroundResource(R.drawable.shape_gray_storke);

                    nameText.setTextColor(0xff707070);
                    dateText.setTextColor(0xff707070);
                    break;
                case playing:
                case reserve:
                    reserveText.setTextColor(getResources().getColor(R.color.common_blue));
                    reserveText.setBackgroundResource(R.drawable.shape_blue_storke);

                    nameText.setTextColor(getResources().getColor(R.color.common_blue));
                    dateText.setTextColor(getResources().getColor(R.color.common_blue));
                    break;
                case un_reserve:
                    reserveText.setTextColor(getResources().getColor(R.color.common_white));
                    reserveText.setBackgroundResource(R.drawable.shape_white_storke);

                    nameText.setTextColor(getResources().getColor(R.color.common_white));
                    dateText.setTextColor(getResources().getColor(R.color.common_white));
                    break;
            }
        }

        /**
         * Only un_reserve and reserve respond to taps; rows in none or playing ignore clicks.
         */
        @Override
        public void onClick(View v) {
            if (mItemBean != null){
                if (mItemBean.getState() == ReserveState.un_reserve) { // 预约
                    ReserveBean _reserve = new ReserveBean();
                    // The id comes from ReserveUtils.formatReserveId, the same helper the cancel
                    // branch uses, so adding and removing address the same reservation entry.
                    _reserve.setId(ReserveUtils.formatReserveId(mItemBean));
                    _reserve.setChannelId(mItemBean.getChannel_id());
                    _reserve.setBegin(mItemBean.getEpg_playtime_Long());
                    _reserve.setEnd(mItemBean.getEpg_endtime_Long());

                    // Extra details are stored as a JSON string in extra2: title, an empty brief,
                    // image url, start time and pushType "12".
                    JSONObject _json = new JSONObject();
                    _json.put("title", mItemBean.getEpg_name());
                    _json.put("brief", "");
                    _json.put("image", mItemBean.getEpg_picurl());
                    _json.put("start", mItemBean.getEpg_playtime_Long());
                    _json.put("pushType", "12");

                    _reserve.setExtra2(_json.toJSONString());

                    MediaReserveService.getInstance().add(getContext(), _reserve);
                    // The bean's state is switched and the row redrawn right after the service
                    // call, without refetching the list.
                    mItemBean.setState(ReserveState.reserve);
                    setData(mItemBean);

                } else if (mItemBean.getState() == ReserveState.reserve) { // 取消预约
                    MediaReserveService.getInstance().remove(getContext(), ReserveUtils.formatReserveId(mItemBean));
                    mItemBean.setState(ReserveState.un_reserve);
                    setData(mItemBean);
                }
            }
        }
    }
}
