/*
 * Fetches office-pause information, the user's menu and the user's combined info and card through
 * the shared default client, each with only the current access token as a parameter. The pause
 * info is a POST, while the other two are GETs that match the user/getmenu and
 * user/userinfoandcard requests built in AppApi and UserInfoApi.
 */
package app.api;

import app.http.callback.HttpCallback;
import app.network.ApiManager;
import app.network.ServerConfig;

import com.lorrato.android.TdApplication;

import java.util.HashMap;
import java.util.Map;

public class UserPauseApi {
    /**
     * 获取关于暂停办公的各种信息
     */
    public void getPauseInfo(HttpCallback callback) {

        String url = ServerConfig.apiBaseUrl + "userpause/getpauseinfo";
        Map<String, String> params = new HashMap<>();
        params.put("access-token", TdApplication.getInstance().getAccessToken());
        // This request is sent as a POST, unlike the two GETs below, even though it carries no
        // field other than the token.
        ApiManager.getInstance().getDefaultClient().post(url, params, callback);
    }

    /**
     * 功能列表
     */
    public void getUserMenu(HttpCallback callback) {
        String url = ServerConfig.apiBaseUrl + "user/getmenu";
        Map<String, String> params = new HashMap<>();
        params.put("access-token",TdApplication.getInstance().getAccessToken());
        ApiManager.getInstance().getDefaultClient().get(url, params, callback);
    }

    /**
     * 用户信息接口
     */
    public void getUserInfoAndCard(HttpCallback callback) {
        String url = ServerConfig.apiBaseUrl + "user/userinfoandcard";
        Map<String, String> params = new HashMap<>();
        params.put("access-token", TdApplication.getInstance().getAccessToken());
        ApiManager.getInstance().getDefaultClient().get(url, params, callback);
    }

}
