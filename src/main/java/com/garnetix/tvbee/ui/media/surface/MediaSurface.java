/*
 * A concrete surface that hands its context and listener to the inherited base.
 */
package com.garnetix.tvbee.ui.media.surface;

import android.content.Context;

public class MediaSurface extends AbsMediaSurface {
    public MediaSurface(Context context, OnEventListener l) {
        super(context, l);
    }
}
