/*
 * Supplies a plain OkHttpClient with the library's default settings.
 */
package app.network;

import okhttp3.OkHttpClient;

//默认的网络请求
public class DefaultApiClient extends AbstractApiClient {
    @Override
    public OkHttpClient createHttpClient() {
        return new OkHttpClient();
    }
}
