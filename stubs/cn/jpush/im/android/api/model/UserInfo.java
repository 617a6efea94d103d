// Stand-in for the JMessage IM SDK's user (cn.jpush.im.android.api.model.UserInfo): name and avatar file.
package cn.jpush.im.android.api.model;

import java.io.File;

public class UserInfo {
    private final String userName;
    private final File avatarFile;

    public UserInfo(String userName, File avatarFile) {
        this.userName = userName;
        this.avatarFile = avatarFile;
    }

    public String getUserName() {
        return userName;
    }

    /** The avatar downloaded to the device, or null. */
    public File getAvatarFile() {
        return avatarFile;
    }
}
