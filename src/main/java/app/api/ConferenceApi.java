/*
 * Creates conferences, fetches one conference's details and updates conferences, sending each as a
 * POST through the shared default client and passing the result to the caller's callback. Create
 * and update put the same eleven form fields, and update also sends the conference id to choose
 * the record. Every request adds the current access token from the application instance.
 */
package app.api;

import app.http.callback.HttpCallback;
import app.network.ApiManager;
import app.network.ServerConfig;

import com.lorrato.android.TdApplication;

import java.util.HashMap;
import java.util.Map;

public class ConferenceApi {
    /**
     * 添加会议
     */
    public void insertConference(String theme, String relation_project, String host, String note_taker, String conference_people, String inform,
                                 String technological_process, String conference_room_id, String start_time, String finish_time, String remind_time, HttpCallback callback) {
        String url = ServerConfig.apiBaseUrl + "conference/insert";
        // Each argument is put exactly as given, with no empty check, so a null or empty argument
        // still adds its key to the map.
        Map<String, String> params = new HashMap<>();
        params.put("theme", theme);
        params.put("relation_project", relation_project);
        params.put("host", host);
        params.put("note_taker",  note_taker);
        params.put("conference_people", conference_people);
        params.put("inform", inform);
        params.put("technological_process", technological_process);
        params.put("conference_room_id", conference_room_id);
        params.put("start_time", start_time);
        params.put("finish_time", finish_time);
        params.put("remind_time",remind_time);
        params.put("access-token", TdApplication.getInstance().getAccessToken());
        ApiManager.getInstance().getDefaultClient().post(url, params, callback);
    }
    /**
     * 获取会议信息
     */
    public void getConferenceInfo(String id, HttpCallback callback) {
        // The detail lookup is a POST carrying only the id and the token.
        String url = ServerConfig.apiBaseUrl + "conference/info";
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("access-token", TdApplication.getInstance().getAccessToken());
        ApiManager.getInstance().getDefaultClient().post(url, params, callback);

    }

    public void updateConference(String id, String theme, String relation_project, String host, String note_taker, String conference_people, String inform,
                                                                                                                String technological_process, String conference_room_id, String start_time, String finish_time, String remind_time, HttpCallback callback) {

        // The field keys match insertConference one for one, with id put first to choose which
        // conference is changed.
        String url = ServerConfig.apiBaseUrl + "conference/updateconference";
        Map<String, String> params = new HashMap<>();
        // A HashMap keeps no insertion order, so putting id first has no effect on how the fields
        // are arranged in the request.
        params.put("id", id);
        params.put("theme", theme);
        params.put("relation_project", relation_project);
        params.put("host", host);
        params.put("note_taker",  note_taker);
        params.put("conference_people", conference_people);
        params.put("inform", inform);
        params.put("technological_process", technological_process);
        params.put("conference_room_id", conference_room_id);
        params.put("start_time", start_time);
        params.put("finish_time", finish_time);
        params.put("remind_time",remind_time);
        params.put("access-token", TdApplication.getInstance().getAccessToken());
        ApiManager.getInstance().getDefaultClient().post(url, params, callback);

    }

}
