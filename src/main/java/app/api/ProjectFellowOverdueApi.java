/*
 * Lists overdue follow-up projects page by page with a GET, and posts an update of a project's
 * overdue state by project id. Both requests go through the shared default client and carry the
 * current access token.
 */
package app.api;

import app.http.callback.HttpCallback;
import app.network.ApiManager;
import app.network.ServerConfig;

import com.lorrato.android.TdApplication;

import java.util.HashMap;
import java.util.Map;

public class ProjectFellowOverdueApi {
    /**
     * 获取逾期未跟进的项目列表
     */
    public void listOverdueProjectFellows(int page, int per_page,String type, HttpCallback callback) {

        String url = ServerConfig.apiBaseUrl + "projectfellow/overduelist";
        Map<String, String> params = new HashMap<>();
        // type is put without an empty check, so its key is present even when the argument is
        // null.
        params.put("type", type);
        // The page and per_page arguments are sent under the keys pageIndex and pageSize, so page
        // 2 with per_page 10 is put as pageIndex "2" and pageSize "10".
        params.put("pageIndex", "" + page);
        params.put("pageSize", "" + per_page);
        params.put("access-token", TdApplication.getInstance().getAccessToken());
        ApiManager.getInstance().getDefaultClient().get(url, params, callback);
    }

    /**
     * 更新项目的跟单逾期状态
     */
    public void updateOverdue(String project_id, HttpCallback callback) {

        String url = ServerConfig.apiBaseUrl + "projectfellow/updateoverdue";
        Map<String, String> params = new HashMap<>();
        // The update carries only project_id and the token.
        params.put("project_id", project_id);
        params.put("access-token", TdApplication.getInstance().getAccessToken());
        ApiManager.getInstance().getDefaultClient().post(url, params, callback);

    }

}
