/*
 * Requests the full organization list: getAllOrganizations sends only the token as "access-token"
 * with get on the default ApiManager client, and the answer reaches the caller through the
 * HttpCallback.
 */
package app.api;

import com.lorrato.android.TdApplication;

import app.network.ApiManager;
import app.network.ServerConfig;
import app.http.callback.HttpCallback;

import java.util.HashMap;
import java.util.Map;

public class AttendanceOrgApi {
    public void getAllOrganizations(HttpCallback callback) {
        String endUrl = ServerConfig.apiBaseUrl + "attendanceleaveapp/allorganization";
        Map<String, String> params = new HashMap<>();
        params.put("access-token", TdApplication.getInstance().getToken());
        ApiManager.getInstance().getDefaultClient().get(endUrl, params, callback);
    }
}
