/*
 * Checks how custom push messages become reminder dialogs, notifications and a badge count, and
 * how a newer server version leads to an APK download followed through DownloadManager. push sends
 * the broadcast the message receiver listens for and runs the main looper. idleUntil drives the
 * looper in bounded steps while polling a condition, and download waits for the single
 * DownloadManager request. Tests that raise the version on the server restore it to "1.0.0" in
 * finally blocks, so the last test sees no update.
 */
package com.lorrato.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorrato.android.activity.ConferenceDetailActivity;
import com.lorrato.android.activity.MainActivity;
import com.lorrato.android.activity.NoticeActivity;
import com.lorrato.android.activity.ProListTrackActivity;
import com.lorrato.android.activity.SettingAboutActivity;
import com.lorrato.android.jpush.PushService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import app.dialog.CommonAlertDialog;
import app.network.ApiManager;
import app.dialog.MeetingRemindDialog;
import app.update.DownloadProgressDialog;
import cn.jpush.android.service.JPushMessageReceiver;

@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void endCalls() { AppServers.endCalls(); }

    @Before
    public void startServers() {
        AppServers.start();
    }

    /**
     * Runs the main looper's tasks until the condition holds (at most 10 s), a bounded number at a
     * time: the download task posts its status without pause, so the looper is never idle.
     */
    static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        // The outer loop stops when the condition holds or ten seconds have passed. It sleeps 20
        // ms between rounds so that replies arriving on other threads can post their work.
        for (long end = System.nanoTime() + 10_000_000_000L; !done.getAsBoolean() && System.nanoTime() < end; Thread.sleep(20))
            for (int i = 0; i < 1000 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) shadowOf(Looper.getMainLooper()).runOneTask();
        // Checks the condition once more, so the result reflects the final state even after a
        // timeout.
        return done.getAsBoolean();
    }

    /** Delivers a custom message as the push stand-in does: a broadcast carrying its JSON in "extra". */
    void push(String json) throws InterruptedException {
        // Sleeps to the next whole second: at 12.300 s it sleeps 700 ms. Pushes sent one after
        // another therefore fall in different seconds and get distinct notification ids.
        Thread.sleep(1000 - System.currentTimeMillis() % 1000); // a notification's id is the second it is posted in
        // setPackage limits the broadcast to this app's receivers.
        app.sendBroadcast(new Intent(JPushMessageReceiver.ACTION).setPackage(app.getPackageName()).putExtra("extra", json));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aConferencePushShowsTheReminderOnTheCurrentScreenAndGoOpensTheMeeting() throws Exception {
        MainActivity main = StartJobsTest.open(MainActivity.class, StartJobsTest.logIn("13800000001", "Leader#2024"));
        // The push content carries the booked meeting's own id and times, so the Go button opens a
        // meeting that exists on the server.
        JsonObject meeting = MeetingJobsTest.book("推送提醒会", "1", 6, "16:00", "17:00", "1002");
        push("{\"sendType\":\"conference\",\"time\":\"15\",\"content\":{\"id\":\"" + meeting.get("id").getAsString()
                + "\",\"theme\":\"推送提醒会\",\"conference_room_name\":\"一号会议室\",\"conference_day\":\"" + MeetingJobsTest.day(6)
                + "\",\"start_time\":\"" + meeting.get("start_time").getAsString() + "\",\"finish_time\":\"" + meeting.get("finish_time").getAsString() + "\"}}");
        MeetingRemindDialog remind = (MeetingRemindDialog) ShadowDialog.getLatestDialog();
        assertTrue(remind.isShowing());
        // The push's "time" of 15 appears as the reminder text.
        assertEquals("15分钟后", remind.remindView.getText().toString());
        assertEquals("推送提醒会", remind.themeView.getText().toString());
        assertEquals("一号会议室", remind.roomView.getText().toString());
        assertTrue(remind.timeView.getText().toString().endsWith("16:00-17:00"));
        remind.gotoView.performClick();
        assertFalse(remind.isShowing());
        // The detail screen is started from MainActivity, the screen the dialog was shown on.
        ConferenceDetailActivity detail = StartJobsTest.open(ConferenceDetailActivity.class, shadowOf(main).getNextStartedActivity());
        // The meeting loads asynchronously; the title is checked only after meetingInfo is set.
        assertTrue(idleUntil(() -> detail.meetingInfo != null));
        assertEquals("推送提醒会", detail.meetingTitleEdit.getText().toString());
    }

    @Test
    public void noticeOverdueAndChatPushesPostNotificationsThatOpenTheirScreensAndRaiseTheBadge() throws Exception {
        // Fails if the push service is not declared in the manifest.
        assertNotNull(app.getPackageManager().getServiceInfo(new ComponentName(app, PushService.class), 0));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        push("{\"sendType\":\"notice\",\"title\":\"公告\",\"contentTitle\":\"五一放假通知\"}");
        push("{\"sendType\":\"overdue\"}");
        push("{\"sendType\":\"chat\",\"title\":\"李娜\"}");
        push("{\"sendType\":\"other\"}");
        // a chat message is posted only while the app is alive in the background
        assertEquals(2, shadowOf(manager).size());
        // Fakes the app being alive in the background: one app task with MainActivity on top and
        // the app's own process at cached importance.
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        info.topActivity = new ComponentName(app, MainActivity.class);
        shadowOf(task).setTaskInfo(info);
        shadowOf(app.getSystemService(ActivityManager.class)).setAppTasks(List.of(task));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(process));
        push("{\"sendType\":\"chat\",\"title\":\"李娜\",\"contentTitle\":\"在吗\"}");

        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(3, posted.size());
        // Each row holds a channel id, title, text and target screen. Channel "2" is the notice,
        // "3" the overdue push and "1" the chat.
        String[][] expected = {{"2", "公告", "五一放假通知", NoticeActivity.class.getName()},
                {"3", "天道在线", "你收到一条新消息", ProListTrackActivity.class.getName()}, {"1", "李娜", "在吗", MainActivity.class.getName()}};
        for (String[] e : expected) {
            Notification n = posted.stream().filter(p -> p.getChannelId().equals(e[0])).findFirst().get();
            assertEquals(e[1], shadowOf(n).getContentTitle().toString());
            assertEquals(e[2], shadowOf(n).getContentText().toString());
            assertEquals(e[3], shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        }
        Notification chat = posted.stream().filter(p -> p.getChannelId().equals("1")).findFirst().get();
        // The chat notification's intent carries the extra jpush = "1".
        assertEquals("1", shadowOf(chat.contentIntent).getSavedIntent().getStringExtra("jpush"));
        // The badge count matches the three posted notifications and is also stored in the
        // app_state preferences.
        assertEquals(3, TdApplication.getInstance().getBadgeCount());
        assertEquals(3, app.getSharedPreferences("app_state", 0).getInt("badgeCount", 0));
    }

    /** Waits for the download the screen enqueued, and returns it as DownloadManager keeps it. */
    static ShadowDownloadManager.ShadowRequest download(Application app) throws InterruptedException {
        ShadowDownloadManager downloads = shadowOf(app.getSystemService(DownloadManager.class));
        // Exactly one request must be enqueued before it is returned.
        assertTrue(idleUntil(() -> downloads.getRequestCount() == 1));
        return shadowOf(downloads.getRequest(0));
    }

    @Test
    public void aNewerVersionIsPromptedInTheShellAndItsDownloadIsFollowedToTheEnd() throws Exception {
        JsonObject version = AppServers.start().find("versions", "type", "4");
        // A server version higher than the installed one makes the main screen prompt for an
        // update.
        version.addProperty("version", "1.0.1");
        try {
            MainActivity main = StartJobsTest.open(MainActivity.class, StartJobsTest.logIn("13800000002", "Staff#2024a"));
            assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonAlertDialog));
            CommonAlertDialog prompt = (CommonAlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("发现新版本", prompt.titleView.getText().toString());
            // Storage permissions are granted before the prompt is confirmed, so confirming goes
            // straight to the download.
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            prompt.submitView.performClick();
            DownloadProgressDialog progress = main.progressDialog;
            assertTrue(progress.isShowing());
            ShadowDownloadManager.ShadowRequest request = download(app);
            assertEquals(main.apkUrl, request.getUri().toString());
            request.setStatus(DownloadManager.STATUS_RUNNING); // the host's cursor reports no sizes through getInt
            // This waits the full ten seconds and expects the progress text to stay empty.
            assertFalse(idleUntil(() -> !progress.progressText.getText().toString().isEmpty())); // no percentage of an unknown size
            request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            // A successful download closes the progress dialog, sets the text to 100% and shows
            // the completion toast.
            assertTrue(idleUntil(() -> !progress.isShowing()));
            assertEquals("100%", progress.progressText.getText().toString());
            assertEquals("下载任务已经完成！", ShadowToast.getTextOfLatestToast());
        } finally {
            version.addProperty("version", "1.0.0");
        }
    }

    @Test
    public void aboutDownloadsTheNewerVersionByHandAndClosesTheProgressWhenItFails() throws Exception {
        JsonObject version = AppServers.start().find("versions", "type", "4");
        version.addProperty("version", "1.1.0");
        try {
            MainActivity main = StartJobsTest.open(MainActivity.class, StartJobsTest.logIn("13800000003", "Staff#2024b"));
            // Clicks the view with id 2 and runs the looper, so that setting_about can be found
            // and clicked next.
            main.findViewById(2).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            main.findViewById(R.id.setting_about).performClick();
            SettingAboutActivity about = StartJobsTest.open(SettingAboutActivity.class, StartJobsTest.nextScreen(main));
            // The about screen fetches the version and shows it only once the server's reply has
            // arrived.
            assertTrue(idleUntil(() -> "Version 1.1.0".equals(((TextView) about.findViewById(R.id.about_verion_code)).getText().toString())));
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            about.findViewById(R.id.about_verion).performClick();
            assertTrue(about.progressDialog.isShowing());
            ShadowDownloadManager.ShadowRequest request = download(app);
            assertEquals(about.apkUrl, request.getUri().toString());
            // The about download asks DownloadManager to keep its notification visible while it
            // runs.
            assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE, request.getNotificationVisibility());
            request.setStatus(DownloadManager.STATUS_FAILED);
            assertTrue(idleUntil(() -> !about.progressDialog.isShowing()));
            // A failed download closes the progress dialog without showing any toast.
            assertNull(ShadowToast.getTextOfLatestToast());
        } finally {
            version.addProperty("version", "1.0.0");
        }
    }

    @Test
    public void theSameVersionPromptsNothing() throws Exception {
        StartJobsTest.open(MainActivity.class, StartJobsTest.logIn("13800000002", "Staff#2024a"));
        okhttp3.Dispatcher calls = ApiManager.getInstance().getDefaultClient().httpClient.dispatcher();
        // Waits until OkHttp has no running calls, so the version check has been answered. The
        // idle that follows runs the callbacks the reply posted.
        assertTrue(idleUntil(() -> calls.runningCallsCount() == 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof CommonAlertDialog);
    }
}
