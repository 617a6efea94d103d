// Stand-in for the JMessage IM SDK's user (cn.jpush.im.android.api.model.UserInfo): name and avatar file.
package cn.jpush.im.android.api.model;

import java.io.File;

public abstract class UserInfo {

    public abstract String getUserName();

    /** The avatar downloaded to the device, or null. */
    public abstract File getAvatarFile();
}
