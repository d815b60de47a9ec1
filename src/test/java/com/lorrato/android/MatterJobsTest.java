/*
 * Drives the leave-request screen under Robolectric: each step taps a selector row, then taps the
 * view with a given text in the dialog that row opens, and checks the label that selector writes
 * to. withText does the view-tree search and pick does the tap, idle, find and tap cycle.
 * AppServers is started before each test and its calls are ended after it.
 */
package com.lorrato.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrato.android.activity.MatterLeaveActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MatterJobsTest {

    @After
    public void endCalls() { AppServers.endCalls(); }

    @Before
    public void startServers() {
        AppServers.start();
    }

    /** The view under root showing text, or null. */
    static View withText(View root, String text) {
        // The search is depth-first and pre-order, so a matching TextView is returned before its
        // children are searched. The match is exact equality, not containment.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        // The instanceof test sits in the loop condition, so a non-group view never enters the
        // loop and returns null unless it matched above.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps row, then in the dialog it opens the view showing text. */
    static void pick(View row, String text) {
        row.performClick();
        // Idling the main looper runs the posted work, so the dialog is shown before
        // getLatestDialog reads it. Without this, an older dialog or null could come back.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // If no view in the dialog shows text, withText returns null and this call throws, which
        // fails the test.
        withText(root, text).performClick();
        // This second idle lets the click's effects reach the labels before the caller asserts on
        // them.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void leaveUrgencyAndStartAndEndPickersWriteIntoTheirOwnFields() {
        MatterLeaveActivity leave = StartJobsTest.open(MatterLeaveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MatterLeaveActivity.class));
        pick(leave.emergence_type, "重要");
        assertEquals("重要", leave.emergence_type_name.getText().toString());

        // The pattern needs a four-digit year, then two digits each for month, day, hour, minute
        // and second. matches() requires the whole label to fit. Tapping the platform OK label
        // accepts whatever the picker currently shows.
        String ok = leave.getString(android.R.string.ok), date = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d";
        pick(leave.start_time, ok);
        assertTrue(leave.start_time_name.getText().toString().matches(date));
        // The end label still holds its placeholder after the start pick, which shows the start
        // picker wrote only into its own field.
        assertEquals("请选择", leave.end_time_name.getText().toString());
        pick(leave.end_time, ok);
        assertTrue(leave.end_time_name.getText().toString().matches(date));
        // Urgency is checked again at the end to show that neither time picker overwrote it.
        assertEquals("重要", leave.emergence_type_name.getText().toString());
    }
}
