/*
 * Creates and cancels pauses for a user. Each method puts its arguments and the token into a map
 * and posts it through the default client, with the result delivered to the HttpCallback. The two
 * calls share no state, and this class keeps no pause ids for cancelPause.
 */
package app.api;

import com.lorrato.android.TdApplication;

import app.network.ApiManager;
import app.network.ServerConfig;
import app.http.callback.HttpCallback;

import java.util.HashMap;
import java.util.Map;

public class PauseApi {

    public void createPause(String uid,
                              String starttime,
                              String endtime,
                              String reason,
                              HttpCallback callback){

        String endUrl = ServerConfig.apiBaseUrl + "userpause/pause";
        Map<String, String> params = new HashMap<>();

        // All four values are put as given, with no check that starttime precedes endtime or that
        // reason is non-empty.
        params.put("uid", uid);
        params.put("starttime", starttime);
        params.put("endtime", endtime);
        params.put("reason", reason);

        //token
        String token = TdApplication.getInstance().getToken();
        params.put("access-token", token);

        ApiManager.getInstance().getDefaultClient().post(endUrl, params, callback);
    }

    public void cancelPause(String uid,
                            String pauseid,
                            HttpCallback callback){

        String endUrl = ServerConfig.apiBaseUrl + "userpause/cancel";
        Map<String, String> params = new HashMap<>();

        // uid and pauseid are sent as given; this call does not check that the pause belongs to
        // the uid.
        params.put("uid", uid);
        params.put("pauseid", pauseid);

        //token
        String token = TdApplication.getInstance().getToken();
        params.put("access-token", token);

        ApiManager.getInstance().getDefaultClient().post(endUrl, params, callback);
    }
}
