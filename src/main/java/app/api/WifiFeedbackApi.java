/*
 * Reports a wifi network. Its name and MAC address are posted as wifi_name and wifi_macAddress
 * with the token through the default client, and the HttpCallback receives the outcome. Both
 * values go out as given, even when empty.
 */
package app.api;

import com.lorrato.android.TdApplication;

import app.network.ApiManager;
import app.network.ServerConfig;
import app.http.callback.HttpCallback;

import java.util.HashMap;
import java.util.Map;

public class WifiFeedbackApi {

    public void sendWifiFeedback(String wifiName, String wifiMacAddress, HttpCallback callback){
        String endUrl = ServerConfig.apiBaseUrl + "attendanceleaveapp/feedback";

        Map<String, String> params = new HashMap<>();

        params.put("wifi_name", wifiName);
        params.put("wifi_macAddress", wifiMacAddress);
        //token
        String token = TdApplication.getInstance().getToken();
        params.put("access-token", token);

        ApiManager.getInstance().getDefaultClient().post(endUrl, params, callback);
    }
}
