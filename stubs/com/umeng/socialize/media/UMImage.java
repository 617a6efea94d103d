// Stand-in for the Umeng share SDK (com.umeng.socialize): the image of a share, from a resource or a URL. The
// stand-in sends no share anywhere, so it keeps neither.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }
}
