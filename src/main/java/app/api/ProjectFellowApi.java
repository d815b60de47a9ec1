/*
 * Fetches overdue follow-up data with a single GET that carries only the current access token,
 * sent through the shared default client and reported to the callback.
 */
package app.api;

import app.http.callback.HttpCallback;
import app.network.ApiManager;
import app.network.ServerConfig;

import com.lorrato.android.TdApplication;

import java.util.HashMap;
import java.util.Map;

public class ProjectFellowApi {

    public void getOverdueProjectFellows(HttpCallback callback) {
        String url = ServerConfig.apiBaseUrl + "projectfellow/overdue";
        Map<String, String> params = new HashMap<>();
        params.put("access-token", TdApplication.getInstance().getAccessToken());
        ApiManager.getInstance().getDefaultClient().get(url, params, callback);
    }
}
