package com.lorrato.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.lorrato.android.activity.LoginActivity;
import com.lorrato.android.activity.MainActivity;
import com.lorrato.android.activity.WelcomActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.util.PrefsUtils;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Before
    public void startServers() {
        AppServers.start();
    }

    static Intent nextScreen(Activity from) {
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next != null ? next : Shadows.shadowOf(from).getNextStartedActivity();
    }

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
        Intent[] next = new Intent[1];
        AppServers.await(() -> next[0] != null || (next[0] = nextScreen(login)) != null);
        return next[0];
    }

    @Test
    public void splashOpensLoginWithoutASavedSessionAndMainWithOne() throws Exception {
        WelcomActivity welcome = open(WelcomActivity.class, null);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(null, nextScreen(welcome));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(LoginActivity.class.getName(), nextScreen(welcome).getComponent().getClassName());

        assertNotNull(logIn("13800000001", "Leader#2024"));
        TdApplication.getInstance().setUserInfo(null);
        welcome = open(WelcomActivity.class, null);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(MainActivity.class.getName(), nextScreen(welcome).getComponent().getClassName());
        assertEquals("1001", TdApplication.getInstance().getCurrentUserId());
    }

    @Test
    public void loginOpensTheMainShellAndSavesTheUser() throws Exception {
        Intent next = logIn("13800000002", "Staff#2024a");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((Boolean) PrefsUtils.getPref(RuntimeEnvironment.getApplication(), "login_data", "loginStatus", false));
        assertEquals("1002", TdApplication.getInstance().getCurrentUserId());
        MainActivity main = open(MainActivity.class, next);
        assertFalse(main.isFinishing());
    }
}
