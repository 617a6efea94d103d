/*
 * Builds, entirely in code, a full-width row 53dp high with a centered 200 by 27dp rounded label,
 * and makes the whole row a button that changes MainTabAct's selected item.
 */
package com.garnetix.tvbee.android.ui.adapter.itemview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.tools.DrawableTools;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.act.home.MainTabAct;

public class HomeOrderMoreItemView extends LinearLayout implements View.OnClickListener {
    public HomeOrderMoreItemView(Context context) {
        super(context);
        initViews();
    }

    public HomeOrderMoreItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HomeOrderMoreItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The row carries RecyclerView.LayoutParams for the list that holds it, while the label gets
     * this LinearLayout's own params. All sizes are given in dp and converted to pixels with
     * dip2px.
     */
    private void initViews() {
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,UITools.dip2px(getContext(),53));
        LinearLayout.LayoutParams lp2 = new LayoutParams(UITools.dip2px(getContext(),200),UITools.dip2px(getContext(),27));
        setLayoutParams(lp);
        setGravity(Gravity.CENTER);
        addView(new ItemText(getContext()),lp2);
        setBackgroundResource(R.drawable.selector_bg_with_line);
        setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Reacts only when hosted by MainTabAct; in any other context a tap does nothing. The
        // arguments to selectItem are fixed, so every tap makes the same selection.
        if (getContext() instanceof MainTabAct){
            ((MainTabAct) getContext()).selectItem(2,0,null);
        }
    }

    /**
     * Label drawn as a rounded rectangle with a 14dp corner radius and a light grey fill. It shows
     * the home_order_more string at 12sp, centered.
     */
    private class ItemText extends TextView{

        public ItemText(Context context) {
            super(context);
            init();
        }

        public ItemText(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public ItemText(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        private void init() {
            setBackgroundDrawable(DrawableTools.buildRoundRectDrawable(UITools.dip2px(getContext(),14), Color.parseColor("#f4f4f4")));
            setText(getResources().getString(R.string.home_order_more));
            setTextColor(getResources().getColor(R.color.common_black_4));
            setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            setGravity(Gravity.CENTER);
        }
    }
}
