/*
 * Fetches a single project's details and its flow status with GET requests through the shared
 * default client, each with the current access token. The detail call puts the project under the
 * key "id", while the status call puts it under "project_id", so the two requests name the same
 * value differently.
 */
package app.api;

import app.http.callback.HttpCallback;
import app.network.ApiManager;
import app.network.ServerConfig;

import com.lorrato.android.TdApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 项目的接口
 */
public class ProjectApi2 {
    /**
     * 通过项目ID获取项目详情
     */
    public void getProjectById(String id, HttpCallback callback) {

        String url = ServerConfig.apiBaseUrl + "project/getprojectbyid";
        Map<String, String> params = new HashMap<>();
        // The id is put as given, with no empty check.
        params.put("id", id);
        params.put("access-token", TdApplication.getInstance().getAccessToken());
        ApiManager.getInstance().getDefaultClient().get(url, params, callback);
    }

    /**
     * 项目的流程状态
     */
    public void getProjectFlowStatus(String project_id, HttpCallback callback) {

        String url = ServerConfig.apiBaseUrl + "project/projectflowstatus";
        Map<String, String> params = new HashMap<>();
        // The key here is project_id rather than the id that getProjectById uses.
        params.put("project_id", project_id);
        params.put("access-token", TdApplication.getInstance().getAccessToken());
        ApiManager.getInstance().getDefaultClient().get(url, params, callback);
    }

}
