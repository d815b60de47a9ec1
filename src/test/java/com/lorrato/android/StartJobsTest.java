/*
 * Robolectric tests that drive the app's start-up path against replacement servers: the splash
 * screen, the login form, the main shell, logging out, and the start-up jobs every screen runs.
 * Each test starts the servers and ends their calls, and polls with AppServers.await wherever the
 * app answers asynchronously. Every test goes through the same helpers: open builds an activity
 * and drains the main looper, nextScreen takes the next started activity, and logIn fills the
 * login form and waits for the screen it opens. Later steps depend on state the earlier steps
 * leave in shared preferences and in the TdApplication singleton, so the steps inside a test must
 * keep their order.
 */
package com.lorrato.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.lorrato.android.activity.LoginActivity;
import com.lorrato.android.activity.MainActivity;
import com.lorrato.android.activity.WelcomActivity;
import com.lorrato.android.fragment.IMFragment;
import com.lorrato.android.fragment.SettingFragment;
import com.lorrato.android.service.AttendanceRecordService;
import com.lorrato.android.websocket.IMSocketService;

import im.websocket.IMSocketClient;
import im.websocket.IMSocketServiceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URI;

import java.time.Duration;

import app.network.ServerConfig;
import app.util.PrefsUtils;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Runs after every test, paired with startServers, so each test begins with AppServers.start()
     * and ends with AppServers.endCalls().
     */
    @After
    public void endCalls() { AppServers.endCalls(); }

    @Before
    public void startServers() {
        // user() calls start() again to reach the object whose find() it reads, so tests rely on
        // start() being callable more than once.
        AppServers.start();
    }

    /** A field of a user as the replacement server stores it. */
    static String user(String id, String field) {
        // Looks up the row in the server's "users" table whose "id" matches, then reads one field
        // from it.
        com.google.gson.JsonElement value = AppServers.start().find("users", "id", id).get(field);
        // An absent field gives null rather than failing, which lets exitInSettingsEndsTheSession
        // wait for jpush_id to be cleared.
        return value == null ? null : value.getAsString();
    }

    /**
     * Activities started with the application context are queued on the application's shadow, and
     * the others on the activity's shadow, so both queues are checked, the application's first.
     * Each getNextStartedActivity call removes the intent it returns, so a caller must keep what
     * it gets.
     */
    static Intent nextScreen(Activity from) {
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next != null ? next : Shadows.shadowOf(from).getNextStartedActivity();
    }

    /**
     * setup() takes the activity through create, start and resume. Idling the main looper then
     * runs the work the activity posted, so assertions see its settled state. A null intent opens
     * the screen with no extras.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Logs a seeded user in through the login screen and returns the screen it opens. */
    static Intent logIn(String name, String password) throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.user_name)).setText(name);
        ((EditText) login.findViewById(R.id.user_pwd)).setText(password);
        login.findViewById(R.id.user_login).performClick();
        // A one-element array lets the lambda store the intent, since captured locals must be
        // effectively final.
        Intent[] next = new Intent[1];
        // Once an intent is found it is kept, because nextScreen consumes it. If await gives up,
        // next[0] stays null and callers that assert on the result fail.
        AppServers.await(() -> next[0] != null || (next[0] = nextScreen(login)) != null);
        return next[0];
    }

    @Test
    public void splashOpensLoginWithoutASavedSessionAndMainWithOne() throws Exception {
        WelcomActivity welcome = open(WelcomActivity.class, null);
        // At 1500 ms without a saved session the splash screen has not moved on yet.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(null, nextScreen(welcome));
        // At 2100 ms in total it has opened the login screen, so the delay without a session lies
        // between those two times.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(LoginActivity.class.getName(), nextScreen(welcome).getComponent().getClassName());

        assertNotNull(logIn("13800000001", "Leader#2024"));
        // Clearing the in-memory user means the session must come back from what the login saved,
        // which is what the second splash run checks.
        TdApplication.getInstance().setUserInfo(null);
        welcome = open(WelcomActivity.class, null);
        // With a saved session, the main screen opens within 1100 ms and user 1001 becomes current
        // again.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(MainActivity.class.getName(), nextScreen(welcome).getComponent().getClassName());
        assertEquals("1001", TdApplication.getInstance().getCurrentUserId());
    }

    @Test
    public void loginOpensTheMainShellAndSavesTheUser() throws Exception {
        Intent next = logIn("13800000002", "Staff#2024a");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The login writes loginStatus into the "login_data" preferences, and the default of false
        // makes a missing entry fail.
        assertTrue((Boolean) PrefsUtils.getPref(RuntimeEnvironment.getApplication(), "login_data", "loginStatus", false));
        assertEquals("1002", TdApplication.getInstance().getCurrentUserId());
        // Opening the shell with the login's own intent must keep it alive rather than send the
        // user away.
        MainActivity main = open(MainActivity.class, next);
        assertFalse(main.isFinishing());
    }

    @Test
    public void loginChecksEachInputAndShowsTheServersMessage() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        EditText name = login.findViewById(R.id.user_name), password = login.findViewById(R.id.user_pwd);
        // Before any text is entered, the login button starts disabled.
        assertFalse(login.findViewById(R.id.user_login).isEnabled());
        String[][] cases = {{"", "x", "请输入用户名称"}, {"1380000000", "x", "手机号长度有误"}, {"12345678901", "x", "手机号有误"},
                {"staff@", "x", "邮箱有误"}, {"13800000001", "", "请输入密码"}, {"13800000001", "not-the-password", "用户名或密码错误"}};
        // Each case holds a user name, a password and the toast expected. The first five are
        // rejected before any call, and the last comes back from the server for a wrong password.
        for (String[] c : cases) {
            name.setText(c[0]);
            password.setText(c[1]);
            login.findViewById(R.id.user_login).performClick();
            // await's result is ignored here so that the following assertEquals reports the toast
            // text that was actually shown.
            AppServers.await(() -> c[2].equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // The forgotten-password link answers with a dialog, not a new screen.
        login.findViewById(R.id.pwd_forget).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aTickedAccountIsRememberedForTheNextLogin() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        // Ticking remember_account before logging in is what makes the user name come back on the
        // next login screen.
        login.findViewById(R.id.remember_account).performClick();
        ((EditText) login.findViewById(R.id.user_name)).setText("13800000003");
        ((EditText) login.findViewById(R.id.user_pwd)).setText("Staff#2024b");
        login.findViewById(R.id.user_login).performClick();
        // The login screen finishing marks a completed login.
        assertTrue(AppServers.await(() -> login.isFinishing()));
        LoginActivity again = open(LoginActivity.class, null);
        assertEquals("13800000003", ((EditText) again.findViewById(R.id.user_name)).getText().toString());
        // Unticking remember_account on the new screen leaves the saved password empty or absent.
        again.findViewById(R.id.remember_account).performClick();
        assertEquals("", PrefsUtils.getPref(again, "login_data", "userPwd", ""));
    }

    @Test
    public void theMainShellSwitchesTabsRegistersThePushIdAndBindsTheImService() throws Exception {
        // The splash screen is where the IM service gets bound, so the test waits for
        // IMSocketServiceManager to hold it before logging in.
        WelcomActivity splash = open(WelcomActivity.class, null);
        assertTrue(AppServers.await(() -> IMSocketServiceManager.getInstance(splash).getService() != null));
        Intent next = logIn("13800000002", "Staff#2024a");
        MainActivity main = open(MainActivity.class, next);
        RadioGroup tabs = main.findViewById(R.id.main_tab_group);
        // The tab buttons are found by the numeric ids 2 and 1. Each click is followed by idling
        // so that the fragment transaction has run before the check.
        tabs.findViewById(2).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getCurrentFragment() instanceof SettingFragment && main.getCurrentFragment().isVisible());
        tabs.findViewById(1).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getCurrentFragment() instanceof IMFragment && main.getCurrentFragment().isVisible());

        // After login the app sends the JPush registration id to the server, which stores it as
        // jpush_id for user 1002.
        String registerId = cn.jpush.android.api.JPushInterface.getRegistrationID(main);
        assertTrue(AppServers.await(() -> registerId.equals(user("1002", "jpush_id"))));
        IMSocketService service = IMSocketServiceManager.getInstance(main).getService();
        assertNotNull(service);
        // The service's client must also reach an open connection.
        assertTrue(AppServers.await(() -> service.client != null && service.client.isOpen()));

        // A launch with the "jpush" extra set to "1" lands on the IM tab directly.
        MainActivity fromPush = open(MainActivity.class, new Intent(main, MainActivity.class).putExtra("jpush", "1"));
        assertTrue(fromPush.getCurrentFragment() instanceof IMFragment);
    }

    @Test
    public void exitInSettingsEndsTheSession() throws Exception {
        MainActivity main = open(MainActivity.class, logIn("13800000001", "Leader#2024"));
        main.findViewById(R.id.main_tab_group).findViewById(2).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.setting_exit_login).performClick();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.exit_login).performClick();
        assertLoggedOut(main);
        // Logging out also clears user 1001's jpush_id on the server.
        assertTrue(AppServers.await(() -> user("1001", "jpush_id") == null));
    }

    @Test
    public void aKickOutFromTheImServerEndsTheSession() throws Exception {
        MainActivity main = open(MainActivity.class, logIn("13800000001", "Leader#2024"));
        IMSocketService service = IMSocketServiceManager.getInstance(main).getService();
        assertTrue(AppServers.await(() -> service.client != null && service.client.isOpen()));
        // A second client connecting to the IM server under user 1001's id takes over the session,
        // and the app on this device must end its own session in response.
        IMSocketClient otherDevice = new IMSocketClient(URI.create(ServerConfig.imWebSocketUrl + "1001"));
        assertTrue(otherDevice.connectBlocking());
        try {
            assertLoggedOut(main);
        } finally {
            // The extra socket is closed even when the assertion fails, so it does not outlive the
            // test.
            otherDevice.closeBlocking();
        }
    }

    /**
     * Waits until a LoginActivity launch has been queued and loginStatus reads false, with a
     * default of true so that a missing entry counts as still logged in. It then checks the launch
     * flags and that the token has been emptied.
     */
    private static void assertLoggedOut(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        assertTrue(AppServers.await(() -> {
            // Drains every queued launch and keeps the last one aimed at the login screen, since
            // other screens may have been started along the way.
            for (Intent i; (i = nextScreen(from)) != null; )
                if (LoginActivity.class.getName().equals(i.getComponent().getClassName())) next[0] = i;
            return next[0] != null && !(Boolean) PrefsUtils.getPref(from, "login_data", "loginStatus", true);
        }));
        // Masking keeps only the two task flags, so the check holds whatever other flags are set.
        // Both flags must be set, so the login screen starts in a fresh task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                next[0].getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertFalse((Boolean) PrefsUtils.getPref(from, "login_data", "loginStatus", true));
        assertEquals("", TdApplication.getInstance().getToken());
    }

    @Test
    public void eachScreenResetsTheUnreadCountKeepsOneDeviceIdAndUploadsCachedClocks() throws Exception {
        TdApplication app = TdApplication.getInstance();
        // A non-zero unread count and a cached clock list in the "clockList" preferences are set
        // first, so the checks can see the first screen reset the one and hand the other to
        // AttendanceRecordService.
        app.setUnreadCount(4);
        app.getSharedPreferences("clockList", 0).edit().putString("json", "[{\"type\":\"1\"}]").commit();
        LoginActivity first = open(LoginActivity.class, null);
        assertEquals(0, app.getUnreadCount());
        String deviceId = app.getSavedDeviceId();
        assertFalse(deviceId.isEmpty());
        // The first screen must start AttendanceRecordService, the service that uploads the cached
        // clocks.
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(AttendanceRecordService.class.getName(), started.getComponent().getClassName());

        // Running init again must neither bring back the unread count nor change the device id.
        app.init(app);
        assertEquals(0, app.getUnreadCount());
        open(LoginActivity.class, null);
        assertEquals(deviceId, app.getSavedDeviceId());

        // A cold start: a new application object over the saved state
        TdApplication restarted = new TdApplication();
        // attachBaseContext is protected on ContextWrapper, so reflection attaches the new
        // application object to the old base context. Its preferences are therefore the same, and
        // the device id must survive the restart unchanged.
        ReflectionHelpers.callInstanceMethod(android.content.ContextWrapper.class, restarted, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(android.content.Context.class, app.getBaseContext()));
        restarted.onCreate();
        open(LoginActivity.class, null);
        assertEquals(deviceId, restarted.getSavedDeviceId());
    }
}
