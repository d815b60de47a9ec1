package app.api;

import com.lorrato.android.TdApplication;

import app.network.ApiManager;
import app.network.ServerConfig;
import app.http.callback.HttpCallback;
import app.util.HttpClientHolder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Most methods send the token as "access-token" through ApiManager; submitPreference builds its
 * own form request instead.
 */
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
        // The bracketed id string is sent as given. getIndustryLinkages calls the same endpoint
        // and differs only in this value.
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
        f.w client = HttpClientHolder.getInstance().getClient();

        f.q.a_2 builder = new f.q.a_2();
        builder.a("homeplace", homePlace);
        builder.a("homeplace2", homePlace2);
        builder.a("filiale", filiale);
        builder.a("entry_time", entryTime);
        builder.a("access-token", TdApplication.getInstance().getToken());

        // Adds one "industry[]" field per id in array order. An empty array adds none; a null
        // array throws NullPointerException.
        for(String industryId : industries) {
            builder.a("industry[]", industryId);
        }

        // Labels follow the same repeated-key rule under "labels[]".
        for(String labelId : labels) {
            builder.a("labels[]", labelId);
        }

        //版本号和系统类型也作为表单字段提交
        builder.a("Accept-Version", TdApplication.getInstance().getVersionName());
        builder.a("Accept-Type", "android");

        f.q formBody = builder.a();

        f.z.a_2 reqBuilder = new f.z.a_2();

        reqBuilder.b(ServerConfig.apiBaseUrl + "userpreference/myinsert");
        reqBuilder.b(formBody);

        f.z request = reqBuilder.a();

        f.e_2 call = client.a(request);
        // On failure only the IOException message is passed on, and that message can be null.
        call.a(new f.f_2() {
            @Override
            public void a(f.e_2 call, IOException e) {
                callback.onFailure(e.getMessage());
            }

            @Override
            public void a(f.e_2 call, f.b0 response) throws IOException {
                callback.onSuccess(response.a().string());
            }
        });
    }

}
