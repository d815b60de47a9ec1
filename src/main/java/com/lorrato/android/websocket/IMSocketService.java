/*
 * Keeps a WebSocket open to the IM server for the current user. The connection is opened from both
 * a started and a bound service. onStartCommand connects, schedules a heartbeat every 10 s that
 * reconnects a closed client or creates a missing one, and enters the foreground in a way that
 * depends on the API level. Bound components reach the instance through LocalBinder to call
 * sendMessage. onDestroy stops the heartbeat first and then closes the client.
 */
package com.lorrato.android.websocket;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.lorrato.android.TdApplication;

import app.network.ServerConfig;

import im.websocket.IMSocketClient;

import java.net.URI;

public class IMSocketService extends Service {

    /**
     * Returned by onBind; its getService hands callers this running instance.
     */
    public LocalBinder binder = new LocalBinder();

    public IMSocketClient client;

    public Handler handler = new Handler();

    public class LocalBinder extends Binder {

        public IMSocketService getService() {
            return IMSocketService.this;
        }
    }
    /**
     * Within one start it enters the foreground with id 1001, leaves it with the notification
     * removed, and stops itself.
     */
    public static class KeepAliveService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            startForeground(1001, new Notification());
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
    }
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * 启动服务，建立连接
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("IMSocketService","onStartCommand");
        connect();
        //开始心跳
        handler.postDelayed(heartbeatRunnable,HEARTBEAT_INTERVAL);
        //伪后台服务
        if (Build.VERSION.SDK_INT < 18) {
            startForeground(1001, new Notification());
        } else if (Build.VERSION.SDK_INT > 18 && Build.VERSION.SDK_INT < 25) {
            Intent innerIntent = new Intent(this, KeepAliveService.class);
            startService(innerIntent);
            startForeground(1001, new Notification());
        } else if (Build.VERSION.SDK_INT >= 26) {
            String CHANNEL_ONE_ID = "com.lorrato.android";
            String CHANNEL_ONE_NAME = "1001";
            NotificationChannel notificationChannel;
            int importance = NotificationManager.IMPORTANCE_HIGH;
            notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, importance);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
            Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ONE_ID).build();
            startForeground(1001, notification);
        }
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onStartCommand and connect again.
        return START_STICKY;
    }
    @Override
    public void onDestroy() {
        handler.removeCallbacks(heartbeatRunnable);
        disconnect();
        super.onDestroy();
    }

    /**
     * Returns true only when a client exists and client.isOpen() holds. Otherwise the message is
     * dropped.
     */
    public boolean sendMessage(String msg) {
        if (null != client) {
            Log.e("IMSocketService", "发送的消息：" + msg);
            if (client.isOpen()) {
                client.send(msg);
                return true;
            }
        }
        return false;
    }

    // Connection
    public final void connect() {
        // With no user id, no client is created. The heartbeat then retries connect every 10 s.
        // A start while the client is live keeps it: a second client of the same user gets the older one kicked out.
        if (!TextUtils.isEmpty(TdApplication.getInstance().getCurrentUserId()) && (client == null || client.isClosed())) {
            // The socket URI is the configured IM base URL with the user id appended directly.
            URI httpUri = URI.create(ServerConfig.imWebSocketUrl + TdApplication.getInstance().getCurrentUserId());
            client = new IMSocketClient(httpUri);
            startClientThread();
        }

    }
    //启动线程
    public final void startClientThread() {
        // client.connectBlocking() declares InterruptedException, so it runs on its own thread, away from the
        // main thread.
        final IMSocketClient connectClient = client;
        // The thread uses the local copy, so it connects the client created in this call even if
        // the field is replaced or nulled meanwhile.
        new Thread() {
            @Override
            public void run() {
                try {
                    connectClient.connectBlocking();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    //关闭连接
    public void disconnect() {
        try {
            if (null != client) {
                client.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // client is nulled even if close() throws, so sendMessage returns false afterwards.
            client = null;
        }
    }
    /**
     * Milliseconds between heartbeat checks; it is also the delay before the first check after a
     * start.
     */
    private static final int HEARTBEAT_INTERVAL = 10000;//10秒
   //心跳
    public Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            // Three cases: a closed client is reconnected in place, an open one is only logged,
            // and a null client gets a fresh connect, which needs a user id.
            if (client != null) {
                if (client.isClosed()) {
                    Log.e("IMSocketService","心跳包检测websocket连接状态==>已关闭，即将重连");
                    reconnect();
                } else {
                    Log.e("IMSocketService","心跳包检测websocket连接状态==>"+client.isOpen());
                }
            } else {
                //如果client已为空，重新初始化连接
                Log.e("IMSocketService","心跳包检测websocket连接状态==>client为空，重新尝试初始化");
                client = null;
                connect();
            }
            //每隔一定的时间，对长连接进行一次心跳检测
            handler.postDelayed(this, HEARTBEAT_INTERVAL);
        }
    };

    //重连
    public final void reconnect() {
        handler.removeCallbacks(heartbeatRunnable);
        // Captured before the thread starts, so the reconnect acts on the client checked by the
        // heartbeat.
        final IMSocketClient reconnectClient = client;
        new Thread() {
            @Override
            public void run() {
                try {
                    Log.e("IMSocketService","开启重连");
                    reconnectClient.reconnectBlocking();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
