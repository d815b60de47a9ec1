/*
 * Requests attendance for one organization at a given time. organization_id, time and the token
 * are sent with get on the default client, and the result returns through the HttpCallback. Both
 * arguments are put as given, without emptiness checks.
 */
package app.api;

import com.lorrato.android.TdApplication;

import app.network.ApiManager;
import app.network.ServerConfig;
import app.http.callback.HttpCallback;

import java.util.HashMap;
import java.util.Map;

public class AttendanceOrgListApi {
    public void getAttendanceOrganization(String organizationId, String time, HttpCallback callback) {
        String endUrl = ServerConfig.apiBaseUrl + "attendanceleaveapp/attendanceorganizationall";
        Map<String, String> params = new HashMap<>();
        params.put("organization_id", organizationId);
        params.put("time", time);
        params.put("access-token", TdApplication.getInstance().getToken());
        ApiManager.getInstance().getDefaultClient().get(endUrl, params, callback);
    }
}
