/*
 * Asks for version information for a given type: type and the token are posted through the default
 * client, and the result reaches the HttpCallback.
 */
package app.api;

import com.lorrato.android.TdApplication;

import app.network.ApiManager;
import app.network.ServerConfig;
import app.http.callback.HttpCallback;

import java.util.HashMap;
import java.util.Map;

public class VersionApi {

    public void getVersion(String type, HttpCallback callback){
        String endUrl = ServerConfig.apiBaseUrl + "version/getversion";

        Map<String, String> params = new HashMap<>();

        params.put("type", type);

        //token
        String token = TdApplication.getInstance().getToken();
        params.put("access-token", token);

        ApiManager.getInstance().getDefaultClient().post(endUrl, params, callback);
    }
}
