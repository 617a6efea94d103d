// Stand-in for the JMessage IM SDK's client (cn.jpush.im.android.api.JMessageClient). The app never signs in to IM,
// so there is no signed-in IM user and logout has nothing to end.
package cn.jpush.im.android.api;

import android.content.Context;

import cn.jpush.im.android.api.model.UserInfo;

public class JMessageClient {

    /**
     * Empty here, while the SDK's init sets up the IM service.
     */
    public static void init(Context context) {
    }

    /** The signed-in IM user: none. */
    public static UserInfo getMyInfo() {
        return null;
    }

    public static void logout() {
    }
}
