// Stand-in for JPush's JPushMessageReceiver (push SDK, not served): hands a received broadcast to the callbacks.
package cn.jpush.android.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * A broadcast with action ACTION (or sent to the subclass directly) carries extra TYPE, which picks the callback
 * (TYPE_MESSAGE when absent), and the message fields as extras: title, message, extra, notificationId, sequence,
 * errorCode, alias, tags.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String TYPE = "type";
    public static final String TYPE_MESSAGE = "message", TYPE_NOTIFICATION = "notification", TYPE_OPENED = "opened",
            TYPE_DISMISSED = "dismissed", TYPE_ALIAS = "alias", TYPE_TAG = "tag", TYPE_CHECK_TAG = "check_tag",
            TYPE_MOBILE = "mobile";
    private static final String TAG = "JPush";
    private static final String CHANNEL = "jpush";

    /**
     * Messages come only from broadcasts sent on the device, not from JPush's servers, and JPush's
     * onRegister and onConnected callbacks are absent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        switch (extras.getString(TYPE, TYPE_MESSAGE)) {
            case TYPE_NOTIFICATION:
                NotificationMessage message = new NotificationMessage(extras);
                manager(context).notify(message.notificationId, getNotification(context, message));
                onNotifyMessageArrived(context, message);
                break;
            case TYPE_OPENED: onNotifyMessageOpened(context, new NotificationMessage(extras)); break;
            case TYPE_DISMISSED: onNotifyMessageDismiss(context, new NotificationMessage(extras)); break;
            case TYPE_ALIAS: onAliasOperatorResult(context, new JPushMessage(extras)); break;
            case TYPE_TAG: onTagOperatorResult(context, new JPushMessage(extras)); break;
            case TYPE_CHECK_TAG: onCheckTagOperatorResult(context, new JPushMessage(extras)); break;
            case TYPE_MOBILE: onMobileNumberOperatorResult(context, new JPushMessage(extras)); break;
            default: onMessage(context, new CustomMessage(extras));
        }
    }

    public abstract void onMessage(Context context, CustomMessage customMessage);

    /** The notification posted for an arrived notification message; opening or dismissing it comes back here. */
    public Notification getNotification(Context context, NotificationMessage message) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager(context).createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        }
        return new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(message.notificationTitle)
                .setContentText(message.notificationContent)
                .setAutoCancel(true)
                .setContentIntent(relay(context, message, TYPE_OPENED))
                .setDeleteIntent(relay(context, message, TYPE_DISMISSED))
                .build();
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        Log.i(TAG, "notification arrived: " + message.notificationId);
    }

    /** Opens the app at its launcher activity. */
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        Log.i(TAG, "notification dismissed: " + message.notificationId);
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
        Log.i(TAG, "alias result: " + message);
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
        Log.i(TAG, "tag result: " + message);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        Log.i(TAG, "check tag result: " + message);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
        Log.i(TAG, "mobile number result: " + message);
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private PendingIntent relay(Context context, NotificationMessage message, String type) {
        Intent intent = new Intent(ACTION).setClass(context, getClass()).putExtra(TYPE, type)
                .putExtra("notificationId", message.notificationId).putExtra("title", message.notificationTitle)
                .putExtra("message", message.notificationContent).putExtra("extra", message.notificationExtras);
        return PendingIntent.getBroadcast(context, message.notificationId * 2 + (TYPE_OPENED.equals(type) ? 0 : 1),
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
