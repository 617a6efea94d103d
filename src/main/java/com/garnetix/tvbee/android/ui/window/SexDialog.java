/*
 * Lets the user pick male or female inside the AbsDialogInformation frame and keeps the two
 * checkboxes mutually exclusive. buildContentView inflates the layout and makes each row layout
 * clickable. setData preselects a row from SEX_MALE or SEX_FEMALE. A row click checks its box,
 * unchecks the other and reports that row's label text to the OnEventListener. On the first click
 * it also schedules the dialog to close after 500 ms. setOnEventListener must be called before the
 * user can click.
 */
package com.garnetix.tvbee.android.ui.window;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetix.tvbee.R;

import java.util.Timer;
import java.util.TimerTask;

public class SexDialog extends AbsDialogInformation implements View.OnClickListener {

    private TextView dialog_sex_male_tv;
    private TextView dialog_sex_female_tv;

    private CheckBox dialog_sex_male_checkbox;
    private CheckBox dialog_sex_female_checkbox;

    private Timer timer;

    private OnEventListener listener;
    /**
     * Codes accepted by setData; any value other than SEX_MALE ends up selecting female.
     */
    public final static int SEX_MALE = 0;
    public final static int SEX_FEMALE = 1;

    public SexDialog(Context context, boolean cancelable,
                     DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public SexDialog(Context context, int theme) {
        super(context, theme);
    }

    public SexDialog(Context context) {
        super(context);
    }

    @Override
    public View buildContentView(RelativeLayout parent) {
        // The checkbox and label fields are only assigned here, so setData and onClick depend on
        // this having run.
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_sex, null);
        dialog_sex_male_tv = (TextView) view.findViewById(R.id.dialog_sex_male_tv);
        dialog_sex_female_tv = (TextView) view
                .findViewById(R.id.dialog_sex_female_tv);
        dialog_sex_male_checkbox = (CheckBox) view
                .findViewById(R.id.dialog_sex_male_checkbox);
        dialog_sex_female_checkbox = (CheckBox) view
                .findViewById(R.id.dialog_sex_female_checkbox);
        view.findViewById(R.id.dialog_sex_male_layout).setOnClickListener(this);
        view.findViewById(R.id.dialog_sex_female_layout).setOnClickListener(this);
        return view;
    }

    /**
     * Any code other than SEX_MALE, including an unknown one such as 7, checks the female box.
     */
    public void setData(int sex) {
        if (sex == SEX_MALE) {
            dialog_sex_male_checkbox.setChecked(true);
            dialog_sex_female_checkbox.setChecked(false);
        } else {
            dialog_sex_female_checkbox.setChecked(true);
            dialog_sex_male_checkbox.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_sex_male_layout:
                dialog_sex_male_checkbox.setChecked(true);
                dialog_sex_female_checkbox.setChecked(false);
                // The listener receives the label text shown in the layout, not SEX_MALE or
                // SEX_FEMALE, so callers must match on that text.
                listener.selectSex(dialog_sex_male_tv.getText().toString());
                break;

            case R.id.dialog_sex_female_layout:
                dialog_sex_female_checkbox.setChecked(true);
                dialog_sex_male_checkbox.setChecked(false);
                listener.selectSex(dialog_sex_female_tv.getText().toString());
                break;

            default:
                break;
        }

        // On the first click a 500 ms delayed dismissal is scheduled, so the checked box stays
        // visible briefly before the dialog closes.
        if (timer == null) {
            timer = new Timer();
            new Timer().schedule(new TimerTask() {

                @Override
                public void run() {
                    SexDialog.this.dismiss();
                }
            }, 500);
        } else {
            timer.cancel();
        }

    }

    public void setOnEventListener(OnEventListener l) {
        listener = l;
    }

    /**
     * Callback for a chosen row; selectSex receives the text of that row's label view.
     */
    public interface OnEventListener {
        void selectSex(String sex);
    }

}
