/*
 * Fetches a member card. userId and userType are put under those camel-case keys with the token
 * and posted through the default client, with the response delivered to the HttpCallback. Both
 * values are sent as given.
 */
package app.api;

import com.lorrato.android.TdApplication;

import app.network.ApiManager;
import app.network.ServerConfig;
import app.http.callback.HttpCallback;

import java.util.HashMap;
import java.util.Map;

public class MemberCardApi {

    public void getMemberCard(String userId,String userType ,HttpCallback callback) {
        String endUrl = ServerConfig.apiBaseUrl + "member/getcard";

        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("userType", userType);

        //token
        String token = TdApplication.getInstance().getToken();
        params.put("access-token", token);

        ApiManager.getInstance().getDefaultClient().post(endUrl, params, callback);
    }
}
