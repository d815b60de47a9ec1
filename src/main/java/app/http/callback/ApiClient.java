package app.http.callback;

import java.util.Map;

/**
 * A REST client: GET with query parameters, POST as a form.
 */
public interface ApiClient {

    void get(String url, Map<String, String> urlParams, HttpCallback callback);

    void post(String url, Map<String, String> urlParams, HttpCallback callback);
}
