/*
 * Submits a complaint: content, respondent, img and respondent_type are put with the token and
 * posted through the default client, and the outcome is delivered to the HttpCallback.
 */
package app.api;

import com.lorrato.android.TdApplication;

import app.network.ApiManager;
import app.network.ServerConfig;
import app.http.callback.HttpCallback;

import java.util.HashMap;
import java.util.Map;

public class ComplaintApi {

    public void submitComplaint(String content, String img, String respondentType, String respondent, HttpCallback callback) {
        String endUrl = ServerConfig.apiBaseUrl + "complaint/complaint";

        Map<String, String> params = new HashMap<>();

        // Unlike the attendance clock calls, no field here is skipped when empty; respondentType
        // is sent under the snake-case key respondent_type.
        params.put("content", content);
        params.put("respondent", respondent);
        params.put("img", img);
        params.put("respondent_type", respondentType);
        //token
        String token = TdApplication.getInstance().getToken();
        params.put("access-token", token);

        ApiManager.getInstance().getDefaultClient().post(endUrl, params, callback);
    }
}
