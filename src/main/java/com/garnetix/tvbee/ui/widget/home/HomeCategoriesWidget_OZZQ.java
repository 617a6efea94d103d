/*
 * A variant of the home category block that shows the category title followed by one fixed-size
 * button for only the first channel in the list, instead of a grid. Tapping the button builds a
 * MediaBean from that channel's play list, opens MediaPlayerAct when hosted by an AbsBaseActivity
 * and logs a play_type analytics event.
 */
package com.garnetix.tvbee.ui.widget.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.logic.api.beans.TVCategoryBean;
import com.garnetix.tvbee.logic.api.beans.TVChannelBean;
import com.garnetix.tvbee.tools.UITools;
import com.garnetix.tvbee.ui.act.AbsBaseActivity;
import com.garnetix.tvbee.ui.act.player.MediaPlayerAct;
import com.garnetix.tvbee.ui.widget.player.MediaUtils;
import com.garnetix.tvbee.ui.widget.player.domain.MediaBean;

public class HomeCategoriesWidget_OZZQ extends LinearLayout {

    public HomeCategoriesWidget_OZZQ(Context context) {
        super(context);
        initViews();
    }

    public HomeCategoriesWidget_OZZQ(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HomeCategoriesWidget_OZZQ(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Same guard as the grid version: null or empty input leaves the existing children in place.
     */
    public void setData(TVCategoryBean tv) {
        if (tv != null && tv.getChannelList() != null
                && tv.getChannelList().size() != 0) {
            if (getChildCount() > 0)
                removeAllViews();

            View titleView = buildTitleView(getContext(), tv.getCateName());
            addView(titleView, LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // Fixed width and height instead of wrap content, offset from the left edge by a
            // margin.
            LayoutParams itemLp = new LayoutParams(UITools.dip2px(getContext(), 103), UITools.dip2px(getContext(), 35));
            itemLp.setMargins(UITools.XW(20), 0, 0, 0);

            TextView textContent = new TextView(getContext());
            textContent.setGravity(Gravity.CENTER);
            textContent.setTextColor(getResources().getColor(R.color.common_white));
            textContent.setBackgroundResource(R.drawable.home_top_item_ozzq);
            // Only index 0 is read; the size check above guarantees it exists, and any further
            // channels are not displayed.
            textContent.setText(tv.getChannelList().get(0).getChannelName());
            // The bean is stored in the view's tag, so the click listener reads it from the
            // clicked view instead of capturing it.
            textContent.setTag(tv.getChannelList().get(0));
            addView(textContent, itemLp);

            // A new listener is attached on each setData call, tied to the freshly created button.
            textContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The instanceof test also rejects a null tag.
                    if (v.getTag() instanceof TVChannelBean) {
                        TVChannelBean channelBean = (TVChannelBean) v.getTag();
                        MediaBean mediaBean = new MediaBean();
                        mediaBean.setTitle(channelBean.getChannelName());
                        mediaBean.setChildList(MediaUtils.buildMediaBeans(channelBean.getPlayList()));
                        Intent intent = new Intent();
                        intent.putExtra("media", mediaBean);
                        // Outside an AbsBaseActivity no screen opens, but the analytics event
                        // below is still sent.
                        if (getContext() instanceof AbsBaseActivity) {
                            ((AbsBaseActivity) getContext()).jump2Act(MediaPlayerAct.class, intent);
                        }
                        MobclickAgent.onEvent(getContext(), "play_type", channelBean.getChannelName());
                    }
                }
            });
        }
    }

    private View buildTitleView(Context context, CharSequence content) {
        TextView titleView = new TextView(context);
        titleView.setPadding(UITools.XW(20), UITools.XW(20), UITools.XW(20),
                UITools.XW(20));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setTextColor(Color.parseColor("#656565"));
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setText(content);
        return titleView;
    }

}
