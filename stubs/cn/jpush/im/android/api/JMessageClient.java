// Stand-in for the JMessage IM SDK's client (cn.jpush.im.android.api.JMessageClient): keeps the signed-in IM user in
// memory. The app never signs in to IM, so there is none unless a test sets one with setMyInfo.
package cn.jpush.im.android.api;

import android.content.Context;

import cn.jpush.im.android.api.model.UserInfo;

public class JMessageClient {
    private static UserInfo myInfo;

    public static void init(Context context) {
    }

    /** The signed-in IM user, or null. */
    public static UserInfo getMyInfo() {
        return myInfo;
    }

    public static void logout() {
        myInfo = null;
    }

    /** For tests: the IM user that is signed in (null for none). */
    public static void setMyInfo(UserInfo info) {
        myInfo = info;
    }
}
