/*
 * Process-wide holder that starts and binds IMSocketService and keeps the service reference once
 * binding completes. Callers obtain it through getInstance and call connect to start and bind.
 * They later read getService, which stays null until onServiceConnected has run. The Context
 * passed on the first getInstance call is kept for every later start and bind, and contexts passed
 * on later calls are ignored.
 */
package im.websocket;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lorrato.android.websocket.IMSocketService;

public class IMSocketServiceManager {

    public static IMSocketServiceManager instance;

    public Context context;

    // 服务
    public IMSocketService service;

    // 绑定服务
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast requires the service to return an IMSocketService.LocalBinder from onBind;
            // any other binder type throws ClassCastException.
            binder = (IMSocketService.LocalBinder) iBinder;
            service = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };
    public IMSocketService.LocalBinder binder;

    public IMSocketServiceManager(Context context) {
        this.context = context;
    }

    /**
     * 单例模式
     */
    public static IMSocketServiceManager getInstance(Context context) {
        // The unsynchronized check skips locking once the instance exists; the second check inside
        // the lock stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (IMSocketServiceManager.class) {
                if (instance == null) {
                    instance = new IMSocketServiceManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 连接服务，包括启动服务、绑定服务
     */
    public void connect() {
        // Starting before binding keeps the service alive after unbinding, since a started service
        // runs until stopped, not only while bound.
        startService();
        bindService();
    }

    // 启动服务
    public final void startService() {
        Intent intent = new Intent(context, IMSocketService.class);
        context.startService(intent);
    }

    // 绑定服务
    public final void bindService() {
        Intent intent = new Intent(context, IMSocketService.class);
        // BIND_AUTO_CREATE creates the service if needed; the binder arrives later through
        // serviceConnection, so getService can still be null right after connect returns.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    // 获取服务
    public IMSocketService getService() {
        return service;
    }

}
