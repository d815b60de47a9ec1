/*
 * Holds one lazily created OkHttpClient behind a double-checked singleton.
 */
package app.util;

import okhttp3.OkHttpClient;

/**
 * One OkHttpClient shared by the calls that build their own requests (userpreference/myinsert).
 */
public class HttpClientHolder {

    /**
     * volatile makes the instance written inside the lock visible to threads that read it outside
     * the lock.
     */
    public static volatile HttpClientHolder instance;
    public final OkHttpClient client = new OkHttpClient();

    public static HttpClientHolder getInstance() {
        if (instance == null) {
            synchronized (HttpClientHolder.class) {
                if (instance == null) {
                    instance = new HttpClientHolder();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
