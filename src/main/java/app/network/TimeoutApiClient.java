/*
 * Supplies an OkHttpClient that gives up after 15 seconds when connecting, reading or writing.
 */
package app.network;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

//超时网络请求的封装
public class TimeoutApiClient extends AbstractApiClient {
    @Override
    public OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Turns off OkHttp's silent retry, so a connection failure goes straight to onFailure.
        builder.retryOnConnectionFailure(false);
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);
        builder.writeTimeout(15, TimeUnit.SECONDS);
        return builder.build();
    }
}
