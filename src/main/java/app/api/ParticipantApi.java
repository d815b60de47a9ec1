/*
 * Fetches conference participants: getParticipants sends only the token as "access-token" with get
 * on the default ApiManager client, and the result arrives through the HttpCallback.
 */
package app.api;

import com.lorrato.android.TdApplication;

import app.network.ApiManager;
import app.network.ServerConfig;
import app.http.callback.HttpCallback;

import java.util.HashMap;
import java.util.Map;

public class ParticipantApi {

    public void getParticipants(HttpCallback callback){
        String endUrl = ServerConfig.apiBaseUrl + "conference/participant";

        Map<String, String> params = new HashMap<>();

        //token
        String token = TdApplication.getInstance().getToken();
        params.put("access-token", token);

        ApiManager.getInstance().getDefaultClient().get(endUrl, params, callback);
    }

}
