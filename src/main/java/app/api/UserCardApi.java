/*
 * Saves the user's personal card by posting all twelve card fields plus the access token. It also
 * fetches linkage enumeration data by GET, keyed by keyid. Both requests go through the shared
 * default client and report to the callback.
 */
package app.api;

import app.http.callback.HttpCallback;
import app.network.ApiManager;
import app.network.ServerConfig;

import com.lorrato.android.TdApplication;

import java.util.HashMap;
import java.util.Map;

public class UserCardApi {

    /**
     * 保存个人名片
     */
    public void saveUserCard(String name, String english_name, String sex,
                             String title, String work_life, String customer_experience, String project_experience, String education,
                             String email, String phone, String avatar, String id,HttpCallback callback) {
        String url = ServerConfig.apiBaseUrl + "usercard/mysave";
        Map<String, String> params = new HashMap<>();
        // The fields are put in a different order from the parameter list, which has no effect
        // because a HashMap keeps no order. Every field is put unconditionally, so a null argument
        // still adds its key.
        params.put("avatar", avatar);
        params.put("name", name);
        params.put("english_name", english_name);
        params.put("sex", sex);
        params.put("title", title);
        params.put("education", education);
        params.put("work_life", work_life);
        params.put("customer_experience", customer_experience);
        params.put("project_experience", project_experience);
        params.put("email", email);
        params.put("phone", phone);
        // id goes in alongside the card fields, and with no empty check the save request always
        // carries an id key.
        params.put("id", id);
        params.put("access-token", TdApplication.getInstance().getAccessToken());
        ApiManager.getInstance().getDefaultClient().post(url, params, callback);
    }

    /**
     * 全部联动数据接口
     */
    public void getAllLinkage(String keyid, HttpCallback callback) {

        String url = ServerConfig.apiBaseUrl + "enum/getalllinkage";
        Map<String, String> params = new HashMap<>();
        // keyid selects the enumeration, in the same form as the other linkage calls in this
        // package.
        params.put("keyid", keyid);
        params.put("access-token", TdApplication.getInstance().getAccessToken());
        ApiManager.getInstance().getDefaultClient().get(url, params, callback);
    }
}
