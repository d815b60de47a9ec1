/*
 * Wraps OkHttp so subclasses can send asynchronous GET and POST calls and hand the reply text to
 * an HttpCallback. Each subclass supplies its client through createHttpClient, which get and post
 * call on first use and then reuse through httpClient. Both paths go through buildRequest, which
 * tags the request with the app version name and the platform, either as form fields or as query
 * parameters. The reply is then parsed as JSON so that a session status goes to onFinish and
 * everything else goes to onSuccess.
 */
package app.network;

import android.net.Uri;
import android.text.TextUtils;

import com.lorrato.android.TdApplication;

import app.http.callback.ApiClient;
import app.http.callback.HttpCallback;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基于okhttp3的请求封装
 */

public abstract class AbstractApiClient implements ApiClient {
    /**
     * Null until the first get or post creates it; after that every request shares this one
     * client.
     */
    public OkHttpClient httpClient;

    public abstract OkHttpClient createHttpClient();

    /**
     * Builds a url-encoded form body, not HTTP headers. Every entry becomes a field, and a null
     * value is sent as an empty string. The version and platform fields are always appended last,
     * so an empty or null map still yields a two-field body.
     */
    public final RequestBody buildHeaders(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        builder.add("Accept-Version", TdApplication.getInstance().getVersionName());
        builder.add("Accept-Type", "android");
        return builder.build();
    }
    // method_id: 2 为 POST 表单提交, 1 为 GET 拼接参数
    public final Request buildRequest(String url, int method_id, Map<String, String> params) {
        // Any method_id other than 1 or 2 keeps OkHttp's default GET on the untouched url, and the
        // params are dropped.
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        if (method_id == 2) {
            builder.post(buildHeaders(params));
        } else if (method_id == 1) {
            // Replaces the url set above with one that carries the query string.
            url = appendParams(url, params);
            builder.url(url);
            builder.get();
        }
        return builder.build();
    }
    /**
     * Encodes each key and value with Uri.encode, then adds the version and platform pairs. For
     * example, {"page":"2"} on "/list" gives "/list?page=2&Accept-Version=<version
     * name>&Accept-Type=android". A null map returns the url unchanged, without the version pair.
     */
    public final String appendParams(String url, Map<String, String> params) {
        if (params != null) {
            StringBuffer sb = new StringBuffer();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(Uri.encode(entry.getKey()) + "=" + (entry.getValue() == null ? "" : Uri.encode(entry.getValue())));
                sb.append("&");
            }
            sb.append("Accept-Version="+TdApplication.getInstance().getVersionName());
            sb.append("&Accept-Type=android");
            String query = sb.toString();
            if (query.endsWith("&")) {
                query = query.substring(0, query.length() - 1);
            }
            // A url that already has a query gets the new pairs joined with "&". A "?" at index 0
            // is not counted as a query.
            if (url.indexOf("?") > 0) {
                url += "&" + query;
            } else {
                url += "?" + query;
            }
        }
        return url;
    }
    /***************************
     * 提供给子类的公共方法
     ***************************/
    public void get(String url, Map<String, String> urlParams, final HttpCallback callback) {
        if (httpClient == null) {
            httpClient = createHttpClient();
        }
        httpClient.newCall(buildRequest(url, 1, urlParams)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e.getMessage());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and closes it. An empty body stops
                // here, and no callback method is called.
                String responseStr = response.body().string();
                if(!TextUtils.isEmpty(responseStr)){
                    try {
                        JSONObject respJsonObject = new JSONObject(responseStr);
                        // optInt yields 0 when a key is missing or not numeric. So a reply with
                        // status 401 and no code counts as code 0 and goes to onFinish.
                        int errorCode = respJsonObject.optInt("code");
                        int errorStatus = respJsonObject.optInt("status");
                        if ((errorCode == 3 && errorStatus == 401) || (errorCode == 0 && errorStatus == 401)) {
                            if (callback != null){
                                callback.onFinish();
                            }
                        } else {
                            if (callback != null) {
                                callback.onSuccess(responseStr);
                            }
                        }
                    } catch (JSONException e) {
                        // A body that is not JSON object text is still passed to onSuccess as raw
                        // text.
                        if(callback != null) {
                            callback.onSuccess(responseStr);
                        }
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void post(String url, Map<String, String> urlParams, final HttpCallback callback) {
        if (httpClient == null) {
            httpClient = createHttpClient();
        }
        httpClient.newCall(buildRequest(url, 2, urlParams)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                callback.onFailure(e.getMessage());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr = response.body().string();
                if(!TextUtils.isEmpty(responseStr)){
                    try {
                        JSONObject respJsonObject = new JSONObject(responseStr);
                        int errorCode = respJsonObject.optInt("code");
                        int errorStatus = respJsonObject.optInt("status");
                        // Unlike get, POST treats code 1 (not 0) with status 401 as the finish
                        // case, so a 401 reply without a code reaches onSuccess.
                        if ((errorCode == 3 && errorStatus == 401) || (errorCode == 1 && errorStatus == 401)) {
                            if (callback != null) {
                                callback.onFinish();
                            }
                        } else {
                            if (callback != null) {
                                callback.onSuccess(responseStr);
                            }
                        }
                    } catch (JSONException e) {
                        if(callback != null) {
                            callback.onSuccess(responseStr);
                        }
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
