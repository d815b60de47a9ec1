// Stand-in for JPush's NotificationMessage (push SDK, not served): a notification read from a broadcast's extras.
package cn.jpush.android.api;

import android.os.Bundle;

public class NotificationMessage {
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;

    public NotificationMessage(Bundle extras) {
        notificationId = extras.getInt("notificationId");
        notificationTitle = extras.getString("title");
        notificationContent = extras.getString("message");
        notificationExtras = extras.getString("extra");
    }
}
