/*
 * Lists proclamations with paging and filters, and posts a read request for a single proclamation
 * by id. Both requests are POSTs through the shared default client, and each carries the current
 * access token.
 */
package app.api;

import app.http.callback.HttpCallback;
import app.network.ApiManager;
import app.network.ServerConfig;

import com.lorrato.android.TdApplication;

import java.util.HashMap;
import java.util.Map;

public class ProclamationApi {

    public void listProclamations(String organization_id,String degree,String send_time1,String send_time2,String keyword, int pageIndex,
                                      int pageSize, HttpCallback callback) {
        String url = ServerConfig.apiBaseUrl + "proclamation/list";

        Map<String, String> params = new HashMap<>();
        params.put("access-token", TdApplication.getInstance().getAccessToken());
        // The page values are converted by string concatenation, so pageIndex 1 becomes "1".
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "" + pageSize);
        // The five filters are put unconditionally, so each key is in the map even when its
        // argument is null or empty.
        params.put("organization_id", organization_id);
        params.put("degree", degree);
        params.put("send_time1", send_time1);
        params.put("send_time2", send_time2);
        params.put("keyword", keyword);
        ApiManager.getInstance().getDefaultClient().post(url, params, callback);
    }

    public void readProclamation(String id, HttpCallback callback) {
        String url = ServerConfig.apiBaseUrl + "proclamation/read";
        Map<String, String> params = new HashMap<>();
        params.put("access-token", TdApplication.getInstance().getAccessToken());
        // Only the id and the token are put for the read request.
        params.put("id", id);
        ApiManager.getInstance().getDefaultClient().post(url, params, callback);
    }
}
