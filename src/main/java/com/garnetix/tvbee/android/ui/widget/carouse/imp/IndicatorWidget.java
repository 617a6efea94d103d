/*
 * Shows one dot per item as a row of radio buttons the user cannot press. setCount appends that
 * many dots without removing old ones, so callers clear first; a count of 1 hides the row while
 * keeping its space. onChange selects a dot by calling performClick on the child at the given
 * index, which leaves it as the group's only checked button; an index with no child is ignored.
 * Each dot repaints its background in setChecked, white when checked and grey otherwise, as a
 * rounded rectangle whose radius is half its size.
 */
package com.garnetix.tvbee.android.ui.widget.carouse.imp;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garnetix.tvbee.android.tools.DrawableTools;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.widget.carouse.IPageChange;

public class IndicatorWidget extends RadioGroup implements IPageChange {

    public IndicatorWidget(Context context) {
        super(context);
        init();
    }
    
    public IndicatorWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }
    
    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
    }
    
    @Override
    public void setCount(int count) {
        if(count == 1) {//只要一张时没必要显示指示器
            setVisibility(View.INVISIBLE);
        } else {
            setVisibility(View.VISIBLE);

            // Each dot is width by width, with margin_width on both sides, all scaled through
            // UITools.XW.
            RadioGroup.LayoutParams lp = new LayoutParams(UITools.XW(width), UITools.XW(width));
            lp.setMargins(UITools.XW(margin_width), 0, UITools.XW(margin_width), 0);

            for(int i = 0; i < count; i++) {
                IndicatorView view = new IndicatorView(getContext());
                addView(view, lp);
            }
        }
    }

    @Override
    public void clear() {
        removeAllViews();
    }

    @Override
    public void onChange(int index, Object o) {
        IndicatorView view = (IndicatorView) getChildAt(index);
        if(view != null) {
            view.performClick();
        }
    }

    private class IndicatorView extends RadioButton {

        public IndicatorView(Context context) {
            super(context);
            
            setEnabled(false);//不响应用户点击，只由代码切换
            setButtonDrawable(new ColorDrawable());//隐藏默认的按钮图标
            setPadding(0, 0, 0, 0);
        }

        @Override
        public void setChecked(boolean checked) {
            super.setChecked(checked);

            if(checked) {
                UITools.setBackgroundDrawable(this, DrawableTools.buildRoundRectDrawable(UITools.XW(width / 2), 0xFFFFFFFF));
            } else {
                UITools.setBackgroundDrawable(this, DrawableTools.buildRoundRectDrawable(UITools.XW(width / 2), 0xFFBBBBBB));
            }
        }
    }

    /**
     * Dot size and side margin in unscaled units; changing them affects only dots that setCount
     * builds afterwards.
     */
    protected int width = 16;
    protected int margin_width = 6;
}
