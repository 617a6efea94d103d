/*
 * Concrete media surface that only forwards its context and event listener to AbsMediaSurface.
 */
package com.garnetix.tvbee.android.ui.widget.player.surface;

import android.content.Context;

public class MediaSurface extends AbsMediaSurface {

    public MediaSurface(Context context, OnEventListener listener) {
        super(context, listener);
    }

}
