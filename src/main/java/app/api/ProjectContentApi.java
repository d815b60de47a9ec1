/*
 * Builds the requests for the project activity list, the user list grouped by label and linkage
 * enumeration data. The activity list is a POST that always carries paging and the access token,
 * and adds each of its seven filters only when the filter is non-empty. The other two requests are
 * GETs that carry the token, plus keyid for the linkage request.
 */
package app.api;

import android.text.TextUtils;

import app.http.callback.HttpCallback;
import app.network.ApiManager;
import app.network.ServerConfig;

import com.lorrato.android.TdApplication;

import java.util.HashMap;
import java.util.Map;

public class ProjectContentApi {

    /*项目动态列表*/
    public void listProjectContents(int pageSize, int pageIndex, String uid, String worker_leader, String contain, String keyword, String timeline, String organization_id, String organization_text, HttpCallback callback) {
        String url = ServerConfig.apiBaseUrl + "projectcontent/list";
        Map<String, String> params = new HashMap<>();
        // The signature takes pageSize before pageIndex, while the other list methods in this
        // package take pageIndex first, so callers must pass the arguments in this order.
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "" + pageSize);
        params.put("access-token", TdApplication.getInstance().getAccessToken());
        // Each filter is skipped when TextUtils.isEmpty reports null or zero length, so passing ""
        // for uid puts no uid key at all rather than an empty one.
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }

        if (!TextUtils.isEmpty(worker_leader)) {
            params.put("worker_leader", worker_leader);
        }

        if (!TextUtils.isEmpty(contain)) {
            params.put("contain", contain);
        }

        if (!TextUtils.isEmpty(timeline)) {
            params.put("timeline", timeline);
        }

        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }

        if (!TextUtils.isEmpty(organization_id)) {
            params.put("organization_id", organization_id);
        }

        if (!TextUtils.isEmpty(organization_text)) {
            params.put("organization_text", organization_text);
        }

        ApiManager.getInstance().getDefaultClient().post(url, params, callback);
    }

    /*按标签获取人员列表*/
    public void getUsersFromLabel(HttpCallback callback) {
        String url = ServerConfig.apiBaseUrl + "user/getuserlistfromlabel";
        Map<String, String> params = new HashMap<>();
        params.put("access-token", TdApplication.getInstance().getAccessToken());
        ApiManager.getInstance().getDefaultClient().get(url, params, callback);
    }

    /*全部联动数据接口*/
    public void getAllLinkage(String key, HttpCallback callback) {

        String url = ServerConfig.apiBaseUrl + "enum/getalllinkage";
        Map<String, String> params = new HashMap<>();
        // The parameter named key is sent under the form key "keyid", the same key the other
        // linkage calls use.
        params.put("keyid", key);
        params.put("access-token", TdApplication.getInstance().getAccessToken());
        ApiManager.getInstance().getDefaultClient().get(url, params, callback);
    }
}
