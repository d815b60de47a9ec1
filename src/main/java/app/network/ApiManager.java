/*
 * Holds one process-wide pair of API clients, one with OkHttp defaults and one with fixed
 * 15-second timeouts, reached through a lazily created singleton.
 */
package app.network;

//AbstractApiClient抽象的网络请求
//DefaultApiClient默认的网络请求
//TimeoutApiClient超时网络请求
public class ApiManager {
    public static volatile ApiManager instance;
    //默认的webclient网络请求
    public AbstractApiClient defaultClient;
    //超时的webclient网络请求
    public AbstractApiClient timeoutClient;


    //初始化时构造默认的网络请求与超时的网络请求
    public ApiManager(){
        defaultClient = new DefaultApiClient();
        timeoutClient = new TimeoutApiClient();
    }
    //得到单例
    public static ApiManager getInstance(){
        // Double-checked locking: the volatile field lets the unlocked check see a fully built
        // manager, and the second check stops two threads each creating one.
        if(instance == null){
            synchronized (ApiManager.class) {
                if(instance == null){
                    instance = new ApiManager();
                }
            }
        }
        return instance;
    }

    //得到默认的网络接口实例
    public AbstractApiClient getDefaultClient(){
        return defaultClient;
    }

    //得到超时设置的网络请求接口实例
    public AbstractApiClient getTimeoutClient(){
        return timeoutClient;
    }

}
