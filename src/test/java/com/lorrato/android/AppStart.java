/*
 * Walks the app from its launcher screen under Robolectric. After starting the servers it launches
 * WelcomActivity, then repeatedly advances the main looper, runs started services and launches
 * whatever activity the app started next, printing each screen's visible texts. The walk ends
 * after ten rounds in a row bring no new screen.
 */
package com.lorrato.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrato.android.activity.WelcomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start (README): the replacement servers come up, ServerConfig points at them, the launcher
 * activity starts as Android starts it, and each screen the app then opens is started in turn and
 * printed with its visible texts. Run with `mvn test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppServers.start();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), WelcomActivity.class);
        Activity screen = launch(intent);
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        // Each new screen resets the counter, so only ten quiet rounds of about 0.7 s each (500 ms
        // of looper time plus a 200 ms sleep) end the walk.
        for (int idle = 0; idle < 10; idle++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            AppServers.runStartedServices();
            Thread.sleep(200);
            Intent next = app.getNextStartedActivity();
            // A start made through the application is taken first, then one made by the current
            // activity.
            if (next == null) next = Shadows.shadowOf(screen).getNextStartedActivity();
            // Intents without an explicit component are skipped, since launch needs a class name.
            if (next != null && next.getComponent() != null) {
                screen = launch(next);
                idle = 0;
            }
        }
    }

    static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes it visible. Idling
        // then runs what those steps posted, so the printed texts include it.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        print(activity);
        return activity;
    }

    static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("[screen] " + activity.getClass().getSimpleName() + " " + texts);
    }

    static void collect(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is hidden, so hidden subtrees are skipped
        // whole; texts come out depth-first in layout order.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
