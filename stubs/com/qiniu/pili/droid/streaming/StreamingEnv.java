// Stand-in for the Qiniu PLDroid streaming SDK's environment (com.qiniu.pili.droid.streaming.StreamingEnv): the app
// only initialises it.
package com.qiniu.pili.droid.streaming;

import android.content.Context;

public class StreamingEnv {

    /**
     * An empty body here; the SDK prepares its streaming environment in this call.
     */
    public static void init(Context context) {
    }
}
