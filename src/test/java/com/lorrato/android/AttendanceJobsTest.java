/*
 * Drives the attendance screens end to end under Robolectric against the replacement server. It
 * covers clocking in and out, how range and wifi choose between clocking, a flashing hint and
 * field sign-in, the early-morning day boundary, the early clock-out prompt, roster, mock-location
 * and failure dialogs, field sign-in from the map, photo clocks with watermark and upload, the
 * offline clock queue and the wifi check screen. Device state is faked through Robolectric
 * shadows, and results are read back from the server's records or from the offline queue in shared
 * preferences. openFromHome keeps the activity controller so that later steps can pause and resume
 * the same screen.
 */
package com.lorrato.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorrato.android.activity.AttendanceActivity;
import com.lorrato.android.activity.AttendanceMapActivity;
import com.lorrato.android.activity.AttendancePhotoActivity;
import com.lorrato.android.activity.AttendanceWifiCheckActivity;
import com.lorrato.android.entity.ClockRecordVo;
import com.lorrato.android.service.AttendanceRecordService;
import com.lorrato.android.entity.HomePageScheduleInfoVo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.util.Calendar;
import java.util.Map;

import app.dialog.CommonAlertDialog;
import app.dialog.HeadSelectDialog;
import app.dialog.SingleDialog;
import app.network.ServerConfig;
import app.util.AppUtils;
import stubserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class AttendanceJobsTest {
    /**
     * The office point lies inside the attendance range and the client point outside it. The range
     * check below puts the edge between 0.45 and 0.55 km north of the office, and the client point
     * is more than 1 km away.
     */
    static final double OFFICE_LAT = 39.908823, OFFICE_LON = 116.39747, CLIENT_LAT = 39.9146, CLIENT_LON = 116.4104;
    /**
     * Only the office BSSID is reported by the screen as the attendance network; the guest one is
     * not.
     */
    static final String OFFICE_BSSID = "aa:bb:cc:dd:ee:01", GUEST_BSSID = "11:22:33:44:55:66";
    private ReplacementServer server;
    /**
     * Set by openFromHome and kept so that later steps can pause and resume the same attendance
     * screen, after which it shows fresh data.
     */
    private ActivityController<AttendanceActivity> attendance;

    /**
     * Ends this test's REST calls so that a late answer cannot reach the next test.
     */
    @After
    public void endCalls() { AppServers.endCalls(); }

    @Before
    public void startServers() throws Exception {
        // The servers start once per run; later calls reset only the per-test state and return the
        // same server.
        server = AppServers.start();
        // each test gets new storage folders, while FileProvider keeps the first test's roots in a static cache
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Granted to the application up front, so permission checks for location, storage and
        // camera pass in every test.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** The device's GPS and network fix. */
    static void locateAt(double lat, double lon) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Both providers are enabled and fed the same fix, stamped with the current time, so
        // either source the app reads gives the same place.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location l = new Location(provider);
            l.setLatitude(lat);
            l.setLongitude(lon);
            l.setTime(System.currentTimeMillis());
            Shadows.shadowOf(lm).setProviderEnabled(provider, true);
            Shadows.shadowOf(lm).simulateLocation(l);
        }
    }

    static void connectWifi(String ssid, String bssid) {
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // A new WifiInfo with the given SSID and BSSID becomes the connection info, and wifi is
        // switched on.
        WifiInfo info = ShadowWifiInfo.newInstance();
        Shadows.shadowOf(info).setSSID(ssid);
        Shadows.shadowOf(info).setBSSID(bssid);
        Shadows.shadowOf(wm).setConnectionInfo(info);
        wm.setWifiEnabled(true);
    }

    /** Logs in, taps the home page's attendance card and waits until the screen has loaded. */
    AttendanceActivity openFromHome(String phone, String password) throws Exception {
        // fromHomeCard logs in and returns the intent that the home page's attendance card
        // started. The activity is then built from that intent rather than launched directly.
        Intent next = ProjectJobsTest.fromHomeCard(phone, password, HomePageScheduleInfoVo.class, R.id.root_view);
        assertEquals(AttendanceActivity.class.getName(), next.getComponent().getClassName());
        attendance = Robolectric.buildActivity(AttendanceActivity.class, next).setup();
        AttendanceActivity screen = attendance.get();
        // The screen counts as ready once the wifi and location checks are done, the clock batch
        // has arrived and the clock-in status text is filled.
        assertTrue(AppServers.await(() -> screen.wifiLoaded && screen.locationLoaded && screen.clockBatch != null
                && screen.mClockinStatusTag.getText().length() > 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle(); // the clock batch's roster check, posted with it
        return screen;
    }

    static void tap(View v) {
        // AppUtils.lastClickTime is zeroed before every click, so no earlier tap's time is in
        // place when the app reads it.
        AppUtils.lastClickTime = 0;
        v.performClick();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the activity that from started, asserts its class and opens it, so the test fails
        // if any other screen was started.
        Intent intent = StartJobsTest.nextScreen(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return StartJobsTest.open(type, intent);
    }

    static Dialog shownDialog() {
        // A dismissed dialog is still the latest one, so it counts only while isShowing; otherwise
        // the result is null.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    static void pickNearby(RecyclerView list, int position) {
        // Idling first lets the list lay out its rows. findViewHolderForAdapterPosition returns
        // null for a position with no bound row.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    static void writeJpeg(String path) throws Exception {
        // A 320x240 grey bitmap saved as JPEG at quality 90. The parent folders are made first,
        // since the path may lie in a folder that does not exist yet.
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    static JSONArray clockList() {
        // The app's offline clock queue is a JSON array under key json in the clockList
        // preferences; when absent it reads as an empty array.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("clockList", 0);
        try {
            return new JSONArray(prefs.getString("json", "[]"));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Takes a photo with the camera on the photo screen and waits for its watermark. */
    static void takePhoto(AttendancePhotoActivity photo) throws Exception {
        // The add button opens a HeadSelectDialog whose camera choice starts an image-capture
        // activity for a result. The test plays the camera's part by writing a JPEG to photoPath
        // before returning RESULT_OK.
        tap(photo.findViewById(R.id.att_photo_add));
        ((HeadSelectDialog) ShadowDialog.getLatestDialog()).cameraView.performClick();
        Intent camera = Shadows.shadowOf(photo).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        writeJpeg(photo.photoPath);
        Shadows.shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(AppServers.await(() -> photo.watermarkReady));
    }

    static String deadEndpoint() throws Exception {
        // Binds a free port and closes it on return, so the URL names a local port with nothing
        // listening, and connections to it fail.
        try (ServerSocket s = new ServerSocket(0)) {
            return "http://127.0.0.1:" + s.getLocalPort();
        }
    }

    /** Sets the active network (null: offline) and returns the one before. */
    static NetworkInfo setNetwork(NetworkInfo network) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The previous active network is returned so that the caller can put it back in a finally
        // block.
        NetworkInfo before = cm.getActiveNetworkInfo();
        Shadows.shadowOf(cm).setActiveNetworkInfo(network);
        return before;
    }

    @Test
    public void clockInThenOutOnTheOfficeWifiInRange() throws Exception {
        // At the office and on its wifi both checks pass, and the button offers the regular
        // clock-in.
        locateAt(OFFICE_LAT, OFFICE_LON);
        connectWifi("Lorrato-Office", OFFICE_BSSID);
        AttendanceActivity screen = openFromHome("13800000003", "Staff#2024b");
        assertEquals("已连接考勤网络：", screen.wifiStatus.getText().toString());
        assertEquals("已进入考勤范围：", screen.locationStatus.getText().toString());
        assertEquals("公司总部", screen.locationName.getText().toString());
        assertEquals("上班  09:00", screen.mClockinSchedule.getText().toString());
        assertEquals("上班打卡", screen.mClockStyle.getText().toString());

        tap(screen.attClockBtn);
        assertTrue(AppServers.await(() -> "已打卡".contentEquals(screen.mClockinStatusTag.getText())));
        assertEquals("下班打卡", screen.mClockStyle.getText().toString());
        tap(screen.attClockBtn);
        // Whether the early clock-out prompt appears depends on the time of day the test runs;
        // when it does appear, it is confirmed.
        if (shownDialog() instanceof CommonAlertDialog) ((CommonAlertDialog) shownDialog()).submitView.performClick();
        assertTrue(AppServers.await(() -> "已打卡".contentEquals(screen.mClockoffStautsTag.getText())));
        JsonObject record = server.find("attendance", "user_id", "1003");
        // The server stores times with seconds; the first five characters, hours and minutes, must
        // match what the screen shows.
        assertEquals(screen.mClockinTime.getText().toString(), record.get("start_daily_attendance").getAsString().substring(0, 5));
        assertEquals(screen.mClockoffTime.getText().toString(), record.get("finish_daily_attendance").getAsString().substring(0, 5));
    }

    @Test
    public void rangeAndWifiDecideBetweenClockingFlashingAndFieldSignIn() throws Exception {
        locateAt(OFFICE_LAT, OFFICE_LON);
        connectWifi("Guest", GUEST_BSSID);
        AttendanceActivity screen = openFromHome("13800000004", "Staff#2024c");
        assertEquals("未连接考勤网络：", screen.wifiStatus.getText().toString());
        assertEquals(View.VISIBLE, screen.wifiPhoto.getVisibility());
        assertFalse("外勤签到".contentEquals(screen.mClockStyle.getText()));
        tap(screen.attClockBtn);
        // In range but on the guest wifi, tapping does not clock; it animates the wifi icon
        // instead. Up to 20 main-looper tasks are run until that icon's alpha drops below 1, while
        // the location icon stays fully opaque.
        for (int frame = 0; frame < 20 && screen.wifiImg.getAlpha() == 1f; frame++) Shadows.shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(screen.wifiImg.getAlpha() < 1f);
        assertEquals(1f, screen.locationImg.getAlpha(), 0f);
        // No new screen, no dialog and an empty uuid together show that no clock was sent.
        assertNull(StartJobsTest.nextScreen(screen));
        assertNull(shownDialog());
        assertTrue(screen.uuid.isEmpty());

        // One degree of latitude is taken as 111.2 km, so north is one kilometre in degrees. 0.45
        // km north passes the screen's locRange check and 0.55 km does not.
        double north = 1 / 111.2;
        assertTrue(screen.getPresenter().isInRange(OFFICE_LAT + 0.45 * north, OFFICE_LON, screen.locRange));
        assertFalse(screen.getPresenter().isInRange(OFFICE_LAT + 0.55 * north, OFFICE_LON, screen.locRange));

        locateAt(CLIENT_LAT, CLIENT_LON);
        connectWifi("Guest", GUEST_BSSID);
        screen = openFromHome("13800000004", "Staff#2024c");
        // Out of range on the guest wifi, the button switches to field sign-in and opens the map
        // screen with from=1.
        assertEquals("未进入考勤范围：", screen.locationStatus.getText().toString());
        assertEquals("外勤签到", screen.mClockStyle.getText().toString());
        tap(screen.attClockBtn);
        Intent field = StartJobsTest.nextScreen(screen);
        assertEquals(AttendanceMapActivity.class.getName(), field.getComponent().getClassName());
        assertEquals(1, field.getIntExtra("from", 0));
    }

    @Test
    public void theDayBeforeCountsUntilFiveInTheMorning() throws Exception {
        StartJobsTest.logIn("13800000001", "Leader#2024");
        AttendanceActivity screen = StartJobsTest.open(AttendanceActivity.class, null);
        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.MARCH, 1, 4, 59, 0);
        // currentTime replaces the clock the screen uses, and before 05:00 the date is the day
        // before. A minute before five on the first of a month gives the leap-day end of February
        // and clocking is not allowed; a minute after five gives the same day. Half past midnight
        // on the first of January gives the last day of the previous year.
        screen.currentTime = c.getTimeInMillis();
        assertEquals("2024-02-29", screen.getCurrentDate());
        assertFalse(screen.isDateAllowed());
        c.set(2024, Calendar.MARCH, 1, 5, 1, 0);
        screen.currentTime = c.getTimeInMillis();
        assertEquals("2024-03-01", screen.getCurrentDate());
        assertTrue(screen.isDateAllowed());
        c.set(2025, Calendar.JANUARY, 1, 0, 30, 0);
        screen.currentTime = c.getTimeInMillis();
        assertEquals("2024-12-31", screen.getCurrentDate());
    }

    @Test
    public void anEarlyClockOutAsksFirst() throws Exception {
        locateAt(OFFICE_LAT, OFFICE_LON);
        connectWifi("Lorrato-Office", OFFICE_BSSID);
        AttendanceActivity screen = openFromHome("13800000001", "Leader#2024");
        Calendar afternoon = Calendar.getInstance();
        afternoon.set(Calendar.HOUR_OF_DAY, 17);
        // Moved to 17:00 with a start time already recorded, so the tap is a clock-out; the batch
        // time is set in seconds to match.
        screen.currentTime = afternoon.getTimeInMillis();
        screen.clockBatch.time = String.valueOf(screen.currentTime / 1000);
        screen.clockRecord = new ClockRecordVo();
        screen.clockRecord.start_daily_attendance = "09:00:00";
        screen.mClockBtnTime.setText("17:30:00");
        // The time checked is the one on the button. 17:30 brings the early clock-out prompt
        // quoting that time; cancelling closes it and nothing is sent.
        tap(screen.attClockBtn);
        CommonAlertDialog early = (CommonAlertDialog) shownDialog();
        assertEquals("确定要早退打卡吗？", early.titleView.getText().toString());
        assertEquals("打卡时间  17:30:00", early.contentView.getText().toString());
        early.cancelView.performClick();
        assertNull(shownDialog());
        assertTrue(screen.uuid.isEmpty());

        screen.mClockBtnTime.setText("18:30:00");
        // 18:30 goes through without the prompt, and the clock reaches the server with mac equal
        // to the screen's uuid.
        tap(screen.attClockBtn);
        assertFalse(shownDialog() instanceof CommonAlertDialog);
        assertTrue(AppServers.await(() -> !screen.uuid.isEmpty() && server.find("clocks", "mac", screen.uuid) != null));
    }

    @Test
    public void notOnTheRosterMockLocationAndAFailedClockAreTold() throws Exception {
        locateAt(OFFICE_LAT, OFFICE_LON);
        connectWifi("Lorrato-Office", OFFICE_BSSID);
        JsonObject user = server.find("users", "id", "1004");
        // Edits the server's own user record; the finally block restores it, since later tests use
        // the same server.
        user.addProperty("is_roster", false);
        try {
            AttendanceActivity screen = openFromHome("13800000004", "Staff#2024c");
            SingleDialog roster = (SingleDialog) shownDialog();
            assertEquals("你的花名册信息未录入系统，请联系管理员添加", roster.contentView.getText().toString());
            // The roster dialog cannot be cancelled, and its only button closes the attendance
            // screen.
            assertFalse(Shadows.shadowOf(roster).isCancelable());
            roster.buttonView.performClick();
            assertTrue(screen.isFinishing());
        } finally {
            user.addProperty("is_roster", true);
        }

        // With the mock-location setting on, the screen shows cheatDialog at once, and a clock
        // attempt then ends in illegalDialog.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "1");
        AttendanceActivity screen = openFromHome("13800000004", "Staff#2024c");
        assertEquals("检测到模拟定位，请关闭后再打卡", screen.cheatDialog.contentView.getText().toString());
        assertTrue(screen.cheatDialog.isShowing());
        tap(screen.attClockBtn);
        assertTrue(AppServers.await(() -> screen.illegalDialog != null && screen.illegalDialog.isShowing()));
        assertEquals("打卡异常，请稍后重试或联系管理员", screen.illegalDialog.contentView.getText().toString());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "0");

        String api = ServerConfig.apiBaseUrl;
        // With the API base on a dead port the clock request fails, which brings the failure
        // dialog with the retry text on its cancel button. Its submit button opens the photo
        // screen with type 1.
        ServerConfig.apiBaseUrl = deadEndpoint() + "/admin/";
        try {
            tap(screen.attClockBtn);
            assertTrue(AppServers.await(() -> shownDialog() instanceof CommonAlertDialog));
        } finally {
            ServerConfig.apiBaseUrl = api;
        }
        CommonAlertDialog failed = (CommonAlertDialog) shownDialog();
        assertEquals("打卡失败", failed.titleView.getText().toString());
        assertEquals("重试", failed.cancelView.getText().toString());
        failed.submitView.performClick();
        Intent photo = StartJobsTest.nextScreen(screen);
        assertEquals(AttendancePhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("1", photo.getStringExtra("type"));
    }

    @Test
    public void fieldSignInSendsAPlaceNearbyOrFoundByKeyword() throws Exception {
        locateAt(CLIENT_LAT, CLIENT_LON);
        connectWifi("Guest", GUEST_BSSID);
        AttendanceActivity screen = openFromHome("13800000003", "Staff#2024b");
        tap(screen.attClockBtn);
        AttendanceMapActivity map = next(screen, AttendanceMapActivity.class);
        // The map screen's permission result is delivered by hand with request code 18 granted,
        // after which nearby places load.
        map.onRequestPermissionsResult(18, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(AppServers.await(() -> !map.nearbyItems.isEmpty()));
        assertEquals("王府井客户中心", map.nearbyItems.get(0).getTitle());
        // The drawn circle has a radius of 500, and the first marker sits on the device's
        // latitude.
        assertEquals(500, map.aMap.circles.get(0).radius, 0);
        assertEquals(CLIENT_LAT, map.aMap.markers.get(0).position.latitude, 1e-9);
        tap(map.attendanceRight);
        // Submitting before a place is chosen only shows a toast.
        assertEquals("请选择打卡地址！", ShadowToast.getTextOfLatestToast());

        // Typing a keyword into the focused search box fills searchItems and shows the result
        // list; picking a result puts it first in nearbyItems.
        map.search_edit.requestFocus();
        map.search_edit.setText("书店");
        assertTrue(AppServers.await(() -> !map.searchItems.isEmpty()));
        assertEquals(View.VISIBLE, map.search_result_list.getVisibility());
        pickNearby(map.search_result_list, 0);
        assertEquals("王府井书店", map.nearbyItems.get(0).getTitle());
        tap(map.attendanceRight);
        // The field sign-in lands in the server's workOut records with type 2 and the chosen
        // place's name.
        assertTrue(AppServers.await(() -> server.find("workOut", "user_id", "1003") != null));
        JsonObject out = server.find("workOut", "user_id", "1003");
        assertEquals("王府井书店", out.get("name").getAsString());
        assertEquals("2", out.get("type").getAsString());
        // After success the screen posts message 0; 1.6 s of looper time later it has finished.
        assertTrue(AppServers.await(() -> map.handler.hasMessages(0)));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(map.isFinishing());

        // After a pause and resume, the attendance screen lists the field sign-in as the single
        // entry under mClockBeyond.
        attendance.pause().resume();
        assertTrue(AppServers.await(() -> screen.mClockBeyond.getChildCount() == 1));
        assertEquals("王府井书店", ((TextView) screen.mClockBeyond.findViewById(R.id.clockbeyond_loacaiton)).getText().toString());
    }

    @Test
    public void thePhotoScreensAddressPickerReturnsThePlace() throws Exception {
        locateAt(OFFICE_LAT, OFFICE_LON);
        connectWifi("Guest", GUEST_BSSID);
        AttendanceActivity screen = openFromHome("13800000003", "Staff#2024b");
        // wifiPhoto, visible in range on the guest wifi, opens the photo clock screen.
        tap(screen.wifiPhoto);
        AttendancePhotoActivity photo = next(screen, AttendancePhotoActivity.class);
        assertTrue(AppServers.await(() -> "公司总部".contentEquals(photo.photoLocation.getText())));
        tap(photo.findViewById(R.id.att_photo_location_re));
        Intent pick = Shadows.shadowOf(photo).getNextStartedActivityForResult().intent;
        // The photo screen opens the map for a result with from=0. The map then shows four nearby
        // places, and one must be picked before submitting.
        assertEquals(0, pick.getIntExtra("from", -1));
        AttendanceMapActivity map = StartJobsTest.open(AttendanceMapActivity.class, pick);
        assertTrue(AppServers.await(() -> map.nearbyItems.size() == 4));
        assertEquals(500, map.aMap.circles.get(0).radius, 0);
        tap(map.attendanceRight);
        assertEquals("请选择地址！", ShadowToast.getTextOfLatestToast());
        pickNearby(map.recyclerView, 2);
        tap(map.attendanceRight);
        assertTrue(map.isFinishing());
        // The picked place comes back in the result intent; handing it to the photo screen fills
        // in its place name and address.
        Intent picked = Shadows.shadowOf(map).getResultIntent();
        assertEquals("南池子小餐馆", picked.getStringExtra("poiName"));
        Shadows.shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, picked);
        assertEquals("南池子小餐馆", photo.photoLocation.getText().toString());
        assertEquals("北京市北京市东城区南池子大街20号", photo.photoAddress.getText().toString());
    }

    @Test
    public void photoClockUploadsTheWatermarkedPhotoAndSendsItsUrl() throws Exception {
        locateAt(OFFICE_LAT, OFFICE_LON);
        connectWifi("Guest", GUEST_BSSID);
        AttendanceActivity screen = openFromHome("13800000004", "Staff#2024c");
        tap(screen.wifiPhoto);
        AttendancePhotoActivity photo = next(screen, AttendancePhotoActivity.class);
        tap(photo.attendanceRight);
        // Without a photo, submitting only shows a warning toast.
        assertEquals("请上传照片！", ShadowToast.getTextOfLatestToast());

        takePhoto(photo);
        // photoTime holds the date and time to the second. The watermarked file lies under a water
        // folder, and after submitting the screen points photoPath at a copy under compress.
        assertTrue(photo.photoTime, photo.photoTime.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(photo.photoPath, photo.photoPath.contains("/lorrato/water/"));
        photo.memosEdit.setText("上午打卡");
        tap(photo.attendanceRight);
        assertTrue(AppServers.await(() -> server.find("clocks", "remarks", "上午打卡") != null));
        assertTrue(photo.photoPath, photo.photoPath.contains("/lorrato/compress/"));
        JsonObject clock = server.find("clocks", "remarks", "上午打卡");
        assertEquals("1", clock.get("type").getAsString());
        assertEquals("1004", clock.get("user_id").getAsString());
        // The image is stored in the OSS bucket under pictures/, and fetching that URL must return
        // a JPEG, checked by its first two bytes FF D8.
        assertTrue(clock.get("img").getAsString().startsWith(ServerConfig.ossBucketUrl + "pictures/"));
        try (InputStream in = new URL(clock.get("img").getAsString()).openStream()) {
            byte[] jpeg = in.readAllBytes();
            assertEquals((byte) 0xFF, jpeg[0]);
            assertEquals((byte) 0xD8, jpeg[1]);
        }
    }

    @Test
    public void fieldPhotoFromTheAlbumTakesItsExifTimeAndPlace() throws Exception {
        locateAt(CLIENT_LAT, CLIENT_LON);
        connectWifi("Guest", GUEST_BSSID);
        AttendanceActivity screen = openFromHome("13800000001", "Leader#2024");
        tap(screen.attClockBtn);
        AttendanceMapActivity map = next(screen, AttendanceMapActivity.class);
        tap(map.photo_attendance);
        Intent started = Shadows.shadowOf(map).getNextStartedActivityForResult().intent;
        AttendancePhotoActivity photo = StartJobsTest.open(AttendancePhotoActivity.class, started);
        // Opened from the map's photo button, the photo screen is in field mode, type 2.
        assertEquals("2", photo.attendanceType);

        File album = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_0001.jpg");
        writeJpeg(album.getPath());
        // The album file is given its own EXIF time and GPS position before it is picked.
        ExifInterface exif = new ExifInterface(album.getPath());
        exif.setAttribute(ExifInterface.TAG_DATETIME, "2026:03:02 10:15:00");
        exif.setLatLong(CLIENT_LAT, CLIENT_LON);
        exif.saveAttributes();
        tap(photo.findViewById(R.id.att_photo_add));
        ((HeadSelectDialog) ShadowDialog.getLatestDialog()).albumView.performClick();
        Intent pick = Shadows.shadowOf(photo).getNextStartedActivityForResult().intent;
        // The album pick returns a file URI. The watermark then carries the EXIF time exactly as
        // written and an address for the EXIF position.
        Shadows.shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(album)));
        assertTrue(AppServers.await(() -> photo.watermarkReady));
        assertEquals("2026:03:02 10:15:00", photo.photoTime);
        assertTrue(photo.addressText, photo.addressText.startsWith("北京市北京市东城区"));

        photo.memosEdit.setText("客户现场拍照");
        tap(photo.attendanceRight);
        assertTrue(AppServers.await(() -> server.find("workOut", "remarks", "客户现场拍照") != null));
        JsonObject out = server.find("workOut", "remarks", "客户现场拍照");
        assertEquals("2", out.get("type").getAsString());
        // The field photo is sent as a workOut record of type 2 with an OSS image URL, and after
        // its delayed message the screen finishes with RESULT_OK.
        assertTrue(out.get("img").getAsString().startsWith(ServerConfig.ossBucketUrl));
        assertTrue(AppServers.await(() -> photo.handler.hasMessages(0)));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(photo.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(photo).getResultCode());
    }

    @Test
    public void aClockCachedOfflineIsSentByTheRecordServiceOnceTheServerIsBack() throws Exception {
        locateAt(OFFICE_LAT, OFFICE_LON);
        connectWifi("Guest", GUEST_BSSID);
        AttendanceActivity screen = openFromHome("13800000001", "Leader#2024");
        tap(screen.wifiPhoto);
        AttendancePhotoActivity photo = next(screen, AttendancePhotoActivity.class);
        takePhoto(photo);
        photo.memosEdit.setText("离线打卡");
        String oss = ServerConfig.ossEndpoint;
        // Offline and with OSS on a dead port, the submit cannot upload, so the clock is queued
        // and cacheDialog is shown. The finally block restores both settings before the queue is
        // read.
        ServerConfig.ossEndpoint = deadEndpoint();
        NetworkInfo online = setNetwork(null);
        try {
            tap(photo.attendanceRight);
            assertTrue(AppServers.await(() -> photo.cacheDialog != null && photo.cacheDialog.isShowing()));
        } finally {
            ServerConfig.ossEndpoint = oss;
            setNetwork(online);
        }
        JSONObject cached = clockList().getJSONObject(0);
        assertEquals("离线打卡", cached.getString("memos"));

        // After a pause and resume of the attendance screen, the queued clock reaches the server
        // with attendance_time equal to the cached time, and the queue empties.
        attendance.pause().resume();
        assertTrue(AppServers.await(() -> server.find("clocks", "remarks", "离线打卡") != null && clockList().length() == 0));
        JsonObject clock = server.find("clocks", "remarks", "离线打卡");
        assertEquals(cached.getString("time"), clock.get("attendance_time").getAsString());
        assertTrue(clock.get("img").getAsString().startsWith(ServerConfig.ossBucketUrl + "pictures/"));
    }

    @Test
    public void theOfflineCacheKeepsAFailedClockAndDropsOtherDays() throws Exception {
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached.jpg");
        writeJpeg(shot.getPath());
        long now = System.currentTimeMillis() / 1000;
        // Two queued clocks share one photo: one is stamped now and the other exactly a day
        // earlier (86400 s).
        JSONArray list = new JSONArray()
                .put(new JSONObject().put("mac", "device-4").put("type", "1").put("photoPath", shot.getPath()).put("memos", "今天").put("time", String.valueOf(now)))
                .put(new JSONObject().put("mac", "device-4").put("type", "1").put("photoPath", shot.getPath()).put("memos", "昨天").put("time", String.valueOf(now - 86400)));
        // commit writes synchronously, so the queue is in place before login.
        RuntimeEnvironment.getApplication().getSharedPreferences("clockList", 0).edit().putString("json", list.toString()).commit();
        String oss = ServerConfig.ossEndpoint;
        // OSS is unreachable, so the upload of today's entry fails.
        ServerConfig.ossEndpoint = deadEndpoint();
        try {
            // AppServers.service returns the running record service, creating it if none exists;
            // the wait lasts until it has stopped itself.
            StartJobsTest.logIn("13800000004", "Staff#2024c");
            Service service = AppServers.service(AttendanceRecordService.class).get();
            assertTrue(AppServers.await(() -> Shadows.shadowOf(service).isStoppedBySelf()));
        } finally {
            ServerConfig.ossEndpoint = oss;
        }
        // Today's failed clock stays queued and unsent, and yesterday's entry is dropped.
        assertEquals(1, clockList().length());
        assertEquals("今天", clockList().getJSONObject(0).getString("memos"));
        assertNull(server.find("clocks", "remarks", "今天"));
    }

    @Test
    public void theWifiCheckShowsTheNetworkAndSendsFeedback() throws Exception {
        locateAt(OFFICE_LAT, OFFICE_LON);
        connectWifi("Guest", GUEST_BSSID);
        AttendanceActivity screen = openFromHome("13800000003", "Staff#2024b");
        tap(screen.wifiCheck);
        AttendanceWifiCheckActivity check = StartJobsTest.open(AttendanceWifiCheckActivity.class,
                Shadows.shadowOf(screen).getNextStartedActivityForResult().intent);
        // The check screen shows the current SSID and BSSID, and its first hint names the office
        // SSID.
        assertEquals("Guest", check.wifiName.getText().toString());
        assertEquals(GUEST_BSSID, check.wifiMac.getText().toString());
        assertEquals("打卡WiFi名称：Lorrato-Office，请前往手动切换网络。", check.wifiSolutions1.getText().toString());

        Spanned help = (Spanned) check.wifiSolutions2.getText();
        // Clicking the link span in the second hint sends wifi feedback. The server's record holds
        // the network's name and BSSID, and a success dialog follows whose confirm button opens
        // the photo screen.
        help.getSpans(0, help.length(), ClickableSpan.class)[0].onClick(check.wifiSolutions2);
        assertTrue(AppServers.await(() -> shownDialog() instanceof CommonAlertDialog));
        JsonObject feedback = server.find("wifiFeedback", "user_id", "1003");
        assertEquals("Guest", feedback.get("wifi_name").getAsString());
        assertEquals(GUEST_BSSID, feedback.get("wifi_macAddress").getAsString());
        CommonAlertDialog done = (CommonAlertDialog) shownDialog();
        assertEquals("反馈成功", done.contentView.getText().toString());
        done.submitView.performClick();
        assertNotNull(next(check, AttendancePhotoActivity.class));
    }
}
