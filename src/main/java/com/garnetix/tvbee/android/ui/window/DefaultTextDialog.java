/*
 * Shows a text message inside the AbsDialogInformation frame with cancel and confirm buttons. The
 * base class hands over the two button views through setCancel and setDone, and the public setters
 * restyle those stored views. buildContentView creates the message view that both setData
 * overloads write into.
 */
package com.garnetix.tvbee.android.ui.window;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

    /**
     * 用户提示信息的dialog
     */
    public class DefaultTextDialog extends AbsDialogInformation {

        /**
         * Created in buildContentView; both setData overloads need it to exist already.
         */
        private TextView textView;

        private TextView cancel;
        private TextView done;

        public DefaultTextDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
        }

        public DefaultTextDialog(Context context, int theme) {
            super(context, theme);
        }

        public DefaultTextDialog(Context context) {
            super(context);
        }

        @Override
        protected void setCancel(TextView cancel) {
            this.cancel = cancel;
        }

        @Override
        protected void setDone(TextView done) {
            this.done = done;
        }

        /**
         * Needs setCancel to have stored the button first. A null text is replaced by a default
         * cancel label rather than clearing the button.
         */
        public void setCancelText(String cancelText) {
            if (cancelText == null) {
                cancelText = "取消";
            }
            cancel.setText(cancelText);
        }

        /**
         * Needs setDone to have stored the button first. A null text falls back to a default
         * confirm label.
         */
        public void setDoneText(String doneText) {
            if (doneText == null) {
                doneText = "确认";
            }
            done.setText(doneText);
        }

        public void setCancelTextColor(int color) {
            cancel.setTextColor(color);
        }

        public void setDoneTextColor(int color) {
            done.setTextColor(color);
        }

        @Override
        public View buildContentView(RelativeLayout parent) {
            textView = new TextView(parent.getContext());
            return textView;
        }

        /**
         * Only this overload sets 14 sp size and black text; the resource-id overload keeps
         * whatever styling the view already has.
         */
        public void setData(CharSequence txt) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(Color.parseColor("#000000"));
            textView.setText(txt);
        }

        public void setData(int txtRedId) {
            textView.setText(getContext().getResources().getString(txtRedId));
        }
    }
