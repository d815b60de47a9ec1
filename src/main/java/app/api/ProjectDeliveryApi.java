/*
 * Requests the list of people for one delivery record with a GET that carries the record's id and
 * the current access token. The request goes through the shared default client, and the reply goes
 * to the callback.
 */
package app.api;

import app.http.callback.HttpCallback;
import app.network.ApiManager;
import app.network.ServerConfig;

import com.lorrato.android.TdApplication;

import java.util.HashMap;
import java.util.Map;

public class ProjectDeliveryApi {

    /**
     * 获取人员列表
     */
    public void getDeliveryUsers(String id, HttpCallback callback) {
        String url = ServerConfig.apiBaseUrl + "projectdeliverylist/userforapi";

        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("access-token", TdApplication.getInstance().getAccessToken());
        ApiManager.getInstance().getDefaultClient().get(url, params, callback);
    }
}
