/*
 * Builds the requests for the app home index, app search and user menu endpoints and hands each
 * one to the shared default HTTP client, which reports the result through the callback passed in.
 * Each call reads the access token from the application instance at the moment it is made.
 */
package app.api;

import android.text.TextUtils;

import app.http.callback.HttpCallback;
import app.network.ApiManager;
import app.network.ServerConfig;

import com.lorrato.android.TdApplication;

import java.util.HashMap;
import java.util.Map;

public class AppApi {


    public void getAppIndex(HttpCallback callback) {
        String url = ServerConfig.apiBaseUrl + "app/index";
        Map<String, String> params = new HashMap<>();
        params.put("access-token", TdApplication.getInstance().getAccessToken());
        ApiManager.getInstance().getDefaultClient().get(url, params, callback);
    }

    public void searchApp(String keyword, HttpCallback callback) {
        String url = ServerConfig.apiBaseUrl + "app/search";
        Map<String, String> params = new HashMap<>();
        // TextUtils.isEmpty is true for both null and a zero-length string, so either one leaves
        // the keyword key out and the search carries only the token.
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        params.put("access-token", TdApplication.getInstance().getAccessToken());
        ApiManager.getInstance().getDefaultClient().post(url, params, callback);
    }

    public void getUserMenu(HttpCallback callback) {
        String url = ServerConfig.apiBaseUrl + "user/getmenu";
        Map<String, String> params = new HashMap<>();
        params.put("access-token", TdApplication.getInstance().getAccessToken());
        ApiManager.getInstance().getDefaultClient().get(url, params, callback);
    }

}
