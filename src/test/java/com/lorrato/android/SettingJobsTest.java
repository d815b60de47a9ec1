/*
 * Robolectric tests that drive the settings, card, pause, about and complaint screens against the
 * servers started by AppServers. Each test signs in through StartJobsTest, opens each next screen
 * from the intent that a tap produced, fills fields, and checks both the UI text or toast and the
 * rows that stored() reads back. The helpers tap, shows, choose and pick idle the main looper so
 * click handlers, dialogs and server replies settle before assertions run. Tests that change
 * shared stored data, such as the version row, a password, a phone or linkage entries, put the old
 * value back in finally blocks so later tests see the starting data.
 */
package com.lorrato.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorrato.android.activity.ChatActivity;
import com.lorrato.android.activity.ClientCardActivity;
import com.lorrato.android.activity.ComplaintActivity;
import com.lorrato.android.activity.LoginActivity;
import com.lorrato.android.activity.MainActivity;
import com.lorrato.android.activity.RemarkEditActivity;
import com.lorrato.android.activity.SettingAboutActivity;
import com.lorrato.android.activity.SettingCardActivity;
import com.lorrato.android.activity.SettingCardEditActivity;
import com.lorrato.android.activity.SettingCardItemActivity;
import com.lorrato.android.activity.SettingHeadActiity;
import com.lorrato.android.activity.SettingPhoneActivity;
import com.lorrato.android.activity.SettingPreferenceActivity;
import com.lorrato.android.activity.SettingPrivacyPermissionActivity;
import com.lorrato.android.activity.SettingPushActivity;
import com.lorrato.android.activity.SettingPushOptionActivity;
import com.lorrato.android.activity.SettingPwdActivity;
import com.lorrato.android.activity.WorkCardActvity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.network.ServerConfig;
import app.util.CameraHelper;
import app.util.PrefsUtils;

/**
 * Robolectric simulates activities, dialogs, toasts and the main looper inside the JVM, so every
 * screen here runs without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    @After
    public void endCalls() { AppServers.endCalls(); }

    @Before
    public void startServers() throws Exception {
        AppServers.start();
        // The cache is cleared before the test as well as after it, so roots cached by an earlier
        // run in the same JVM cannot point at another test's files dir.
        forgetFileRoots();
    }

    /** Each test has its own files dir, but FileProvider keeps the roots it first read: start and leave without them. */
    @After
    public void forgetFileRoots() throws Exception {
        // The field is static, so get(null) reads it; after clearing the map, the next
        // FileProvider lookup must read its roots again from the current files dir.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Returns the stored row whose field key equals value, for example stored("users", "id",
     * "1004"), or null when there is none, as the pause test expects. Tests edit the returned
     * object in place and restore it in finally, so they treat it as the row the servers read.
     */
    static JsonObject stored(String table, String key, String value) {
        return AppServers.start().find(table, key, value);
    }

    /**
     * An absent id or a view that is not a TextView throws here, which fails the calling test.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Logs in and opens the 我的 tab once its user has loaded. */
    static MainActivity settingsTab(String phone, String password) throws Exception {
        // The value returned by logIn is what open starts MainActivity with, so the activity
        // begins in the signed-in state.
        MainActivity main = StartJobsTest.open(MainActivity.class, StartJobsTest.logIn(phone, password));
        // The view is found by the literal id 2, as it stands, not by a resource id.
        main.findViewById(2).performClick();
        // The user arrives from the server after the tab shows, so callers can rely on the
        // fragment's name view being filled only after this wait.
        AppServers.await(() -> main.settingFragment.userName != null && main.settingFragment.userName.getText().length() > 0);
        return main;
    }

    /** Taps a view and returns the screen it starts. */
    static Intent tap(Activity from, int id) {
        from.findViewById(id).performClick();
        // Idling runs whatever the click posted, so the started intent is recorded before
        // nextScreen reads it.
        shadowOf(Looper.getMainLooper()).idle();
        // If nothing was started this can be null, and callers that go on to call getComponent on
        // it fail with a NullPointerException.
        return StartJobsTest.nextScreen(from);
    }

    /** Taps a view and waits for the toast it brings. */
    static boolean shows(Activity a, int id, String toast) throws Exception {
        // Clearing old toasts first stops a toast from an earlier step with the same text from
        // matching at once.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        // Returns whatever await reports, so callers wrap it in assertTrue; a different message,
        // or none at all, gives false.
        return AppServers.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    static List<View> views(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        // Breadth-first walk in which the list is both the queue and the result, and children are
        // appended while i advances. Example: root R with children A (a ViewGroup holding C) and B
        // yields [R, A, B, C]. If root is not a ViewGroup, the loop never runs and only root is
        // returned.
        for (int i = 0; root instanceof ViewGroup && i < out.size(); i++)
            if (out.get(i) instanceof ViewGroup)
                for (int j = 0; j < ((ViewGroup) out.get(i)).getChildCount(); j++) out.add(((ViewGroup) out.get(i)).getChildAt(j));
        return out;
    }

    /** Taps the view showing the text in the dialog on top. */
    static void choose(String text) {
        // Runs 100 ms of looper time so delayed work from the previous click, such as showing a
        // dialog, happens before the search.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the newest shown dialog backwards and skips dismissed ones, so the most
        // recent dialog wins when several hold the same text.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (!shown.get(i).isShowing()) continue;
            for (View v : views(shown.get(i).getWindow().getDecorView()))
                if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                    v.performClick();
                    // Idling after the click lets the selection's handlers run before the caller
                    // asserts anything.
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
        }
        // A missing option fails at the step that chooses it, not later at an unrelated assertion.
        throw new AssertionError("no " + text + " in the dialog");
    }

    /** Turns the first wheels of the picker on top to the values and confirms. */
    static void pick(int... values) {
        List<NumberPicker> wheels = new ArrayList<>();
        // Wheels are collected from the latest dialog in breadth-first order, and that order is
        // the one values are matched to; passing more values than there are wheels throws
        // IndexOutOfBoundsException.
        for (View v : views(ShadowDialog.getLatestDialog().getWindow().getDecorView())) if (v instanceof NumberPicker) wheels.add((NumberPicker) v);
        for (int i = 0; i < values.length; i++) {
            NumberPicker w = wheels.get(i);
            // The old value is kept so the listener can be told both ends of the change.
            int old = w.getValue();
            // setValue does not call the change listener, so the next line calls it by hand, as a
            // user scroll would.
            w.setValue(values[i]);
            // Wheels are set in order, so in pick(2, 1) the second wheel is set only after the
            // first wheel's listener has run and possibly refilled it.
            if (shadowOf(w).getOnValueChangeListener() != null) shadowOf(w).getOnValueChangeListener().onValueChange(w, old, values[i]);
        }
        // Confirms by clicking the text of the platform's OK string as the running application
        // resolves it.
        choose(RuntimeEnvironment.getApplication().getString(android.R.string.ok));
    }

    @Test
    public void settingsTabShowsTheUserItsMenuRowsAndTheUpdateDot() throws Exception {
        // Raising the stored version above the app's own makes the update dot appear; the finally
        // block restores 1.0.0, the value the about test expects.
        JsonObject version = stored("versions", "type", "4");
        version.addProperty("version", "9.9.9");
        try {
            MainActivity main = settingsTab("13800000001", "Leader#2024");
            assertEquals("王磊", text(main, R.id.user_name));
            // The department label is built from the stored organization row, so the expected name
            // is not written into the test.
            assertEquals("部门: " + stored("organizations", "organization_id", "2").get("name").getAsString(), text(main, R.id.department_name));
            assertEquals("邮箱: wanglei@example.com", text(main, R.id.user_email));
            // These two rows are polled because their visibility may change after the tab is first
            // drawn; setting_preference is checked directly.
            assertTrue(AppServers.await(() -> main.findViewById(R.id.version_update).getVisibility() == View.VISIBLE));
            assertTrue(AppServers.await(() -> main.findViewById(R.id.setting_push).getVisibility() == View.VISIBLE));
            assertEquals(View.VISIBLE, main.findViewById(R.id.setting_preference).getVisibility());
            // rows and screens are parallel arrays: tapping rows[i] must start screens[i], so both
            // must be kept in the same order.
            int[] rows = {R.id.setting_card, R.id.setting_phone_bind, R.id.setting_preference, R.id.pwd_reset, R.id.setting_head_edit, R.id.setting_about, R.id.setting_push};
            String[] screens = {"SettingCardActivity", "SettingPhoneActivity", "SettingPreferenceActivity", "SettingPwdActivity", "SettingHeadActiity", "SettingAboutActivity", "SettingPushActivity"};
            // Tapping starts only after aeInfo has loaded, so the clicks do not race with that
            // load.
            assertTrue(AppServers.await(() -> main.settingFragment.aeInfo != null));
            // The regex removes everything up to the last dot, so ".activity.SettingCardActivity"
            // becomes "SettingCardActivity".
            for (int i = 0; i < rows.length; i++) assertEquals(screens[i], tap(main, rows[i]).getComponent().getShortClassName().replaceAll(".*\\.", ""));
        } finally {
            version.addProperty("version", "1.0.0");
        }
        // A second user, signed in after the version is restored, must not see the dot.
        MainActivity staff = settingsTab("13800000002", "Staff#2024a");
        assertEquals(View.GONE, staff.findViewById(R.id.version_update).getVisibility());
    }

    @Test
    public void myCardShowsTheStoredCard() throws Exception {
        MainActivity main = settingsTab("13800000001", "Leader#2024");
        SettingCardActivity card = StartJobsTest.open(SettingCardActivity.class, tap(main, R.id.setting_card));
        // The card is filled from a server reply, so the name is polled and the other fields are
        // read only once it has appeared.
        assertTrue(AppServers.await(() -> text(card, R.id.tv_cardname).equals("王磊")));
        assertEquals("部门负责人", text(card, R.id.tv_role));
        assertEquals("硕士", text(card, R.id.tv_education));
        assertEquals("12 年", text(card, R.id.tv_jobAge));
        assertEquals("主持智慧园区平台建设", text(card, R.id.tv_projectexperience));
        assertEquals("13800000001", text(card, R.id.tv_phone));
        // Clicking the look control opens a dialog that repeats the full project text.
        card.findViewById(R.id.tv_xiangmu_look).performClick();
        assertEquals("主持智慧园区平台建设", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_card_contxt)).getText().toString());
    }

    @Test
    public void editingMyCardSavesEachFieldAndTheUploadedAvatar() throws Exception {
        MainActivity main = settingsTab("13800000003", "Staff#2024b");
        SettingCardActivity card = StartJobsTest.open(SettingCardActivity.class, tap(main, R.id.setting_card));
        // settingInfo must be loaded before card_edit is tapped, because the edit screen is opened
        // from the intent that tap produces.
        assertTrue(AppServers.await(() -> card.settingInfo != null));
        SettingCardEditActivity edit = StartJobsTest.open(SettingCardEditActivity.class, tap(card, R.id.card_edit));
        // Waits for both the current sex and the fetched education options; without the options,
        // choose would find no 博士 entry.
        assertTrue(AppServers.await(() -> text(edit, R.id.card_female).equals("女") && !edit.educationOptions.isEmpty()));
        edit.findViewById(R.id.card_female).performClick();
        edit.findViewById(R.id.card_edit_education).performClick();
        choose("博士");
        edit.findViewById(R.id.card_edit_work).performClick();
        // The wheel set to 7 shows 8年, so here the displayed years are one more than the wheel
        // value; the stored cwork_life below is 8.
        pick(7);
        assertEquals("8年", text(edit, R.id.card_work));

        Intent ename = tap(edit, R.id.card_edit_ename);
        SettingCardItemActivity item = StartJobsTest.open(SettingCardItemActivity.class, ename);
        ((EditText) item.findViewById(R.id.card_item_input)).setText(" ");
        item.findViewById(R.id.card_item_save).performClick();
        assertEquals("请输入英文名", ShadowToast.getTextOfLatestToast());
        ((EditText) item.findViewById(R.id.card_item_input)).setText("Wade Zhang");
        item.findViewById(R.id.card_item_save).performClick();
        // Robolectric does not pass results between activities by itself, so the item screen's
        // result intent is delivered to the edit screen by hand.
        shadowOf(edit).receiveResult(ename, Activity.RESULT_OK, shadowOf(item).getResultIntent());
        assertEquals("Wade Zhang", text(edit, R.id.card_ename));

        // The camera permission is granted up front so the avatar flow does not stop at a runtime
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        edit.findViewById(R.id.head_select).performClick();
        choose("从相册选择");
        Intent album = StartJobsTest.nextScreen(edit);
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // Returning a picked image makes the screen start a crop intent, read on the next line.
        shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = StartJobsTest.nextScreen(edit);
        byte[] photo = "cropped avatar".getBytes();
        // The test acts as the cropper: it writes the bytes to the helper's crop path and then
        // returns RESULT_OK with no data.
        Files.write(new File(CameraHelper.getHelper().cropImagePath).toPath(), photo);
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, null);
        // The upload runs asynchronously; once cavatar holds a URL under ossBucketUrl, that URL
        // must match the stored row and serve the written bytes.
        assertTrue(AppServers.await(() -> edit.cardInfo.getCavatar().startsWith(ServerConfig.ossBucketUrl)));
        String avatar = edit.cardInfo.getCavatar();

        // One save sends every edited field; the stored codes below are 2 for the female choice, 3
        // for 博士 and 8 for the work years.
        assertTrue(shows(edit, R.id.card_edit_save, "保存成功"));
        JsonObject user = stored("users", "id", "1003");
        assertEquals("2", user.get("csex").getAsString());
        assertEquals("3", user.get("ceducation").getAsString());
        assertEquals("8", user.get("cwork_life").getAsString());
        assertEquals("Wade Zhang", user.get("english_name").getAsString());
        assertEquals(avatar, user.get("cavatar").getAsString());
        assertEquals("cropped avatar", new String(new java.net.URL(avatar).openStream().readAllBytes()));

        // Calling onActivityResult by hand makes the card screen reload; it now shows the years as
        // "8 年" with a space.
        card.onActivityResult(0, Activity.RESULT_OK, null);
        assertTrue(AppServers.await(() -> text(card, R.id.tv_education).equals("博士")));
        assertEquals("8 年", text(card, R.id.tv_jobAge));
    }
    @Test
    public void aBuiltInIconOrACroppedPhotoBecomesTheAvatar() throws Exception {
        MainActivity main = settingsTab("13800000002", "Staff#2024a");
        SettingHeadActiity head = StartJobsTest.open(SettingHeadActiity.class, tap(main, R.id.setting_head_edit));
        // Opening the built-in list and idling lets the RecyclerView lay out;
        // findViewHolderForAdapterPosition returns null for an item that has not been laid out.
        head.findViewById(R.id.setting_head_system).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        head.systemRecycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(shows(head, R.id.setting_head_confirm, "修改头像成功"));
        // A successful confirm also closes the screen.
        assertTrue(head.isFinishing());
        String icon = stored("users", "id", "1002").get("avatar").getAsString();
        assertTrue(icon.startsWith(ServerConfig.ossBucketUrl));

        // head is reassigned so the second flow starts on a fresh screen.
        head = StartJobsTest.open(SettingHeadActiity.class, tap(main, R.id.setting_head_edit));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent album = tap(head, R.id.setting_head_pick);
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(head).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/2")));
        Intent crop = StartJobsTest.nextScreen(head);
        // In this flow the crop output is read from photoPath, not from cropImagePath as in the
        // card edit test.
        Files.write(new File(CameraHelper.getHelper().photoPath).toPath(), "cropped photo".getBytes());
        // Without this reset, the toast from the first flow, which has the same text, would
        // satisfy the wait at once.
        ShadowToast.reset();
        shadowOf(head).receiveResult(crop, Activity.RESULT_OK, null);
        assertTrue(AppServers.await(() -> "修改头像成功".equals(ShadowToast.getTextOfLatestToast())));
        String photo = stored("users", "id", "1002").get("avatar").getAsString();
        // The photo must replace the icon, so the two stored URLs differ.
        assertFalse(photo.equals(icon));
        assertEquals("cropped photo", new String(new java.net.URL(photo).openStream().readAllBytes()));
        // Calling onResume directly makes the fragment fetch the user again, which is when the new
        // avatar shows.
        main.settingFragment.onResume();
        assertTrue(AppServers.await(() -> photo.equals(main.settingFragment.settingInfo.getAvatar())));
    }

    @Test
    public void changingThePasswordShowsTheServersRefusalThenLogsOut() throws Exception {
        MainActivity main = settingsTab("13800000004", "Staff#2024c");
        SettingPwdActivity pwd = StartJobsTest.open(SettingPwdActivity.class, tap(main, R.id.pwd_reset));
        // The button stays disabled while the fields are empty.
        assertFalse(pwd.findViewById(R.id.pwd_set).isEnabled());
        ((EditText) pwd.findViewById(R.id.pwd_previous)).setText("Wrong#2024c");
        ((EditText) pwd.findViewById(R.id.pwd_current)).setText("Better#2025");
        ((EditText) pwd.findViewById(R.id.pwd_current_confirm)).setText("Better#2025");
        // Every field passes the local checks, so this toast is the server's refusal of the wrong
        // old password.
        assertTrue(shows(pwd, R.id.pwd_set, "原密码错误"));
        ((EditText) pwd.findViewById(R.id.pwd_previous)).setText("Staff#2024c");
        // The finally block restores the old password so other tests can still sign in as this
        // user.
        try {
            assertTrue(shows(pwd, R.id.pwd_set, "设置完成"));
            assertEquals("Better#2025", stored("users", "id", "1004").get("password").getAsString());
            assertLoggedOut(pwd);
            // Signing out also clears the saved password preference.
            assertEquals("", PrefsUtils.getPref(pwd, "login_data", "userPwd", ""));
        } finally {
            stored("users", "id", "1004").addProperty("password", "Staff#2024c");
        }
    }

    @Test
    public void rebindingThePhoneNeedsAFreeNumberAndItsCode() throws Exception {
        MainActivity main = settingsTab("13800000004", "Staff#2024c");
        SettingPhoneActivity phone = StartJobsTest.open(SettingPhoneActivity.class, tap(main, R.id.setting_phone_bind));
        EditText number = phone.findViewById(R.id.phone_edit), code = phone.findViewById(R.id.phone_code);
        number.setText("13800000001");
        // A number that already belongs to another user is refused before any code is sent.
        assertTrue(shows(phone, R.id.phone_send, "手机号已被注册"));
        number.setText("13900000099");
        assertTrue(shows(phone, R.id.phone_send, "发送验证码成功"));
        // A successful send starts a countdown on the button and makes it unclickable; after 30 s
        // of looper time it reads "30 s", and after 60 s it resets and is clickable again.
        assertEquals("60 s", text(phone, R.id.phone_send));
        assertFalse(phone.findViewById(R.id.phone_send).isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        assertEquals("30 s", text(phone, R.id.phone_send));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        assertEquals("获取验证码", text(phone, R.id.phone_send));
        assertTrue(phone.findViewById(R.id.phone_send).isClickable());
        code.setText("000000");
        assertTrue(shows(phone, R.id.phone_bind, "验证码错误"));
        try {
            // The correct code is read from the server's smsCodes object, keyed by the new number.
            code.setText(AppServers.start().obj("smsCodes").get("13900000099").getAsString());
            assertTrue(shows(phone, R.id.phone_bind, "重置成功"));
            assertEquals("13900000099", stored("users", "id", "1004").get("phone").getAsString());
            assertLoggedOut(phone);
        } finally {
            // The phone is put back so later tests can sign in with the original number.
            stored("users", "id", "1004").addProperty("phone", "13800000004");
        }
    }

    @Test
    public void passwordAndPhoneInputsAreCheckedBeforeSending() throws Exception {
        // Signs in without MainActivity and opens both screens from plain intents, because only
        // the local checks are under test.
        StartJobsTest.logIn("13800000004", "Staff#2024c");
        SettingPwdActivity pwd = StartJobsTest.open(SettingPwdActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingPwdActivity.class));
        // Each row is old password, new password, confirmation and expected toast; the rows cover
        // a short old password, a short new one, a mismatch, a new password of letters only, and
        // one with a non-ASCII character.
        String[][] passwords = {{"short", "Better#2025", "Better#2025", "旧密码长度不能小于8位！"}, {"Staff#2024c", "Bet#25", "Bet#25", "新密码长度不能小于8位！"},
                {"Staff#2024c", "Better#2025", "Better#2026", "两次密码不一致！"}, {"Staff#2024c", "abcdefghij", "abcdefghij", "新密码需8-20位（含数字、字母、字符中2种）！"},
                {"Staff#2024c", "Better#2025中", "Better#2025中", "新密码需8-20位（含数字、字母、字符中2种）！"}};
        for (String[] c : passwords) {
            ((EditText) pwd.findViewById(R.id.pwd_previous)).setText(c[0]);
            ((EditText) pwd.findViewById(R.id.pwd_current)).setText(c[1]);
            ((EditText) pwd.findViewById(R.id.pwd_current_confirm)).setText(c[2]);
            assertTrue(shows(pwd, R.id.pwd_set, c[3]));
        }
        ((EditText) pwd.findViewById(R.id.pwd_current_confirm)).setText("");
        assertFalse(pwd.findViewById(R.id.pwd_set).isEnabled());
        // The stored password is unchanged, so no rejected case reached the server.
        assertEquals("Staff#2024c", stored("users", "id", "1004").get("password").getAsString());

        SettingPhoneActivity phone = StartJobsTest.open(SettingPhoneActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingPhoneActivity.class));
        // Cases are an empty number, a 10-digit number and an 11-digit number that fails the
        // number rule.
        String[][] numbers = {{"", "请输入手机号"}, {"1390000009", "手机号长度有误"}, {"12345678901", "手机号有误"}};
        for (String[] c : numbers) {
            ((EditText) phone.findViewById(R.id.phone_edit)).setText(c[0]);
            // The expected toast is also the assertion message, so a failure names the case.
            assertTrue(c[1], shows(phone, R.id.phone_send, c[1]));
        }
        // No case started the countdown.
        assertEquals("获取验证码", text(phone, R.id.phone_send));
    }

    @Test
    public void theBusinessPreferenceLoadsAndSavesEachChange() throws Exception {
        MainActivity main = settingsTab("13800000001", "Leader#2024");
        SettingPreferenceActivity pref = StartJobsTest.open(SettingPreferenceActivity.class, tap(main, R.id.setting_preference));
        // All four fields are polled together, since each must fill before the picks below are
        // made.
        assertTrue(AppServers.await(() -> text(pref, R.id.indus_goodat0).equals("制造业") && text(pref, R.id.pro_goodat0).equals("财务顾问")
                && text(pref, R.id.sub_company).equals("北京分公司") && text(pref, R.id.homeplace).equals("北京  北京市")));
        assertEquals("2019年01月01日", text(pref, R.id.entry_time));

        // Each choice is saved as soon as it is made; no save button is pressed.
        pref.findViewById(R.id.pro_goodat1_re).performClick();
        choose("法律服务");
        pref.findViewById(R.id.ind1_select).performClick();
        choose("金融");
        pref.findViewById(R.id.company_select).performClick();
        choose("上海分公司");
        pref.findViewById(R.id.homeplace_select).performClick();
        // Wheel values 2 and 1 end up stored as homeplace 440000 and homeplace2 440300, shown
        // later as 广东 深圳市.
        pick(2, 1);
        pref.findViewById(R.id.time_select).performClick();
        pick(2020);
        JsonObject user = stored("users", "id", "1001");
        // entry_time is stored in seconds, so it is multiplied by 1000 for formatYear, and the
        // save is polled because it is asynchronous.
        assertTrue(AppServers.await(() -> app.util.DateFormatUtils.formatYear(user.get("entry_time").getAsLong() * 1000).equals("2020")));
        assertEquals("440300", user.get("homeplace2").getAsString());
        assertEquals("440000", user.get("homeplace").getAsString());
        assertEquals("2", user.get("filiale").getAsString());
        // preferences returns friend ids in stored order, so comparing the lists' toString values
        // also checks that order.
        assertEquals("[1, 3]", preferences("0").toString());
        assertEquals("[2, 3]", preferences("1").toString());

        // onResume refetches the user, so settingInfo shows the new company before the screen is
        // reopened.
        main.settingFragment.onResume();
        assertTrue(AppServers.await(() -> "2".equals(main.settingFragment.settingInfo.getCcompany())));
        SettingPreferenceActivity again = StartJobsTest.open(SettingPreferenceActivity.class, tap(main, R.id.setting_preference));
        assertTrue(AppServers.await(() -> text(again, R.id.indus_goodat1).equals("金融") && text(again, R.id.sub_company).equals("上海分公司")
                && text(again, R.id.homeplace).equals("广东  深圳市") && text(again, R.id.entry_time).startsWith("2020年") && text(again, R.id.pro_goodat1).equals("法律服务")));

        JsonObject linkage = AppServers.start().obj("linkage");
        // Removing the linkage entry under key 71 leaves ind2_select with nothing to offer; the
        // finally block adds it back.
        com.google.gson.JsonElement industries = linkage.remove("71");
        try {
            SettingPreferenceActivity empty = StartJobsTest.open(SettingPreferenceActivity.class, tap(main, R.id.setting_preference));
            // indLoaded is awaited so the tap meets a finished, empty load rather than one still
            // running.
            assertTrue(AppServers.await(() -> empty.indLoaded));
            assertTrue(shows(empty, R.id.ind2_select, "没有可选项"));
        } finally {
            linkage.add("71", industries);
        }
    }

    /** The friend ids of the signed-in user's stored preferences of one type, read back through userpreference/list. */
    static List<String> preferences(String type) throws Exception {
        // Reads the list over HTTP with the current token, then keeps the entries whose the_type
        // equals type.
        String body = new String(new java.net.URL(ServerConfig.apiBaseUrl + "userpreference/list?access-token=" + TdApplication.getInstance().getToken()).openStream().readAllBytes());
        List<String> ids = new ArrayList<>();
        for (com.google.gson.JsonElement p : com.google.gson.JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("data"))
            if (type.equals(p.getAsJsonObject().get("the_type").getAsString())) ids.add(p.getAsJsonObject().get("friend_id").getAsString());
        return ids;
    }

    @Test
    public void aPauseIsAppliedShownAndCancelled() throws Exception {
        MainActivity main = settingsTab("13800000002", "Staff#2024a");
        assertTrue(AppServers.await(() -> main.settingFragment.aeInfo != null));
        SettingPushActivity status = StartJobsTest.open(SettingPushActivity.class, tap(main, R.id.setting_push));
        assertEquals("李娜", text(status, R.id.user_name));
        SettingPushOptionActivity apply = StartJobsTest.open(SettingPushOptionActivity.class, tap(status, R.id.push_commit));
        // Dates are built from the current year, so the chosen start and end stay in the future
        // whenever the test runs.
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        apply.findViewById(R.id.start_time_select).performClick();
        pick(year + 1);
        apply.findViewById(R.id.end_time_select).performClick();
        pick(year + 2);
        ((EditText) apply.findViewById(R.id.push_pause_reson)).setText("外出培训");
        assertTrue(shows(apply, R.id.push_commit, "提交成功！"));
        JsonObject pause = stored("pauses", "uid", "1002");
        // A new request is stored with status 2, and cancelling it below sets status 5.
        assertEquals("2", pause.get("status").getAsString());
        assertEquals("外出培训", pause.get("reason").getAsString());

        main.settingFragment.onResume();
        // After onResume the fragment holds the pending pause, which the status screen then shows
        // with a cancel button.
        assertTrue(AppServers.await(() -> main.settingFragment.aeInfo.getUserPause() != null));
        SettingPushActivity pending = StartJobsTest.open(SettingPushActivity.class, tap(main, R.id.setting_push));
        assertEquals("审核中", text(pending, R.id.pause_status));
        assertEquals("外出培训", text(pending, R.id.pause_reason));
        assertEquals("取消申请", text(pending, R.id.push_commit));
        assertTrue(shows(pending, R.id.push_commit, "取消暂停接单成功！"));
        assertEquals("5", pause.get("status").getAsString());
    }

    @Test
    public void aPauseNeedsAStartAnEndNotBeforeItAndAReason() throws Exception {
        MainActivity main = settingsTab("13800000003", "Staff#2024b");
        assertTrue(AppServers.await(() -> main.settingFragment.aeInfo != null));
        SettingPushActivity status = StartJobsTest.open(SettingPushActivity.class, tap(main, R.id.setting_push));
        SettingPushOptionActivity apply = StartJobsTest.open(SettingPushOptionActivity.class, tap(status, R.id.push_commit));
        // Commit checks the start first, then the end, then their order, then the reason, as the
        // steps below show.
        assertTrue(shows(apply, R.id.push_commit, "请选择开始时间"));
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        apply.findViewById(R.id.start_time_select).performClick();
        pick(year + 1);
        assertTrue(shows(apply, R.id.push_commit, "请选择结束时间"));
        ShadowToast.reset();
        apply.findViewById(R.id.end_time_select).performClick();
        // An end before the start is refused as it is picked and not kept, so commit still asks
        // for an end time.
        pick(year);
        assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());
        assertTrue(shows(apply, R.id.push_commit, "请选择结束时间"));
        apply.findViewById(R.id.end_time_select).performClick();
        pick(year + 2);
        // A start picked after an existing end is accepted by the picker and refused only on
        // commit.
        apply.findViewById(R.id.start_time_select).performClick();
        pick(year + 3);
        ((EditText) apply.findViewById(R.id.push_pause_reson)).setText("外出培训");
        assertTrue(shows(apply, R.id.push_commit, "结束时间不能早于开始时间"));
        apply.findViewById(R.id.start_time_select).performClick();
        pick(year + 1);
        ((EditText) apply.findViewById(R.id.push_pause_reson)).setText("");
        assertTrue(shows(apply, R.id.push_commit, "请填写申请暂停原因"));
        // No pause row was ever stored for this user.
        assertEquals(null, stored("pauses", "uid", "1003"));
    }

    @Test
    public void aboutShowsTheVersionChecksForAnUpdateAndOpensPrivacyAndFeedback() throws Exception {
        MainActivity main = settingsTab("13800000003", "Staff#2024b");
        SettingAboutActivity about = StartJobsTest.open(SettingAboutActivity.class, tap(main, R.id.setting_about));
        assertEquals("当前版本：1.0.0", text(about, R.id.about_version_text));
        // The update check is asynchronous, so its label is polled.
        assertTrue(AppServers.await(() -> text(about, R.id.about_verion_code).equals("已是最新版本")));
        assertTrue(shows(about, R.id.about_verion, "已是最新版本！"));
        JsonObject version = stored("versions", "type", "4");
        // A newer stored version makes a freshly opened screen show it; the finally block restores
        // 1.0.0.
        version.addProperty("version", "1.2.0");
        try {
            SettingAboutActivity newer = StartJobsTest.open(SettingAboutActivity.class, tap(main, R.id.setting_about));
            assertTrue(AppServers.await(() -> text(newer, R.id.about_verion_code).equals("Version 1.2.0")));
        } finally {
            version.addProperty("version", "1.0.0");
        }
        SettingPrivacyPermissionActivity privacy = StartJobsTest.open(SettingPrivacyPermissionActivity.class, tap(about, R.id.about_privacy_permission));
        // The privacy screen's WebView must load its own privacyUrl.
        assertEquals(privacy.privacyUrl, shadowOf(privacy.webView).getLastLoadedUrl());
        Intent feedback = tap(about, R.id.about_feedback);
        // The feedback screen is opened with from set to "1", and with it the complaint screen
        // shows the 意见反馈 title.
        assertEquals("1", feedback.getStringExtra("from"));
        assertEquals("意见反馈", text(StartJobsTest.open(ComplaintActivity.class, feedback), R.id.setting_action));
    }

    @Test
    public void aColleaguesCardShowsItsDataAndOpensCallChatAndComplaint() throws Exception {
        StartJobsTest.logIn("13800000001", "Leader#2024");
        // Opens another user's card directly from an intent carrying userId and userType.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkCardActvity.class).putExtra("userId", "1002").putExtra("userType", "2");
        WorkCardActvity card = StartJobsTest.open(WorkCardActvity.class, intent);
        assertTrue(AppServers.await(() -> text(card, R.id.tv_cardname).equals("李娜")));
        assertEquals("项目经理", text(card, R.id.tv_role));
        assertEquals("本科", text(card, R.id.tv_education));
        assertEquals("13800000002", text(card, R.id.tv_phone));
        // The edit button is hidden on another user's card.
        assertEquals(View.GONE, card.findViewById(R.id.card_edit).getVisibility());

        // The call permission is granted so the dialog's call button starts ACTION_CALL directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        card.findViewById(R.id.phone_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.phone_call).performClick();
        Intent call = StartJobsTest.nextScreen(card);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());
        Intent complaint = tap(card, R.id.complaint_view);
        assertEquals(ComplaintActivity.class.getName(), complaint.getComponent().getClassName());
        assertEquals("1002", complaint.getStringExtra("uid"));
        Intent chat = tap(card, R.id.im_view);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent carries an fwuid that differs from the card's userId.
        assertEquals("5002", chat.getStringExtra("fwuid"));

        // On the signed-in user's own card, edit is shown and complaint is hidden.
        Intent own = new Intent(RuntimeEnvironment.getApplication(), WorkCardActvity.class).putExtra("userId", "1001").putExtra("userType", "2");
        WorkCardActvity mine = StartJobsTest.open(WorkCardActvity.class, own);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.card_edit).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.complaint_view).getVisibility());
    }

    @Test
    public void aClientsCardShowsItsDataAndOpensChatRemarkAndComplaint() throws Exception {
        // Signs in through ImJobsTest.loggedIn rather than StartJobsTest.logIn.
        ImJobsTest.loggedIn("13800000001", "Leader#2024");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClientCardActivity.class).putExtra("userId", "301").putExtra("userType", "1");
        ClientCardActivity card = StartJobsTest.open(ClientCardActivity.class, intent);
        assertTrue(AppServers.await(() -> text(card, R.id.client_company).equals("华北制造有限公司")));
        assertEquals("制造业", text(card, R.id.client_indus));
        assertEquals("13900000301", text(card, R.id.client_phone));
        Intent remark = tap(card, R.id.client_remake_whole);
        assertEquals(RemarkEditActivity.class.getName(), remark.getComponent().getClassName());
        // The remark screen is addressed by the toid extra, not by the client's userId.
        assertEquals("6301", remark.getStringExtra("toid"));
        RemarkEditActivity edit = StartJobsTest.open(RemarkEditActivity.class, remark);
        edit.et_input.setText("林总-华东渠道");
        edit.findViewById(R.id.tv_save).performClick();
        // Saving closes the remark screen once the server accepts the remark.
        assertTrue(AppServers.await(edit::isFinishing));
        // Reopening the card with the same intent shows the saved remark.
        ClientCardActivity again = StartJobsTest.open(ClientCardActivity.class, intent);
        assertTrue(AppServers.await(() -> text(again, R.id.client_remake).equals("林总-华东渠道")));
        assertEquals("301", tap(card, R.id.client_complain).getStringExtra("uid"));
        Intent chat = tap(card, R.id.client_send);
        assertEquals("6301", chat.getStringExtra("fwuid"));
    }

    @Test
    public void aComplaintWithAnImageIsStored() throws Exception {
        StartJobsTest.logIn("13800000003", "Staff#2024b");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComplaintActivity.class).putExtra("uid", "1002");
        ComplaintActivity complaint = StartJobsTest.open(ComplaintActivity.class, intent);
        EditText content = complaint.findViewById(R.id.complain_edit);
        content.setText("太短了");
        // Short content keeps the submit button disabled.
        assertFalse(complaint.findViewById(R.id.complain_commit).isEnabled());
        // Twelve spaces enable the button but are still refused as empty on submit.
        content.setText("            ");
        assertTrue(shows(complaint, R.id.complain_commit, "请填写问题意见"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent pick = tap(complaint, R.id.complain_upload);
        // The image is written in the files dir and returned as a file Uri, as a picker result
        // would be.
        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "evidence.png");
        Files.write(image.toPath(), "evidence".getBytes());
        ShadowToast.reset();
        shadowOf(complaint).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertTrue(AppServers.await(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast())));
        // The counter shows one image of a limit of three.
        assertEquals("1/3", text(complaint, R.id.complain_img_num));

        content.setText("会议室投影仪连续三天无法使用");
        assertTrue(shows(complaint, R.id.complain_commit, "提交成功"));
        JsonObject stored = stored("complaints", "user_id", "1003");
        assertEquals("会议室投影仪连续三天无法使用", stored.get("content").getAsString());
        assertEquals("1002", stored.get("respondent").getAsString());
        assertEquals("2", stored.get("respondent_type").getAsString());
        // The row stores the image path as returned, and that path joined to ossBucketUrl must
        // serve the bytes.
        assertEquals(complaint.imageUrls.get(0), stored.get("img").getAsString());
        assertTrue(new java.net.URL(ServerConfig.ossBucketUrl + complaint.imageUrls.get(0)).openStream().readAllBytes().length > 0);
    }

    static void assertLoggedOut(Activity from) throws Exception {
        // A one-element array holds the intent so the lambda can set it.
        Intent[] next = new Intent[1];
        // The condition short-circuits on a captured intent, so once nextScreen returns one, later
        // polls do not call it again.
        assertTrue(AppServers.await(() -> next[0] != null || (next[0] = StartJobsTest.nextScreen(from)) != null));
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        // Signing out also empties the application's token.
        assertEquals("", TdApplication.getInstance().getToken());
    }
}
