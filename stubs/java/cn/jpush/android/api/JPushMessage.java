// Stand-in for JPush's JPushMessage (push SDK, not served): the result of an alias/tag/mobile operation, read from a broadcast's extras.
package cn.jpush.android.api;

import android.os.Bundle;

public class JPushMessage {
    public int sequence;
    public int errorCode;
    public String alias;
    public String[] tags;

    public JPushMessage(Bundle extras) {
        sequence = extras.getInt("sequence");
        errorCode = extras.getInt("errorCode");
        alias = extras.getString("alias");
        tags = extras.getStringArray("tags");
    }

    @Override
    public String toString() {
        return "sequence=" + sequence + " errorCode=" + errorCode + " alias=" + alias
                + " tags=" + (tags == null ? null : String.join(",", tags));
    }
}
