/*
 * Builds the paged project list, the paged abnormal-project list and the linkage enumeration
 * request. Both lists are POSTs that always send paging, the token and keys, and they add
 * timeline, examine_status and keyword only when these are non-empty. The main list also always
 * sends project_status and end_and_finish. Linkage data is a GET keyed by keyid.
 */
package app.api;

import android.text.TextUtils;

import app.http.callback.HttpCallback;
import app.network.ApiManager;
import app.network.ServerConfig;

import com.lorrato.android.TdApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 项目列表
 */
public class ProjectListApi {

    /**
     * 项目列表
     */
    public void listProjects(int pageIndex, int pageSize, String timeline, String examine_status, String keyword, String project_status, String keys, String end_and_finish, HttpCallback callback) {
        String url = ServerConfig.apiBaseUrl + "project/projectlist";

        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "" + pageSize);

        // keys and project_status are put without an empty check, so both keys are present even
        // for null or empty arguments, unlike the three optional filters below.
        params.put("keys", keys);
        params.put("project_status", project_status);

        params.put("access-token", TdApplication.getInstance().getAccessToken());

        // A null or zero-length value omits its key. For example, keyword "" puts no keyword key,
        // while keyword "a" puts keyword "a".
        if (!TextUtils.isEmpty(timeline)) {
            params.put("timeline", timeline);
        }
        if (!TextUtils.isEmpty(examine_status)) {
            params.put("examine_status", examine_status);
        }
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }

        // end_and_finish is put unconditionally. Putting it after the optional filters has no
        // effect, because a HashMap keeps no insertion order.
        params.put("end_and_finish", end_and_finish);

        ApiManager.getInstance().getDefaultClient().post(url, params, callback);
    }



    /**
     * 异常项目列表
     */
    public void listAbnormalProjects(int pageIndex, int pageSize, String timeline, String examine_status, String keyword,  String keys, HttpCallback callback) {
        // This list takes the same paging and optional filters as listProjects, but it has no
        // project_status or end_and_finish.
        String url = ServerConfig.apiBaseUrl + "project/abnormalprojectlist";

        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "" + pageSize);

        params.put("access-token", TdApplication.getInstance().getAccessToken());

        if (!TextUtils.isEmpty(timeline)) {
            params.put("timeline", timeline);
        }
        if (!TextUtils.isEmpty(examine_status)) {
            params.put("examine_status", examine_status);
        }
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }

        // keys goes in even when it is null or empty, as it does in listProjects.
        params.put("keys", keys);

        ApiManager.getInstance().getDefaultClient().post(url, params, callback);
    }

    /**
     * 全部联动数据接口
     */
    public void getAllLinkage(String keyid, HttpCallback callback) {

        String url = ServerConfig.apiBaseUrl + "enum/getalllinkage";
        Map<String, String> params = new HashMap<>();
        // The caller's keyid selects the enumeration, which is the same request the other linkage
        // methods build.
        params.put("keyid", keyid);
        params.put("access-token", TdApplication.getInstance().getAccessToken());
        ApiManager.getInstance().getDefaultClient().get(url, params, callback);
    }
}
