/*
 * Searches attendance records between two times. startTime and finishTime are sent under those
 * exact camel-case keys with the token, by get on the default client, and the HttpCallback
 * receives the result. Neither bound is checked here, so null or reversed ranges are passed on as
 * given.
 */
package app.api;

import com.lorrato.android.TdApplication;

import app.network.ApiManager;
import app.network.ServerConfig;
import app.http.callback.HttpCallback;

import java.util.HashMap;
import java.util.Map;

public class AttendanceSearchApi {

    //查询考勤记录
    public void searchAttendance(String startTime, String finishTime, HttpCallback callback){
        String endUrl = ServerConfig.apiBaseUrl + "attendanceleaveapp/attendancesearch";

        Map<String, String> params = new HashMap<>();

        params.put("startTime", startTime);
        params.put("finishTime", finishTime);

        //token
        String token = TdApplication.getInstance().getToken();
        params.put("access-token", token);

        ApiManager.getInstance().getDefaultClient().get(endUrl, params, callback);
    }
}
