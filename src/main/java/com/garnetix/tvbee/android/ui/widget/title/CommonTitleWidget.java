/*
 * Page title bar that inflates a shared layout holding a back icon, a centred title, a text button
 * and an icon button, then offers setters that show and wire each one. Every setter uses views
 * looked up in initViews, and initViews also applies the DEFAULT style. Until a caller replaces
 * it, the back button's listener is this widget. Its onClick hides the soft keyboard and finishes
 * the hosting Activity.
 */
package com.garnetix.tvbee.android.ui.widget.title;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetix.tvbee.R;

public class CommonTitleWidget extends RelativeLayout implements TitleWidget, View.OnClickListener {

    private View rootView;
    private ImageButton backIBtn;
    private TextView titleTv;
    private Button settingBtn;
    private ImageButton funcIBtn;

    public CommonTitleWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public CommonTitleWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CommonTitleWidget(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout's views as children, so the findViewById
        // calls that follow search that inflated content.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_page_title_common, this);
        rootView = findViewById(R.id.top_rl);
        backIBtn = (ImageButton) findViewById(R.id.top_back_imgBtn);
        titleTv = (TextView) findViewById(R.id.top_center_tx);
        funcIBtn = (ImageButton) findViewById(R.id.top_right_imgBtn);
        settingBtn = (Button) findViewById(R.id.top_right_btn);
        backIBtn.setOnClickListener(this);
        setStyle(STYLE.DEFAULT);
    }

    /**
     * Each constant bundles resource ids, and the constructor takes them in the order back icon,
     * text colour, content resource.
     */
    public static enum STYLE {
        DEFAULT(R.drawable.icon_back_black, R.color.common_black_1, R.drawable.act_title_bg);

        public int get_text_color() {
            return res_text_color;
        }

        public int get_content_color() {
            return res_content_color;
        }

        public int get_icon_back() {
            return res_icon_back;
        }

        private int res_icon_back;
        private int res_text_color;
        private int res_content_color;

        STYLE(int res_back_icon, int res_text_color, int res_content_color) {
            this.res_icon_back = res_back_icon;
            this.res_text_color = res_text_color;
            this.res_content_color = res_content_color;
        }
    }

    /**
     * Resolves the style's colour id through getResources and applies that one colour to both the
     * title and the setting button. Visibility and listeners are left unchanged.
     */
    public void setStyle(STYLE style) {
        backIBtn.setImageResource(style.get_icon_back());
        titleTv.setTextColor(getResources().getColor(style.get_text_color()));
        settingBtn.setTextColor(getResources().getColor(style.get_text_color()));
    }

    public TextView getTitleText() {
        return titleTv;
    }

    public TextView getSettingText() {
        return settingBtn;

    }

    @Override
    public void setTitle(CharSequence text) {
        titleTv.setText(text);
    }

    /**
     * Shows the icon button and replaces its listener. A later setFuncBtnVisibility call can hide
     * it again.
     */
    public void setFuncButton(int drawableId, View.OnClickListener listener) {
        funcIBtn.setVisibility(VISIBLE);
        funcIBtn.setImageResource(drawableId);
        funcIBtn.setOnClickListener(listener);
    }

    /**
     * A null drawable keeps the current back icon. The listener replaces this widget's default
     * finish-on-back handler.
     */
    public void setBackButton(Drawable drawable, View.OnClickListener listener) {
        backIBtn.setVisibility(VISIBLE);
        if (drawable != null) {
            backIBtn.setImageDrawable(drawable);
        }
        backIBtn.setOnClickListener(listener);
    }

    public void setSettingButton(String str, View.OnClickListener listener) {
        settingBtn.setVisibility(VISIBLE);
        settingBtn.setText(str);
        settingBtn.setOnClickListener(listener);
    }
    /**
     * Here textColor is a colour value, not a resource id, because it goes straight to
     * setTextColor. It overrides the style's colour for this button only.
     */
    public void setSettingButton(int textColor, String str, View.OnClickListener listener) {
        settingBtn.setVisibility(VISIBLE);
        settingBtn.setText(str);
        settingBtn.setTextColor(textColor);
        settingBtn.setOnClickListener(listener);
    }

    public void setBackBtnVisibility(int visibility) {
        backIBtn.setVisibility(visibility);
    }

    public void setSettingBtnVisibility(int visibility) {
        settingBtn.setVisibility(visibility);
    }

    public void setFuncBtnVisibility(int visibility) {
        funcIBtn.setVisibility(visibility);
    }

    public void setBackBtnOnClickListener(View.OnClickListener listener) {
        backIBtn.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is routed here, from initViews, and any other id falls through.
        switch (v.getId()) {
            case R.id.top_back_imgBtn:
                // The cast requires that the widget was created with an Activity context. Any
                // other context type throws ClassCastException here.
                hiddenSoftKeyBoard(v);
                ((Activity) getContext()).finish();
                break;
        }
    }

    private void hiddenSoftKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The hide request is made only while the input method is active, and it uses the view's
        // window token to target that window.
        if (imm.isActive())
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);

    }
}
