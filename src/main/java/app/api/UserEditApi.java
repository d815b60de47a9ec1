/*
 * Changes the user's avatar by posting the avatar value and the current access token to the user
 * edit endpoint through the shared default client.
 */
package app.api;

import app.http.callback.HttpCallback;
import app.network.ApiManager;
import app.network.ServerConfig;

import com.lorrato.android.TdApplication;

import java.util.HashMap;
import java.util.Map;

public class UserEditApi {
    /**
     * 修改用户头像接口
     */
    public void editUser(String avatar, HttpCallback callback) {

        Map<String, String> params = new HashMap<>();
        // avatar is the only profile field put, so this call changes nothing but the avatar.
        params.put("avatar", avatar);
        params.put("access-token", TdApplication.getInstance().getAccessToken());
        String url = ServerConfig.apiBaseUrl + "user/edit";
        ApiManager.getInstance().getDefaultClient().post(url, params, callback);
    }
}
