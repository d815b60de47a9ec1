/*
 * Requests project-related lists and saves the user's search preference. Each read call puts the
 * token in a map and uses the default ApiManager client: post for the city list and get for the
 * rest. submitPreference instead builds its own OkHttp form request on the client from
 * HttpClientHolder, bypassing ApiManager, and adapts OkHttp's callback to HttpCallback itself.
 */
package app.api;

import com.lorrato.android.TdApplication;

import app.network.ApiManager;
import app.network.ServerConfig;
import app.http.callback.HttpCallback;
import app.util.HttpClientHolder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ProjectApi {

    //获取城市信息
    public void getCityList(HttpCallback callback) {
        String endUrl = ServerConfig.apiBaseUrl + "project/getcitylist";

        Map<String, String> params = new HashMap<>();

        //token
        String token = TdApplication.getInstance().getToken();
        params.put("access-token", token);

        ApiManager.getInstance().getDefaultClient().post(endUrl, params, callback);
    }

    //获取掌上基地
    public void getPreferenceList(HttpCallback callback) {
        String endUrl = ServerConfig.apiBaseUrl + "userpreference/list";

        Map<String, String> params = new HashMap<>();

        //token
        String token = TdApplication.getInstance().getToken();
        params.put("access-token", token);

        ApiManager.getInstance().getDefaultClient().get(endUrl, params, callback);
    }

    //获取项目内容标签
    public void getContentLabels(HttpCallback callback) {
        String endUrl = ServerConfig.apiBaseUrl + "projectcontentlabel/getp";

        Map<String, String> params = new HashMap<>();

        //token
        String token = TdApplication.getInstance().getToken();
        params.put("access-token", token);

        ApiManager.getInstance().getDefaultClient().get(endUrl, params, callback);
    }

    //获取次级项目标签列表
    public void getLabelLinkages(HttpCallback callback) {
        String endUrl = ServerConfig.apiBaseUrl + "enum/getalllinkage";

        Map<String, String> params = new HashMap<>();
        // keyid is a bracketed list written as one string. getIndustryLinkages calls the same
        // endpoint with a different value, so this string alone selects which linkage list comes
        // back.
        params.put("keyid", "[67]");

        //token
        String token = TdApplication.getInstance().getToken();
        params.put("access-token", token);

        ApiManager.getInstance().getDefaultClient().get(endUrl, params, callback);
    }

    //获取次级项目行业列表
    public void getIndustryLinkages(HttpCallback callback) {
        String endUrl = ServerConfig.apiBaseUrl + "enum/getalllinkage";

        Map<String, String> params = new HashMap<>();
        params.put("keyid", "[71]");

        //token
        String token = TdApplication.getInstance().getToken();
        params.put("access-token", token);

        ApiManager.getInstance().getDefaultClient().get(endUrl, params, callback);
    }

    //更新掌上基地搜索条件
    public void submitPreference(String homePlace, String homePlace2, String filiale, String entryTime, String[] industries, String[] labels, HttpCallback callback) {
        // A FormBody builder accepts the same key several times, which a String-to-String map
        // cannot; the array loops below depend on that.
        okhttp3.OkHttpClient client = HttpClientHolder.getInstance().getClient();

        okhttp3.FormBody.Builder builder = new okhttp3.FormBody.Builder();
        builder.add("homeplace", homePlace);
        builder.add("homeplace2", homePlace2);
        builder.add("filiale", filiale);
        builder.add("entry_time", entryTime);
        builder.add("access-token", TdApplication.getInstance().getToken());

        // industries and labels must be non-null or the loop throws NullPointerException; an empty
        // array adds no entry. For example, industries {"3","5"} yields two industry[] fields.
        for(String industryId : industries) {
            builder.add("industry[]", industryId);
        }

        for(String labelId : labels) {
            builder.add("labels[]", labelId);
        }

        //版本号和系统类型也作为表单字段提交
        builder.add("Accept-Version", TdApplication.getInstance().getVersionName());
        builder.add("Accept-Type", "android");

        okhttp3.FormBody formBody = builder.build();

        okhttp3.Request.Builder reqBuilder = new okhttp3.Request.Builder();

        reqBuilder.url(ServerConfig.apiBaseUrl + "userpreference/myinsert");
        reqBuilder.post(formBody);

        okhttp3.Request request = reqBuilder.build();

        okhttp3.Call call = client.newCall(request);
        // enqueue returns at once, and OkHttp invokes these methods on its own worker thread, so
        // callers must switch to the UI thread before touching views.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // Transport failures such as timeouts report only the exception message, which may
                // be null.
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                // Any status outside 200 to 299 closes the response and reports "HTTP " plus the
                // code, for example "HTTP 500"; the body is not read in that case.
                if (!response.isSuccessful()) {
                    response.close();
                    callback.onFailure("HTTP " + response.code());
                    return;
                }
                // string() reads the whole body and closes it, so no separate close is needed on
                // success.
                callback.onSuccess(response.body().string());
            }
        });
    }

}
