/*
 * Builds one row of the EPG date strip: a vertical LinearLayout with a 49dp text label above a 1dp
 * divider. setDate binds a DateBan and its position, and setState switches the label between
 * selected and unselected colors. Taps on the label are passed, with the bound DateBan, to the one
 * registered OnDateItemClickListener.
 */
package com.garnetix.tvbee.android.ui.widget.itemview.epg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.beans.DateBan;
import com.garnetix.tvbee.android.tools.UITools;

/**
 * 描述：EPG顶部日期选择item
 */
public class DateItem extends LinearLayout implements View.OnClickListener {
    /**
     * Only one listener is kept; setting another replaces it, and while it is null taps are
     * ignored.
     */
    private OnDateItemClickListener l;
    private DateBan date;
    private TextView textView;
    private int mPos;

    public interface OnDateItemClickListener {
        void click(DateBan date);
    }

    public void setOnItemClickListener(OnDateItemClickListener l) {
        this.l = l;
    }

    public DateItem(Context context) {
        this(context, null);
    }

    public DateItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The text is added before the divider, so in this vertical layout the divider sits under the
     * label.
     */
    public void init() {
        setOrientation(VERTICAL);
        textView = buildTextView();
        addView(textView);
        addView(buildLineView());
    }

    private View buildLineView() {
        View view = new View(getContext());
        view.setBackgroundColor(getResources().getColor(R.color.common_black_dc));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                UITools.dip2px(getContext(), 1));
        view.setLayoutParams(params);
        return view;
    }

    private TextView buildTextView() {
        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                UITools.dip2px(getContext(), 49));
        textView.setLayoutParams(params);
        textView.setTextColor(getResources().getColor(R.color.common_color_130101));
        textView.setTextSize(15);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(UITools.dip2px(getContext(), 16), 0, 0, 0);
        return textView;
    }

    /**
     * A null date returns early and leaves the previous text, state and click target in place. The
     * click handler is attached only here, so the label does nothing when tapped until a valid
     * date is bound. Position 0 always shows the fixed "today" label instead of the formatted
     * date.
     */
    public void setDate(DateBan date, int pos) {

        if (date == null) {
            return;
        }
        this.mPos = pos;
        this.date = date;
        if (pos == 0) {
            textView.setText("今日");
        } else {
            textView.setText(date.getFormat_date());
        }
        setState(date.getState());
        textView.setOnClickListener(this);
    }

    /**
     * Passing true gives a blue background with white text. Passing false restores the white
     * background and dark text that buildTextView starts with.
     */
    public void setState(boolean state) {
        if (state) {
            textView.setBackgroundResource(R.color.common_blue_2f90e6);
            textView.setTextColor(getResources().getColor(R.color.common_white));
        } else {
            textView.setBackgroundResource(R.color.common_white);
            textView.setTextColor(getResources().getColor(R.color.common_color_130101));
        }
    }

    @Override
    public void onClick(View v) {
        // date cannot be null here, because this handler is registered only after setDate has
        // stored a non-null date.
        if (l != null) {
            l.click(date);
        }
    }
}
