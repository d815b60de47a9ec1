// Stand-in for JPush's CustomMessage (push SDK, not served): a custom message read from a broadcast's extras.
package cn.jpush.android.api;

import android.os.Bundle;

public class CustomMessage {
    public String title;
    public String message;
    public String extra;

    public CustomMessage(Bundle extras) {
        title = extras.getString("title");
        message = extras.getString("message");
        extra = extras.getString("extra");
    }
}
