/*
 * Builds a standard text toast and moves it to the centre of the screen with no x or y offset; the
 * caller still has to call show().
 */
package com.garnetix.tvbee.android.ui.act.liveroom;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * A toast shown in the middle of the screen.
 */
public class CustomToast {

    public static Toast makeCustomText(Context context, String text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }
}
