/*
 * Fetches linkage enumeration data by keyid and the current user's combined info and card. Both
 * are GETs through the shared default client that carry the current access token.
 */
package app.api;

import app.http.callback.HttpCallback;
import app.network.ApiManager;
import app.network.ServerConfig;

import com.lorrato.android.TdApplication;

import java.util.HashMap;
import java.util.Map;

public class UserInfoApi {
    /**
     * 联动数据列表
     */
    public void getAllLinkage(String keyid, HttpCallback callback) {
        String url = ServerConfig.apiBaseUrl + "enum/getalllinkage";
        Map<String, String> params = new HashMap<>();
        params.put("keyid", keyid);
        params.put("access-token", TdApplication.getInstance().getAccessToken());
        ApiManager.getInstance().getDefaultClient().get(url, params, callback);
    }

    /**
     * 获取我的个人信息
     */
    public void getUserInfoAndCard(HttpCallback callback) {
        String url = ServerConfig.apiBaseUrl + "user/userinfoandcard";
        Map<String, String> params = new HashMap<>();
        // No user id is put; the token is the only parameter of this request.
        params.put("access-token", TdApplication.getInstance().getAccessToken());
        ApiManager.getInstance().getDefaultClient().get(url, params, callback);
    }
}
