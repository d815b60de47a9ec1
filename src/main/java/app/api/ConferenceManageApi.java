/*
 * Queries and deletes conferences. The paged, filtered conference list and the set of days that
 * have conferences within a range are fetched with GET, while deletion by id is a POST. All three
 * go through the shared default client, report to the given callback and carry the current access
 * token.
 */
package app.api;

import app.http.callback.HttpCallback;
import app.network.ApiManager;
import app.network.ServerConfig;

import com.lorrato.android.TdApplication;

import java.util.HashMap;
import java.util.Map;

public class ConferenceManageApi {

    /**
     * 获取会议列表
     */
    public void listConferences(String conference_room_id, String status, String create_time1, String create_time2, String conference_time1, String conference_time2, String keyword, int pageIndex, int pageSize, HttpCallback callback) {
        String url = ServerConfig.apiBaseUrl + "conference/list";

        Map<String, String> params = new HashMap<>();
        // All seven filters are put as given, without the empty checks that some other list calls
        // use, so every key is present in the map even when its argument is null or empty.
        params.put("conference_room_id", conference_room_id);
        params.put("status", status);
        params.put("create_time1", create_time1);
        params.put("create_time2",create_time2);
        params.put("conference_time1", conference_time1);
        params.put("conference_time2", conference_time2);
        params.put("keyword", keyword);
        // The page values become decimal strings through concatenation, so pageIndex 3 is put as
        // "3" and pageSize 20 as "20".
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "" + pageSize);
        params.put("access-token", TdApplication.getInstance().getAccessToken());
        ApiManager.getInstance().getDefaultClient().get(url, params, callback);
    }
    /**
     * 删除会议信息
     */
    public void deleteConference(String id, HttpCallback callback) {

        String url = ServerConfig.apiBaseUrl + "conference/deleteconference";
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("access-token", TdApplication.getInstance().getAccessToken());
        ApiManager.getInstance().getDefaultClient().post(url, params, callback);

    }
    /**
     * 起止日期内有会议的日期
     */
    public void getConferenceDays(String start_day, String finish_day, HttpCallback callback) {

        String url = ServerConfig.apiBaseUrl + "conference/dayhave";
        Map<String, String> params = new HashMap<>();
        // The two day bounds are passed through unchanged, so their format is whatever the caller
        // supplies.
        params.put("start_day", start_day);
        params.put("finish_day", finish_day);
        params.put("access-token", TdApplication.getInstance().getAccessToken());
        ApiManager.getInstance().getDefaultClient().get(url, params, callback);
    }
}
