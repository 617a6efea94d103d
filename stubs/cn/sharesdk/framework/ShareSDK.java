// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK): the app only initialises it; sharing goes through Umeng.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    /**
     * Empty here, while the SDK's initSDK sets ShareSDK up.
     */
    public static void initSDK(Context context) {
    }

    public static void closeDebug() {
    }
}
