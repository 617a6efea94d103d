// Stand-in for the JPush SDK's local notification (cn.jpush.android.data.JPushLocalNotification): what to show and
// when; JPushInterface.addLocalNotification schedules it.
package cn.jpush.android.data;

public class JPushLocalNotification {
    private String title, content, extras;
    private long notificationId, broadcastTime;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** JSON text handed to the app's receiver when the notification is opened. */
    public void setExtras(String extras) {
        this.extras = extras;
    }

    /** The notification style; the stand-in has only one, so the id is not kept. */
    public void setBuilderId(long builderId) {
    }

    public void setNotificationId(long notificationId) {
        this.notificationId = notificationId;
    }

    /** When to show it, in milliseconds since the epoch. */
    public void setBroadcastTime(long broadcastTime) {
        this.broadcastTime = broadcastTime;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getExtras() {
        return extras;
    }

    public long getNotificationId() {
        return notificationId;
    }

    public long getBroadcastTime() {
        return broadcastTime;
    }
}
