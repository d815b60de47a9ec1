/*
 * Registers the device's push registration id with the server and removes it again. Both are POSTs
 * through the shared default client that carry the current access token. Unregistering sends only
 * the token and no registration id.
 */
package app.api;

import app.http.callback.HttpCallback;
import app.network.ApiManager;
import app.network.ServerConfig;

import com.lorrato.android.TdApplication;

import java.util.HashMap;
import java.util.Map;

public class PushApi {

    public void registerPushId(String registerId, HttpCallback callback) {
        String url = ServerConfig.apiBaseUrl + "user/registerjpushid";
        Map<String, String> params = new HashMap<>();
        // The id is put under the key registerId exactly as given, with no empty check.
        params.put("registerId", registerId);
        params.put("access-token", TdApplication.getInstance().getAccessToken());
        ApiManager.getInstance().getDefaultClient().post(url, params, callback);
    }

    public void unregisterPushId(HttpCallback callback) {
        String url = ServerConfig.apiBaseUrl + "user/unregisterjpushid";
        Map<String, String> params = new HashMap<>();
        params.put("access-token", TdApplication.getInstance().getAccessToken());
        ApiManager.getInstance().getDefaultClient().post(url, params, callback);
    }
}
