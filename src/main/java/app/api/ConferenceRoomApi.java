/*
 * Lists conference rooms for a day range. startDay and finishDay go out as start_day and
 * finish_day with the token, by get on the default client, and the HttpCallback receives the
 * response. Neither day is validated or checked for order here.
 */
package app.api;

import com.lorrato.android.TdApplication;

import app.network.ApiManager;
import app.network.ServerConfig;
import app.http.callback.HttpCallback;

import java.util.HashMap;
import java.util.Map;

public class ConferenceRoomApi {

    public void getConferenceRoomList(String startDay, String finishDay, HttpCallback callback) {
        String endUrl = ServerConfig.apiBaseUrl + "conferenceroom/applist";

        Map<String, String> params = new HashMap<>();
        params.put("start_day", startDay);
        params.put("finish_day", finishDay);

        //token
        String token = TdApplication.getInstance().getToken();
        params.put("access-token", token);

        ApiManager.getInstance().getDefaultClient().get(endUrl, params, callback);
    }
}
