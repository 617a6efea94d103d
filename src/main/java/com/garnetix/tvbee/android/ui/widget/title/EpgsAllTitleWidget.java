/*
 * Shows a two-tab title bar, one tab for channel and one for date, for a full programme listing,
 * and reports the chosen channel id and date to a listener. setData must run first: it builds the
 * date list, selects the first entry of each list, fires the first getDate request and only then
 * enables the tabs. A tab click recolours the tabs, slides a blue indicator bar under the tapped
 * half and opens a drop-down window. Picking a different entry in that window updates the tab
 * text, moves the selected flag and calls getDate again. Dismissing any window resets both tabs
 * through initAttribute.
 */
package com.garnetix.tvbee.android.ui.widget.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.beans.ChannelBean;
import com.garnetix.tvbee.android.logic.api.beans.ChannelClassBean;
import com.garnetix.tvbee.android.logic.api.beans.DateBan;
import com.garnetix.tvbee.android.tools.AnimationTools;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.adapter.itemview.ChannelClassItemView;
import com.garnetix.tvbee.android.ui.widget.itemview.epg.DateItem;
import com.garnetix.tvbee.android.ui.window.ChannelListWindow;
import com.garnetix.tvbee.android.util.DateUtils;
import com.garnetix.tvbee.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播所有节目列表 title部分
 */
public class EpgsAllTitleWidget extends LinearLayout implements View.OnClickListener {

    private RelativeLayout channelTab;
    private TextView channelText;
    private ImageView channelArrow;
    private RelativeLayout dateTab;
    private TextView dateText;
    private ImageView dateArrow;
    private View indicatorBar;
    private ChannelListWindow mChannelListWindow;
    private ChannelListWindow mDateWindow;
    /**
     * Half the screen width in pixels; it is both the indicator bar's width and the offset the bar
     * slides between the two halves.
     */
    private int mHalfScreenWidth;
    /**
     * Channel classes from setData; each class holds its own channel list, which is indexed by
     * mChannelPos.
     */
    private List<ChannelClassBean> items;
    /**
     * Date entries built in setData; at most one is expected to have its state flag set, matching
     * mDate.
     */
    private List<DateBan> dates;
    /**
     * 进入页面默认第一个一级栏目 第一个二级栏目
     */
    private int mItemPos = 0;
    /**
     * Index into the channel list of items.get(mItemPos); the pair together names the selected
     * channel.
     */
    private int mChannelPos = 0;
    /**
     * 频道id
     */
    private String mChannelId;
    /**
     * 节目日期
     */
    private String mDate;

    /**
     * Receives window open/close events and every channel/date request; set it before setData, or
     * the first getDate call is lost.
     */
    private OnEpgsAllTitleWidgetListener l;

    public void setOnEpgsAllTitleWidgetListener(OnEpgsAllTitleWidgetListener l) {
        this.l = l;
    }

    public EpgsAllTitleWidget(Context context) {
        this(context, null);
    }

    public EpgsAllTitleWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EpgsAllTitleWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Fixed 41dp high strip: tab row, then the 2px indicator bar, then the divider line,
        // stacked vertically.
        setLayoutParams(buildLayoutParams(LayoutParams.MATCH_PARENT, UITools.dip2px(getContext(), 41)));
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.common_white));
        LayoutInflater.from(getContext()).inflate(R.layout.epgsall_title, this);
        channelTab = (RelativeLayout) findViewById(R.id.epgsall_title_btn01);
        channelText = (TextView) findViewById(R.id.epgsall_title_tv01);
        channelArrow = (ImageView) findViewById(R.id.epgsall_title_img01);
        dateTab = (RelativeLayout) findViewById(R.id.epgsall_title_btn02);
        dateText = (TextView) findViewById(R.id.epgsall_title_tv02);
        dateArrow = (ImageView) findViewById(R.id.epgsall_title_img02);
        indicatorBar = new View(getContext());
        indicatorBar.setBackgroundColor(getResources().getColor(R.color.common_blue_2f90e6));
        mHalfScreenWidth = UITools.getScreenWidth(getContext()) / 2;
        // The bar stays hidden until a tab is opened and is hidden again by initAttribute.
        indicatorBar.setVisibility(INVISIBLE);
        addView(indicatorBar, buildLayoutParams(mHalfScreenWidth, 2));

        View line = new View(getContext());
        line.setBackgroundColor(getResources().getColor(R.color.common_white_3));
        addView(line, buildLayoutParams(LayoutParams.MATCH_PARENT, -1));
    }

    private LayoutParams buildLayoutParams(int width, int height) {
        return new LayoutParams(width, height);
    }


    /**
     * Preconditions: the first channel class must have a non-empty channel list, and
     * DateUtils.getDates must return at least one date, since both are read at index 0 with no
     * check. When items is null or empty, both tabs show an empty-data message and stay without
     * click listeners.
     */
    public void setData(List<ChannelClassBean> items) {
        if (items != null && items.size() > 0) {
            this.items = items;
            //构建时间数据
            dates = new ArrayList<>();
            List<String> list = DateUtils.getDates(6);
            for (String date : list) {
                DateBan ban = new DateBan();
                ban.setDate(date);
                dates.add(ban);
            }
            // The first date starts selected; resetDateState later moves this flag.
            dates.get(0).setState(true);
            mDate = dates.get(0).getDate();
            // Uses the current mItemPos/mChannelPos, which are 0/0 on the first call but keep any
            // earlier selection if setData runs again with a new list.
            items.get(mItemPos).getChannel_list().get(mChannelPos).setState(true);
            mChannelId = items.get(mItemPos).getChannel_list().get(mChannelPos).getChannel_id();
            channelText.setText(items.get(mItemPos).getChannel_list().get(mChannelPos).getChannel_name());
            dateText.setText(dates.get(0).getFormat_date());
            // The tabs become clickable only here, so the windows, which read items and dates, can
            // never open before data exists.
            channelTab.setOnClickListener(this);
            dateTab.setOnClickListener(this);
            // Initial request: the first channel with today's first date entry, sent without any
            // user action.
            if (l != null) l.getDate(mChannelId, mDate);
        } else {
            channelText.setText("获取数据为空");
            dateText.setText("获取数据为空");
        }
    }

    /**
     * 频道列表window
     */
    public void showChannelWindow() {
        // A new content view and window are built on each open, so the items reflect the current
        // state flags; the window spans the screen width, is 350dp tall and drops below this bar.
        ScrollView scrollView = buildChannelScrollView();
        mChannelListWindow = new ChannelListWindow(getContext(), new ArrayList<>(), scrollView, UITools.getScreenWidth(getContext()), UITools.dip2px(getContext(), 350));
        mChannelListWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Logger.i("mChannelListWindow 窗口关闭");
                // Closing by any route, including picking an item, resets tab colours, arrows,
                // tags and the indicator bar.
                initAttribute();
                if (l != null) l.showWindow(false);
            }
        });
        mChannelListWindow.showAsDropDown(this);
        if (l != null) l.showWindow(true);
    }


    /**
     * 日期列表window
     */
    public void showDateWindow() {
        // Same flow as showChannelWindow but with the date list and a 300dp height.
        ScrollView v = buildDateScrollView();
        mDateWindow = new ChannelListWindow(getContext(), new ArrayList<>(), v, UITools.getScreenWidth(getContext()), UITools.dip2px(getContext(), 300));
        mDateWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Logger.i("mDateWindow 窗口关闭");
                initAttribute();
                if (l != null) l.showWindow(false);
            }
        });
        mDateWindow.showAsDropDown(this);

        if (l != null) l.showWindow(true);
    }

    /**
     * 组建日期scrollView
     */
    public ScrollView buildDateScrollView() {
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setBackgroundColor(getResources().getColor(R.color.common_white));
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < dates.size(); i++) {
            DateItem dateItem = new DateItem(getContext());
            dateItem.setOnItemClickListener(new DateItem.OnDateItemClickListener() {
                @Override
                public void click(DateBan date) {
                    // Dismissing first runs the window's dismiss listener and resets the tabs;
                    // tapping the already selected date only closes the window.
                    mDateWindow.dismiss();
                    if (!date.getDate().equals(mDate)) {
                        dateText.setText(date.getFormat_date());
                        mDate = date.getDate();
                        resetDateState(date);
                        if (l != null) l.getDate(mChannelId, mDate);
                    }
                }
            });
            // The index i is handed to the item along with its DateBan; the date's state flag
            // tells the item whether it is the selected one.
            dateItem.setDate(dates.get(i), i);
            linearLayout.addView(dateItem);
        }
        scrollView.addView(linearLayout);
        return scrollView;
    }

    /**
     * 组建频道列表scrollView
     */
    public ScrollView buildChannelScrollView() {
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setBackgroundColor(getResources().getColor(R.color.common_white));
        LinearLayout linearLayout = new LinearLayout(getContext());
        // 11dp side padding for the list; the last class view below also gets 11dp bottom padding
        // so the list does not end flush with the window edge.
        linearLayout.setPadding(UITools.dip2px(getContext(), 11), 0, UITools.dip2px(getContext(), 11), 0);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < items.size(); i++) {
            ChannelClassItemView channelClassItemView = new ChannelClassItemView(getContext());
            channelClassItemView.setOnItemClickListener(new ChannelClassItemView.OnItemClickListener() {

                @Override
                public void click(ChannelBean bean, int ItemPos, int channelPos) {
                    mChannelListWindow.dismiss();
                    // A new channel counts as different when either the class index or the channel
                    // index changes; selecting the current channel just closes the window.
                    if (mItemPos != ItemPos || mChannelPos != channelPos) {
                        channelText.setText(bean.getChannel_name());
                        mChannelId = bean.getChannel_id();
                        resetChannelState(ItemPos, channelPos);
                        // Passes the new channel id with the unchanged date, so switching channels
                        // keeps the date the user picked.
                        if (l != null) l.getDate(bean.getChannel_id(), mDate);

                    }
                }
            });
            if (i == items.size() - 1) {
                channelClassItemView.setPadding(0, 0, 0, UITools.dip2px(getContext(), 11));
            }
            channelClassItemView.setData(items.get(i), i);
            linearLayout.addView(channelClassItemView);
        }
        scrollView.addView(linearLayout);
        return scrollView;
    }

    /**
     * 重置频道状态
     */
    public void resetChannelState(int itemPos, int channelPos) {
        // The old flag must be cleared before mItemPos/mChannelPos are overwritten; reversing the
        // order would leave the previous channel marked selected.
        items.get(mItemPos).getChannel_list().get(mChannelPos).setState(false);
        items.get(itemPos).getChannel_list().get(channelPos).setState(true);
        mItemPos = itemPos;
        mChannelPos = channelPos;
    }

    /**
     * 重置日期状态
     */
    public void resetDateState(DateBan bean) {
        // Sets the flag on every entry whose date string equals the chosen one and clears it on
        // the rest, so a single match leaves exactly one date selected.
        for (DateBan b :
                dates) {
            if (b.getDate().equals(bean.getDate())) {
                b.setState(true);
            } else {
                b.setState(false);
            }
        }
    }

    /**
     * 设置 点击后 monitor的位置和大小
     */

    @Override
    public void onClick(View v) {
        // Both tabs first return to the unselected colour and arrow; setAttribute then restyles
        // only the tapped one. The channel tab slides the bar from mHalfScreenWidth to 0, the date
        // tab from 0 to mHalfScreenWidth.
        resetClickAttribute();
        switch (v.getId()) {
            case R.id.epgsall_title_btn01:
                setAttribute(channelText, channelArrow, mHalfScreenWidth, 0, 0);
                break;
            case R.id.epgsall_title_btn02:
                setAttribute(dateText, dateArrow, 0, mHalfScreenWidth, 1);
                break;
        }
    }

    /**
     * A non-null tag on a tab's TextView marks it as open. tabIndex 0 is the channel tab and 1 the
     * date tab. fromX/toX are passed as the bar's start and end x offsets. Clearing
     * the other tab's tag lets a switch open the new tab; a second click on the open tab falls to
     * initAttribute.
     */
    private void setAttribute(TextView tv, ImageView img, float fromX, float toX, int tabIndex) {
        if (tabIndex == 0) {
            dateText.setTag(null);
        } else {
            channelText.setTag(null);
        }
        if (null == tv.getTag()) {
            tv.setTag(1);
            tv.setTextColor(getResources().getColor(R.color.common_blue_2f90e6));
            img.setBackgroundResource(R.drawable.epgs_all_title_selected);
            AnimationTools.setRotateAnimation(0, 180, img);
            // A visible bar slides between halves over 300, e.g. 540 to 0 for the channel tab. A
            // hidden bar opening the date tab is placed at mHalfScreenWidth with zero duration, so it
            // appears under the right half without sliding.
            if (indicatorBar.getVisibility() == VISIBLE) {
                AnimationTools.setTranslateAnimation(indicatorBar, fromX, toX, 0, 0, 300);
            } else if (tabIndex == 1) {
                AnimationTools.setTranslateAnimation(indicatorBar, mHalfScreenWidth, mHalfScreenWidth, 0, 0, 0);
            }
            if (indicatorBar.getVisibility() == INVISIBLE)
                indicatorBar.setVisibility(VISIBLE);
            if (tabIndex == 0) showChannelWindow();
            if (tabIndex == 1) showDateWindow();
        } else {
            initAttribute();
        }
    }

    /**
     * Restores the unselected look of both tabs and stops any arrow rotation, without touching the
     * open tags or the indicator bar.
     */
    public void resetClickAttribute() {
        channelText.setTextColor(getResources().getColor(R.color.common_black_1));
        channelArrow.setBackgroundResource(R.drawable.epgs_all_title_unchecked);
        channelArrow.clearAnimation();
        dateText.setTextColor(getResources().getColor(R.color.common_black_1));
        dateArrow.setBackgroundResource(R.drawable.epgs_all_title_unchecked);
        dateArrow.clearAnimation();
    }

    /**
     * Full reset to the closed state: clearing both tags lets the next click on either tab open
     * its window again.
     */
    public void initAttribute() {
        resetClickAttribute();
        channelText.setTag(null);
        dateText.setTag(null);
        indicatorBar.setVisibility(INVISIBLE);
        indicatorBar.clearAnimation();
    }


    /**
     * Callback contract: showWindow(true) follows each window opening and showWindow(false) each
     * dismissal; getDate fires once from setData and after every change of channel or date.
     */
    public interface OnEpgsAllTitleWidgetListener {
        void showWindow(boolean isShow);

        void getDate(String channelId, String date);

    }
}
