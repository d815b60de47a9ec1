/*
 * Receives JPush callbacks and turns custom messages into on-screen alerts. onMessage hands the
 * message's extra JSON to dispatchMessage, which reads its sendType. A conference message opens a
 * meeting reminder dialog over the current activity. The other known kinds post a system
 * notification on their own channel that opens the matching screen. Posting a notification also
 * raises the app's badge count except on one manufacturer. The remaining overrides only delegate
 * to the base receiver.
 */
package com.lorrato.android.jpush;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.lorrato.android.R;
import com.lorrato.android.TdApplication;
import com.lorrato.android.activity.ConferenceDetailActivity;
import com.lorrato.android.activity.MainActivity;
import com.lorrato.android.activity.NoticeActivity;
import com.lorrato.android.activity.ProListTrackActivity;

import app.base.BaseActivity;
import app.dialog.MeetingRemindDialog;
import app.util.DateFormatUtils;
import app.util.ProcessUtils;
import app.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyJPushMessageReceiver extends JPushMessageReceiver{

    /**
     * Returns the top-level sendType, or an empty string when the text is not a JSON object or
     * lacks the key, and dispatchMessage matches an empty string against nothing.
     */
    public String parseSendType(String content){
        String sendType = "";
        try {
            JSONObject object = new JSONObject(content);
            sendType = object.optString("sendType");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sendType;
    }


    /**
     * Routes by sendType: conference goes to the dialog; notice, chat and overdue go to
     * notifications with channel ids 2, 1 and 3 and target types 1, 0 and 2; any other value is
     * dropped.
     */
    public final void dispatchMessage(Context context, String message){

        String sendType = parseSendType(message);
        if("conference".equals(sendType)){
            showConferenceReminder(message);
        }else if("notice".equals(sendType)){
            showNotification(context,"2","channelName2",message,1);
        }else if("chat".equals(sendType)){
            // Chat notifications post only when ProcessUtils reports the app as top activity and
            // not in the foreground; otherwise nothing is shown.
            if (ProcessUtils.isAppTopActivity(context) && !ProcessUtils.isAppInForeground(context)) {
                showNotification(context,"1","channelName1",message,0);
            }
        }else if("overdue".equals(sendType)){
            showNotification(context,"3","channelName3",message,2);
        }
    }

    /**
     * Title and body come from the payload's title and contentTitle, with fixed fallback texts
     * when either is missing or the JSON does not parse; type 0 opens MainActivity with a jpush
     * extra, 1 NoticeActivity and 2 ProListTrackActivity.
     */
    public void showNotification(Context context,String channelId,String channelName, String message,int type) {

        String title = "";
        String contentTitle = "";
        try {
            JSONObject object = new JSONObject(message);
            title = object.optString("title");
            contentTitle = object.optString("contentTitle");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (StringUtils.isEmpty(title)) {
            title = "天道在线";
        }
        if (StringUtils.isEmpty(contentTitle)) {
            contentTitle = "你收到一条新消息";
        }


        Intent intent = null;
        if (type == 0) {//chat
            intent = new Intent(context, MainActivity.class);
            // NEW_TASK is needed to start an activity from a receiver context; CLEAR_TOP removes
            // any activities above an existing MainActivity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("jpush", "1");
        } else if(type == 1){//notice
            intent = new Intent(context, NoticeActivity.class);
        }else if(type==2){//overdue
            intent = new Intent(context, ProListTrackActivity.class);
        }
        // Request code 0 is shared, but each type targets a different activity, so the intents
        // differ and each gets its own PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; creating an existing channel id again does not
        // duplicate it, so this runs on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setAutoCancel(true);

        builder.setContentText(contentTitle);
        builder.setContentTitle(title);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        // Every bit is set, so all default notification effects are requested.
        builder.setDefaults(0xFFFFFFFF);
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();
        // The id is seconds since the epoch, so two notifications posted within the same second
        // share an id and the second replaces the first.
        manager.notify((int) (System.currentTimeMillis() / 1000), notification);

        // Badge bookkeeping is skipped for one manufacturer; elsewhere the stored count grows by
        // one per posted notification and applyBadgeCount receives the new value.
        if(!Build.MANUFACTURER.equalsIgnoreCase("xiaomi")){
            int num = TdApplication.getInstance().getBadgeCount() + 1;
            Log.e("Badgercount",""+num);
            TdApplication.getInstance().setBadgeCount(num);
            TdApplication.getInstance().applyBadgeCount(context, num);
        }
    }

    /**
     * Expects a content object with start_time and finish_time in seconds, conference_day, theme,
     * room name and id, plus a top-level time in minutes; without content nothing is shown.
     */
    public void showConferenceReminder(String message) {

        try {
            JSONObject obj = new JSONObject(message);
            JSONObject object = obj.optJSONObject("content");
            if (object != null) {
                // Both minutes and remindTime come from the top-level time field; remindTime gets
                // a display suffix, so "15" becomes "15分钟后".
                String minutes = obj.optString("time");
                String remindTime = obj.optString("time");
                if (!TextUtils.isEmpty(remindTime)) {
                    remindTime = remindTime + "分钟后";
                }
                // Seconds are scaled to milliseconds before formatting: start_time 3600 becomes
                // 3600000, and a missing field yields 0.
                String startTime = DateFormatUtils.formatTimestamp(String.valueOf(object.optLong("start_time") * 1000),"HH:mm");
                String finishTime = DateFormatUtils.formatTimestamp(String.valueOf(object.optLong("finish_time") * 1000),"HH:mm");
                String conferenceDay = object.optString("conference_day");
                String weekday = DateFormatUtils.weekdayChar(conferenceDay);
                String theme = object.optString("theme");
                String room = object.optString("conference_room_name");
                String id = object.optString("id");
                String isSendPeople = object.optString("is_send_people");
                // The dialog attaches to whatever activity BaseActivity reports as current, and
                // onGoto starts the conference detail from that same activity with the payload's
                // id.
                Activity activity = BaseActivity.getCurrentActivity();

                // minutes must parse as an int. A value that does not parse drops the reminder.
                new MeetingRemindDialog(activity,new MeetingRemindDialog.MeetingRemindListener() {

                    @Override
                    public void onGoto() {
                        Intent intent = new Intent(activity,ConferenceDetailActivity.class);
                        intent.putExtra("id",id);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onCancel() {
                    }
                },Integer.valueOf(minutes)).setMeetingInfo(remindTime,conferenceDay + " 周"+weekday+"   "+startTime +"-" +finishTime,theme,room);

            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Notification getNotification(Context context, NotificationMessage notificationMessage) {
        return super.getNotification(context, notificationMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    /**
     * The custom message's extra string carries the JSON payload; it is logged and then routed by
     * dispatchMessage.
     */
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.i("meetingOnMessage",customMessage.extra);
        dispatchMessage(context,customMessage.extra);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageDismiss(context, notificationMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }
}
