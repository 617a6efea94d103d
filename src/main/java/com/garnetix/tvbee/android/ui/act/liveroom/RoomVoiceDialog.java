/*
 * Shows a dialog with mute toggles for the anchor's audio and, when a TV id is given, the TV
 * audio. Each tap flips a flag, swaps the button background and reports the new state to the
 * listener set through setListener. The back key goes to the listener's onFinish instead of the
 * default handling. Views are looked up in onCreate, so the toggles only work once the dialog has
 * been shown.
 */
package com.garnetix.tvbee.android.ui.act.liveroom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.garnetix.tvbee.R;

public class RoomVoiceDialog extends Dialog implements View.OnClickListener {
    private Context activity;
    private FinishDialogListener mListener;
    private ImageButton anchor, tv;
    private LinearLayout tvlayout;
    private String tvid;
    /**
     * Both flags start false in the constructor and nothing else sets them, so each new dialog
     * starts unmuted.
     */
    private boolean anchorMuted, tvMuted;

    public RoomVoiceDialog(Context context, String tvid) {
        super(context, R.style.DialogStyle);
        activity = context;
        this.tvid = tvid;
        anchorMuted = false;
        tvMuted = false;
    }

    public void setListener(FinishDialogListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_room_voice_layout);
        findView();
        initView();
    }

    private void findView() {
        anchor = (ImageButton) findViewById(R.id.anchor_voice_btn);
        tv = (ImageButton) findViewById(R.id.tv_voice_btn);
        tvlayout = (LinearLayout) findViewById(R.id.tv_voice_layout);
        // tvid must not be null. An empty string hides the whole TV row, so only the anchor toggle
        // is shown.
        if (tvid.equals("")) {
            tvlayout.setVisibility(View.GONE);
        }
    }

    private void initView() {
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) { }
        });
        anchor.setOnClickListener(this);
        tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener, taps do nothing at all: neither the flag nor the icon changes.
        if (mListener == null)return;
        if (v == anchor) {
            // Each tap flips the flag and reports the new value. Muting sets the voice_close
            // drawable, unmuting the voice_open one.
            if (anchorMuted) {
                anchor.setBackgroundResource(R.drawable.dialog_room_voice_open);
                anchorMuted = false;
                mListener.onClickAnchor(false);
            } else {
                anchor.setBackgroundResource(R.drawable.dialog_room_voice_close);
                anchorMuted = true;
                mListener.onClickAnchor(true);
            }
        } else if (v == tv) {
            if (tvMuted) {
                tv.setBackgroundResource(R.drawable.dialog_room_voice_open);
                tvMuted = false;
                mListener.onClickTV(false);
            } else {
                tv.setBackgroundResource(R.drawable.dialog_room_voice_close);
                tvMuted = true;
                mListener.onClickTV(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With a listener set, the dialog stays open on back unless onFinish dismisses it.
        if (mListener == null) {
            super.onBackPressed();
        } else {
            mListener.onFinish();
        }
    }

    /**
     * In onClickAnchor and onClickTV, true means the source has just been muted and false means it
     * has just been unmuted.
     */
    public interface FinishDialogListener {
        void onClickAnchor(boolean muted);
        void onClickTV(boolean muted);
        void onFinish();
    }
}
