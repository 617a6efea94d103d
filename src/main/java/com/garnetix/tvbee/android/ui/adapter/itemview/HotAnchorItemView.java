/*
 * Shows a horizontally scrolling strip of live hosts. Each host is a card with a cover image,
 * nickname, viewer count, city and an optional channel line. setData rebuilds the whole strip from
 * a list, putting one inner HotAnchorView card per bean into a single horizontal LinearLayout.
 * Tapping a card checks for a login with a token; if there is one, it opens that host's live room
 * and finishes the current activity.
 */
package com.garnetix.tvbee.android.ui.adapter.itemview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.beans.live.HotAnchorBean;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.act.AbsBaseActivity;
import com.garnetix.tvbee.android.ui.act.domain.LocalDataManager;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.HotAnchorSummary;
import com.garnetix.tvbee.android.ui.act.liveroom.LiveRoomActivity;
import com.garnetix.tvbee.android.ui.act.liveroom.player.PlayerFragment;
import com.garnetix.tvbee.android.util.Logger;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class HotAnchorItemView extends HorizontalScrollView {

    public HotAnchorItemView(Context context) {
        this(context, null);
    }

    public HotAnchorItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotAnchorItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Turns off the vertical scrollbar; the view scrolls only horizontally as a
     * HorizontalScrollView.
     */
    private void init() {
        setVerticalScrollBarEnabled(false);
    }

    /**
     * A null or empty list returns without touching the strip, so the previous cards stay on
     * screen. Otherwise the old content is removed first, which is required because a
     * HorizontalScrollView accepts only one direct child, and a fresh row of cards is built in
     * list order.
     */
    public void setData(ArrayList<HotAnchorBean> allList) {
        if(allList != null && allList.size() > 0) {  // 有数据
            removeAllViews();  // 移除ViewGroup中的所有视图
            LinearLayout content = new LinearLayout(getContext());
            content.setOrientation(LinearLayout.HORIZONTAL);  // 水平布局
            content.setPadding(UITools.dip2px(getContext(), 8.5f), 0, UITools.dip2px(getContext(), 8.5f), 0);
            addView(content, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            for (HotAnchorBean bean : allList) {
                HotAnchorView v = new HotAnchorView(getContext());
                v.setData(bean);
                content.addView(v, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);  // 自适应宽 + 自适应高
            }
        }

    }

    /**
     * One card in the strip. It keeps its bean so onClick can build the live-room request from it.
     */
    class HotAnchorView extends LinearLayout implements View.OnClickListener {
        private TextView item_hot_anchor_state;
        private TextView item_hot_anchor_city;
        private TextView item_hot_anchor_count;
        private TextView item_hot_anchor_title;
        private SimpleDraweeView item_hot_anchor_img;
        private HotAnchorBean bean;

        public HotAnchorView(Context context) {
            this(context, null);
        }

        public HotAnchorView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public HotAnchorView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        private void init() {
            setPadding(UITools.dip2px(getContext(), 2.5f), 0, UITools.dip2px(getContext(), 2.5f), 0);
            LayoutInflater.from(getContext()).inflate(R.layout.item_search_hot_anchor, this);

            item_hot_anchor_img = (SimpleDraweeView) findViewById(R.id.item_hot_anchor_img);
            item_hot_anchor_title = (TextView) findViewById(R.id.item_hot_anchor_title);
            item_hot_anchor_count = (TextView) findViewById(R.id.item_hot_anchor_count);
            item_hot_anchor_city = (TextView) findViewById(R.id.item_hot_anchor_city);
            item_hot_anchor_state = (TextView) findViewById(R.id.item_hot_anchor_state);
            setOnClickListener(this);
        }

        /**
         * A null bean leaves the card blank. Each text is set only when its field is non-null, and
         * the cover URL is a fixed base address followed by the snap path.
         */
        public void setData(HotAnchorBean bean) {

            if(bean != null) {
                this.bean = bean;
                String url = "";
                if (bean.getSnap() != null) {
                    url = "http://liveapi.example" + bean.getSnap();
                }
                item_hot_anchor_img.setImageURI(Uri.parse(url));  // 封面
                if(bean.getNickname() != null) {
                    item_hot_anchor_title.setText(bean.getNickname());  // 主播昵称
                }

                // The count string must be an integer, because Integer.valueOf throws
                // NumberFormatException otherwise. Counts above 10000 are shown in units of ten
                // thousand with one decimal: 12345 becomes 1.2345, the pattern .0 formats it as
                // 1.2 (US symbols keep the decimal point a dot), and it is parsed back to a
                // double, giving 1.2 before the unit suffix. Counts of 10000 and below show the
                // raw string.
                if(bean.getOnlinenum() != null) {
                    double onlinenum = Integer.valueOf(bean.getOnlinenum());
                    String onlinenumText = "";
                    if (onlinenum > 10000) {
                        onlinenum = onlinenum * 0.0001f;
                        DecimalFormat decimalFormat = new DecimalFormat(".0", new DecimalFormatSymbols(Locale.US));
                        // format 返回的是字符串
                        double d_onlinenum = Double.parseDouble(decimalFormat.format(onlinenum));
                        onlinenumText = String.valueOf(d_onlinenum) + "万人";
                    } else {
                        onlinenumText = bean.getOnlinenum() + "人";
                    }
                    item_hot_anchor_count.setText(onlinenumText);  // 观看人数
                }

                if(bean.getCity() != null) {
                    item_hot_anchor_city.setText(bean.getCity());  // 地址
                }

                // An empty or missing channel name hides the channel line; otherwise the line
                // shows a fixed prefix followed by the name.
                if(bean.getChannel_name() != null) {
                    if(bean.getChannel_name().equals("")) {
                        item_hot_anchor_state.setVisibility(View.GONE);
                    } else {
                        item_hot_anchor_state.setText("频道陪看 : " + bean.getChannel_name());  // 陪看
                    }
                } else {
                    item_hot_anchor_state.setVisibility(View.GONE);  // 不显示状态
                }
            }
        }

        @Override
        public void onClick(View v) {
            Logger.i("搜索", "点击了 热门主播");
            // Missing login info or a missing token only shows a login prompt toast.
            if (LocalDataManager.getInstance().getLoginInfo() == null ) {
                Toast.makeText(getContext(), "请登录后重试", Toast.LENGTH_SHORT).show();
            } else if (LocalDataManager.getInstance().getLoginInfo().getToken() == null) {
                Toast.makeText(getContext(), "请登录后重试", Toast.LENGTH_SHORT).show();
            } else {
                // Copies the bean into a HotAnchorSummary for the live room; snap fills both the
                // snapshot and the avatar.
                HotAnchorSummary data = new HotAnchorSummary();
                data.setId(bean.getId());
                data.setNickname(bean.getNickname());
                data.setCurrentRoomNum(bean.getCurroomnum());
                data.setSnap(bean.getSnap());
                data.setCity(bean.getCity());
                // A null count becomes 0, a negative count is left unset on the summary, and a
                // non-numeric count throws NumberFormatException.
                if(bean.getOnlinenum() != null) {
                    if(Integer.valueOf(bean.getOnlinenum()) >= 0) {
                        data.setOnlineCount(Integer.valueOf(bean.getOnlinenum()));
                    }
                } else {
                    data.setOnlineCount(0);
                }
                data.setAvatar(bean.getSnap());
                data.setChannel_id(bean.getChannel_id());

                // A null channel id and the string 0 are both turned into an empty string before
                // being passed on, so the live room treats them alike.
                String channelId = data.getChannel_id();
                if (channelId == null) {
                    channelId = "";
                }
                if (channelId.equals("0")) {
                    channelId = "";
                }

                // Only an AbsBaseActivity host can navigate. The live room is opened, and then the
                // current activity is finished, which removes it from the back stack.
                if (getContext() instanceof AbsBaseActivity) {
                    Intent intent = LiveRoomActivity.createIntent(getContext(), 1,
                            data.getCurrentRoomNum(),
                            data.getId(),
                            channelId,
                            PlayerFragment.createArgs(data, channelId)
                    );
                    ((AbsBaseActivity) getContext()).jump2Act(LiveRoomActivity.class, intent);
                    ((AbsBaseActivity) getContext()).finish();
                }

            }

        }

    }


}
