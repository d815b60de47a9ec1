package im.websocket;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

public class IMSocketSender {

    public static IMSocketSender instance;

    /**
     * 单例模式
     */
    public static IMSocketSender getInstance() {
        if (instance == null) {
            synchronized (IMSocketSender.class) {
                if (instance == null) {
                    instance = new IMSocketSender();
                }
            }
        }
        return instance;
    }

    /**
     * 发送ping
     */
    public void sendPing(Activity activity, String accessToken) {
        // For the token "abc" the payload is {"event":"ping","accessToken":"abc"}.
        JSONObject payload = new JSONObject();
        try {
            payload.put("event", "ping");
            // The concatenation turns a null token into the text "null" rather than dropping the
            // field.
            payload.put("accessToken", "" + accessToken);
        } catch (JSONException e) {
            // put declares a checked JSONException, so it has to be caught here.
            e.printStackTrace();
        }

        // Requires connect() and a completed binding; otherwise getService() returns null and the
        // ping is not sent. The activity matters only on the first getInstance
        // call.
        IMSocketServiceManager manager = IMSocketServiceManager.getInstance(activity);
        if (manager.getService() != null) {
            manager.getService().sendMessage(payload.toString());
        }
    }



}
