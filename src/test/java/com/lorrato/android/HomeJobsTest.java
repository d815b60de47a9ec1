/*
 * Drives the signed-in home screen and the web container end to end, against servers that
 * AppServers starts before each test and whose calls it ends after each one. Each test logs in
 * through StartJobsTest, opens a screen, then steps Robolectric's main looper (idle, until,
 * repliesIn) so that network replies reach the UI in a known order. Cards, search results and
 * bridge calls are checked through the intents the app starts, the views laid out in its
 * RecyclerViews and dialogs, and the last URL loaded into the WebView, since every bridge callback
 * comes back to the page as a "javascript:" URL. Expected figures come straight from the server,
 * either through the index request or through find on the object AppServers.start returns.
 */
package com.lorrato.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorrato.android.activity.GroupWebProActivity;
import com.lorrato.android.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.network.ApiManager;
import app.network.ServerConfig;
import app.project.sublist.HomeFragment;
import app.project.sublist.HomePageFragment;
import app.util.CameraHelper;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @After
    public void endCalls() { AppServers.endCalls(); }

    @Before
    public void startServers() {
        AppServers.start();
    }

    /** Idles the main looper until the condition holds (10 s bound); runs no services, so the IM socket stays as it is. */
    static boolean until(BooleanSupplier done) throws Exception {
        // Counts a deadline in nanoseconds; each pass runs the queued main-looper work, then
        // sleeps 20 ms so background threads can post their replies. The condition is checked once
        // more at the end, so callers can assert on the result instead of timing out silently.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    static MainActivity main(String phone, String password) throws Exception {
        return StartJobsTest.open(MainActivity.class, StartJobsTest.logIn(phone, password));
    }

    static HomePageFragment homeTab(String phone, String password) throws Exception {
        MainActivity main = main(phone, password);
        // Needs more than two home cards before returning; the result of until is not checked
        // here, so a slow load shows up later as failing asserts.
        until(() -> main.homeFragment.homeItems.size() > 2);
        return main.homeFragment;
    }

    /** The list's row at position, laid out. */
    static View row(RecyclerView list, int position) {
        // The list is measured and laid out at a fixed 480×800 after scrolling, because a
        // RecyclerView binds no view holders until it is laid out, and
        // findViewHolderForAdapterPosition would then return null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is GONE or INVISIBLE adds nothing, and neither does anything under it, so
        // hidden labels never reach the expected lists.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        // Walks children depth-first in child order, so texts come out in layout order; buttons
        // and edit fields are TextViews and count too.
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Joins the texts of every adapter position in turn, so a header row and its results read
        // as one flat list.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) out.addAll(texts(row(list, i)));
        return out;
    }

    static Intent clicked(Activity from, View view) {
        // The click runs synchronously; the screen it started is then read through
        // StartJobsTest.nextScreen for the activity that was clicked in.
        view.performClick();
        return StartJobsTest.nextScreen(from);
    }

    static String screen(Intent intent) {
        // Turns a short class name such as ".activity.NoticeActivity" into "NoticeActivity", the
        // form the tests compare against.
        return intent.getComponent().getShortClassName().replace(".activity.", "");
    }

    static JsonObject index(String token) throws Exception {
        // Calls the index endpoint directly, bypassing the app, so the test's expected card
        // figures are the server's own "data" object for the same token.
        try (InputStream in = new URL(ServerConfig.apiBaseUrl + "app/index?access-token=" + token).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject().getAsJsonObject("data");
        }
    }

    static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        // Fakes a downward drag: a press at y=10, moves every 60 px from 60 to 900 (15 moves),
        // then a release at 900 one second later.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 900; y += 60) view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
        // Advances the looper clock by a second, so refresh work posted with a delay also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static GroupWebProActivity web(Intent intent) {
        return StartJobsTest.open(GroupWebProActivity.class, intent);
    }

    static String loaded(GroupWebProActivity page) {
        return shadowOf(page.fragment.webView).getLastLoadedUrl();
    }

    static HomeFragment.JsBridge bridge(GroupWebProActivity page) {
        // The page's bridge is the object registered under the JavaScript name "Android", cast so
        // the tests can call its methods as the page would.
        return (HomeFragment.JsBridge) shadowOf(page.fragment.webView).getJavascriptInterface("Android");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits, without running the main looper, until every REST reply has been handed to the app. */
    static void repliesIn() throws Exception {
        // Polls the OkHttp dispatcher up to 500 times at 20 ms (about 10 s) and never runs the
        // main looper, so replies stay queued until the test chooses to idle.
        for (int i = 0; i < 500 && ApiManager.getInstance().getDefaultClient().httpClient.dispatcher().runningCallsCount() > 0; i++) Thread.sleep(20);
    }

    /**
     * Leader account: one card per expected screen in that order, the project and customer figures
     * from the index reply, and the intent extras each sub-button sets. The staff account then
     * gets one card fewer and no schedule card.
     */
    @Test
    public void homeTabShowsTheAllowedCardsWithTheServersFiguresAndEachOpensItsScreen() throws Exception {
        HomePageFragment home = homeTab("13800000001", "Leader#2024");
        Activity main = home.getActivity();
        JsonObject index = index(TdApplication.getInstance().getToken()), project = index.getAsJsonObject("project");
        String[] screens = {"NoticeActivity", "AttendanceActivity", "ProjectListActivity", "ProjectSubListActivity", "CustomerListActivity", "GroupWebProActivity", "ConferenceApplyActivity"};
        assertEquals(screens.length, home.homeItems.size());
        // Clicks every card's row as a whole and checks the screen it opens, in card order.
        for (int i = 0; i < screens.length; i++) assertEquals(screens[i], screen(clicked(main, row(home.list, i))));

        assertTrue(texts(row(home.list, 0)).contains("技术部考勤制度更新"));
        View projects = row(home.list, 2);
        assertEquals(List.of(project.get("allProject").getAsString(), project.get("conductProject").getAsString(), project.get("finishProject").getAsString()),
                List.of(text(projects, R.id.pro_all), text(projects, R.id.pro_ing), text(projects, R.id.pro_finish)));
        // The project card's main area opens the first project in the index list with type 1.
        String first = project.getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
        Intent projectPage = clicked(main, projects.findViewById(R.id.homepage_style2_id2));
        assertEquals(1, projectPage.getIntExtra("type", 0));
        assertEquals(first, projectPage.getStringExtra("project_id"));
        // The in-progress figure opens the project list with timeline "3" and both the myPro and
        // abnormalPro flags set.
        Intent projectList = clicked(main, projects.findViewById(R.id.pro_ing_linear));
        assertEquals("3", projectList.getStringExtra("timeline"));
        assertTrue(projectList.getBooleanExtra("myPro", false) && projectList.getBooleanExtra("abnormalPro", false));
        assertEquals(index.getAsJsonObject("customer").get("distributionCustomer").getAsString(), text(row(home.list, 4), R.id.style4_pro_suspending));
        assertEquals(1, clicked(main, row(home.list, 4).findViewById(R.id.style4_distributed_already_linear)).getIntExtra("type", -1));
        // The sixth card opens the web container with an invoice-list URL built from wapBaseUrl
        // and the current token.
        assertEquals(ServerConfig.wapBaseUrl + "invoicelist?activeName=1&native=1&token=" + TdApplication.getInstance().getToken(),
                clicked(main, row(home.list, 5)).getStringExtra("url"));

        HomePageFragment staff = homeTab("13800000002", "Staff#2024a");
        assertFalse(staff.homeItems.stream().anyMatch(item -> item instanceof com.lorrato.android.entity.HomePageScheduleInfoVo));
        assertEquals(screens.length - 1, staff.homeItems.size());
    }

    static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /**
     * The login runs against the real server first; only the home screen's own load is then sent
     * to a local address that fails, and the base URL is restored in finally so the later pull and
     * other tests reach the server again.
     */
    @Test
    public void aFailedLoadLeavesTheTabEmptyAndAPullReloadsIt() throws Exception {
        Intent next = StartJobsTest.logIn("13800000003", "Staff#2024b");
        String api = ServerConfig.apiBaseUrl;
        ServerConfig.apiBaseUrl = "http://127.0.0.1:9/admin/";
        MainActivity main;
        try {
            main = StartJobsTest.open(MainActivity.class, next);
            // Waits for the failed calls to finish before idling, so their error handling has run
            // by the time the checks look at the empty list and the visible loading layout.
            repliesIn();
            idle();
            assertEquals(0, main.homeFragment.homeItems.size());
            assertEquals(View.VISIBLE, main.homeFragment.loadingLayout.getVisibility());
        } finally {
            ServerConfig.apiBaseUrl = api;
        }
        HomePageFragment home = main.homeFragment;
        // After the pull, the list fills with seven cards and the loading layout is hidden.
        pull(home.refreshList);
        assertTrue(until(() -> home.homeItems.size() == 7));
        assertEquals(View.GONE, home.loadingLayout.getVisibility());
    }

    /**
     * Search hides the tab bar. The first query's reply is fetched but left on the main looper
     * while a second query is typed, and the one task then run leaves the results empty. In the
     * end the list holds only the second query's groups.
     */
    @Test
    public void homeSearchGroupsTheServersResultsOpensThemAndDropsALateReply() throws Exception {
        HomePageFragment home = homeTab("13800000002", "Staff#2024a");
        MainActivity main = (MainActivity) home.getActivity();
        home.searchButton.performClick();
        assertEquals(View.GONE, main.mTabLayout.getVisibility());
        idle();
        home.searchEdit.setText("南方");
        repliesIn();
        home.searchEdit.setText("金融");
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(0, home.resultList.getAdapter().getItemCount());
        assertTrue(until(() -> home.searchResults.size() == 6));
        // Rows alternate between a group header and its single hit, so position 1 is the project
        // and position 5 is the customer.
        assertEquals(List.of("项目", "供应链金融系统", "事项", "供应链金融系统合同付款审批", "客户", "东方金融集团"), rows(home.resultList));

        Intent project = clicked(main, row(home.resultList, 1).findViewById(R.id.homepage_result_item_text));
        assertEquals("GroupWebProActivity", screen(project));
        assertEquals(1, project.getIntExtra("type", 0));
        assertEquals(AppServers.start().find("projects", "name", "供应链金融系统").get("id").getAsString(), project.getStringExtra("project_id"));
        Intent customer = clicked(main, row(home.resultList, 5).findViewById(R.id.homepage_result_item_text));
        JsonObject c = AppServers.start().find("customers", "company_name", "东方金融集团");
        // The customer URL carries memberid, id and the Uri-encoded member_company, which becomes
        // an empty string when the record has none.
        assertEquals(ServerConfig.wapBaseUrl + "customerdetails?mid=" + c.get("memberid").getAsString() + "&id=" + c.get("id").getAsString()
                + "&member_company=" + Uri.encode(c.has("member_company") ? c.get("member_company").getAsString() : "") + "&native=1&token="
                + TdApplication.getInstance().getToken(), customer.getStringExtra("url"));

        // Clearing the query empties the results at once; cancel then brings the tab bar back.
        home.searchEdit.setText("");
        assertEquals(0, home.resultList.getAdapter().getItemCount());
        home.cancelButton.performClick();
        assertEquals(View.VISIBLE, main.mTabLayout.getVisibility());
    }

    /**
     * The web container loads a given url extra unchanged. For a project it builds a page from
     * flow_stage, and type 2 or 3 gives the files or log page. With no extras it opens home with
     * the token and registers the bridge.
     */
    @Test
    public void webContainerLoadsTheUrlTheProjectStageTheFilesAndLogPagesAndTheHomePage() throws Exception {
        HomePageFragment home = homeTab("13800000001", "Leader#2024");
        String token = TdApplication.getInstance().getToken(), wap = ServerConfig.wapBaseUrl;
        Intent invoice = clicked(home.getActivity(), row(home.list, 5));
        assertEquals(invoice.getStringExtra("url"), loaded(web(invoice)));

        GroupWebProActivity stage = web(clicked(home.getActivity(), row(home.list, 2).findViewById(R.id.homepage_style2_id2)));
        JsonObject p = AppServers.start().find("projects", "id", "1");
        String[] pages = {"", "requireform", "contractsigning", "projectimplementation", "projectclosure"};
        // The stage URL is only checked once it carries "&native=1", so the test waits for the
        // container to load the project's page.
        assertTrue(until(() -> String.valueOf(loaded(stage)).contains("&native=1")));
        // pages is indexed by flow_stage: a stage of 2, for example, loads
        // "contractsigning?id=1&token=…&type=1&name=<project name>&native=1".
        assertEquals(wap + pages[p.get("flow_stage").getAsInt()] + "?id=1&token=" + token + "&type=1&name=" + p.get("name").getAsString() + "&native=1", loaded(stage));

        Intent files = new Intent(home.getActivity(), GroupWebProActivity.class).putExtra("project_id", "1").putExtra("type", 2);
        assertEquals(wap + "projectfiles?id=1&token=" + token + "&type=1&name=项目资料&native=1", loaded(web(files)));
        assertEquals(wap + "projectlog?id=1&token=" + token + "&type=1&name=项目日志&native=1", loaded(web(files.putExtra("type", 3))));
        GroupWebProActivity start = web(new Intent(home.getActivity(), GroupWebProActivity.class));
        assertEquals(wap + "home?token=" + token, loaded(start));
        assertNotNull(bridge(start));
    }

    static GroupWebProActivity page(String phone, String password) throws Exception {
        StartJobsTest.logIn(phone, password);
        // Logs in first so the page and its bridge use the new session, then opens the container
        // straight at the wap home URL.
        return web(new Intent(RuntimeEnvironment.getApplication(), GroupWebProActivity.class).putExtra("url", ServerConfig.wapBaseUrl + "home"));
    }

    static TextView withText(View view, String text) {
        // Depth-first search for a TextView whose text equals the given one exactly; it returns
        // the first match in child order, or null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static View latestDialogView() {
        // The latest dialog's decor view, so buttons can be found by id or by their text.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Date, sheet and two-column pickers answer through the callback named in their JSON with the
     * given flag. An empty option list only shows a toast. Person cards open a screen chosen by
     * uid and userType.
     */
    @Test
    public void bridgePickersHandTheChoiceBackAndPersonCardsOpenByUserType() throws Exception {
        GroupWebProActivity page = page("13800000001", "Leader#2024");
        HomeFragment.JsBridge js = bridge(page);
        long before = System.currentTimeMillis() / 1000;
        js.phone_datePickerShow("{\"text\":\"start\",\"callback\":\"onDate\",\"dataType\":\"day\"}");
        idle();
        withText(latestDialogView(), page.getString(android.R.string.ok)).performClick();
        assertTrue(loaded(page).startsWith("javascript:onDate(JSON.stringify({\"flag\":\"start\",\"dateStr\":"));
        // Every non-digit is stripped, so only the digits of dateStr remain, and they must read as
        // a number no smaller than the time in seconds taken before the call.
        assertTrue(Long.parseLong(loaded(page).replaceAll("\\D", "")) >= before);

        js.phone_showCustomSheetAlert("{\"flag\":\"level\",\"callback\":\"onPick\",\"text\":[{\"name\":\"A级\",\"id\":\"1\"},{\"name\":\"B级\",\"id\":\"2\"}]}");
        idle();
        Dialog options = ShadowDialog.getLatestDialog();
        row(options.findViewById(R.id.option_recyclerview), 1).findViewById(R.id.option_name).performClick();
        // Picking the second option hands back its id "2" and dismisses the sheet.
        assertEquals("javascript:onPick(JSON.stringify({\"flag\":\"level\",\"id\":\"2\"}))", loaded(page));
        assertFalse(options.isShowing());
        js.phone_showCitySelectView("{\"flag\":\"city\",\"callback\":\"onPick\",\"text\":[]}");
        idle();
        assertEquals("没有可选择项！", ShadowToast.getTextOfLatestToast());
        js.phone_showCooperationAlertView("{\"flag\":\"area\",\"callback\":\"onArea\",\"text\":[[{\"name\":\"北京\",\"id\":\"11\"}],[{\"name\":\"朝阳\",\"id\":\"105\"}]]}");
        idle();
        withText(latestDialogView(), page.getString(android.R.string.ok)).performClick();
        // Choices from both columns come back as one comma-joined id, "11,105".
        assertEquals("javascript:onArea(JSON.stringify({\"flag\":\"area\",\"id\":\"11,105\"}))", loaded(page));

        String[][] cards = {{"1001", "2", "SettingCardActivity"}, {"1002", "2", "WorkCardActvity"}, {"301", "1", "ClientCardActivity"}};
        for (String[] c : cards) {
            js.phone_showPersonCard("{\"uid\":\"" + c[0] + "\",\"userType\":\"" + c[1] + "\"}");
            idle();
            Intent card = StartJobsTest.nextScreen(page);
            assertEquals(c[2], screen(card));
            // The extras are only checked for the card screens; the SettingCardActivity case is
            // checked only by which screen opens.
            if (!c[2].startsWith("Setting")) assertArrayEquals(new String[]{c[0], c[1]}, new String[]{card.getStringExtra("userId"), card.getStringExtra("userType")});
        }
    }

    /** Answers the camera, album and crop screens the page's request opened, as they would, until none is left. */
    static void answerPictureScreens(GroupWebProActivity page) throws Exception {
        ShadowActivity shadow = shadowOf(page);
        // Each answer is fed back with receiveResult and the looper idled, so any screen the app
        // starts in reply, such as the crop after a capture, is picked up by the next pass.
        for (ShadowActivity.IntentForResult asked; (asked = shadow.getNextStartedActivityForResult()) != null; ) {
            Intent data = new Intent();
            // A crop answer leaves the bytes {1, 2, 3} at CameraHelper's photoPath; an album
            // answer returns a file URI; any other request gets an empty result.
            if (asked.requestCode == CameraHelper.REQUEST_CROP) Files.write(new File(CameraHelper.getInstance().photoPath).toPath(), new byte[]{1, 2, 3});
            else if (asked.requestCode == CameraHelper.REQUEST_ALBUM) data.setData(Uri.fromFile(new File(page.getFilesDir(), "picked.jpg")));
            shadow.receiveResult(asked.intent, Activity.RESULT_OK, data);
            idle();
        }
    }

    /**
     * The camera, album and action-sheet routes each end in a callback carrying an image URL under
     * IMAGE_URL + "pictures/", and that URL serves back exactly the bytes written for the crop
     * answer.
     */
    @Test
    public void bridgePictureCallsUploadThroughTheObjectStoreAndHandTheUrlBack() throws Exception {
        GroupWebProActivity page = page("13800000003", "Staff#2024b");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HomeFragment.JsBridge js = bridge(page);
        String[] calls = {"camera", "album", "sheet"};
        for (String call : calls) {
            String json = "{\"callback\":\"onImage\",\"other\":\"" + call + "\",\"text\":\"0,1\"}";
            if (call.equals("camera")) js.phone_openCamera(json);
            if (call.equals("album")) {
                js.phone_openPhotoImage(json);
                idle(); // the system answers at once: the storage permissions can't be granted on this SDK
                ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
                // Answers the permission request with whatever checkSelfPermission reports for
                // each permission, as the system would.
                page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                        Arrays.stream(asked.requestedPermissions).mapToInt(page::checkSelfPermission).toArray());
            }
            if (call.equals("sheet")) {
                js.phone_showOriginalSheetAlert(json);
                idle();
                latestDialogView().findViewById(R.id.album_option).performClick();
            }
            idle();
            answerPictureScreens(page);
            assertTrue(call, until(() -> String.valueOf(loaded(page)).startsWith("javascript:onImage('" + ServerConfig.IMAGE_URL + "pictures/")));
            // Strips the "javascript:onImage('" prefix and the closing "')" to leave the bare
            // image URL.
            String url = loaded(page).replaceAll("^javascript:onImage\\('|'\\)$", "");
            try (InputStream in = new URL(url).openStream()) {
                assertArrayEquals(new byte[]{1, 2, 3}, in.readAllBytes());
            }
            // Resets the last loaded URL, so the next route's wait can't match this route's
            // callback.
            page.fragment.webView.loadUrl("about:blank");
        }
    }

    /**
     * Covers dialing, file preview and the group chat jump, alert callbacks, toasts, the image
     * dialog, time and status-height callbacks, the mail chooser, the attendance screen and
     * closing the page, then the tab-bar calls from a HomeFragment inside MainActivity.
     */
    @Test
    public void bridgeCallsDialPreviewOpenTheChatShowTheAlertsAndHideTheShellsTabs() throws Exception {
        GroupWebProActivity page = page("13800000001", "Leader#2024");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeFragment.JsBridge js = bridge(page);
        js.phone_callPhoneNum("{\"phoneNum\":\"13800000002\"}");
        idle();
        latestDialogView().findViewById(R.id.phone_call).performClick();
        Intent call = StartJobsTest.nextScreen(page);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());

        js.phone_filePreview("{\"urlStr\":\"/files/plan.pdf\"}");
        idle();
        Intent preview = StartJobsTest.nextScreen(page);
        assertEquals("FilePreviewActivity", screen(preview));
        // The preview screen gets the whole JSON argument as filePath, not just the urlStr value.
        assertEquals("{\"urlStr\":\"/files/plan.pdf\"}", preview.getStringExtra("filePath"));

        js.phone_jumpToIMGroupRoom("{\"type\":\"2\",\"test\":{\"id\":\"9\",\"project_id\":\"1\",\"remark\":\"智慧园区平台\"}}");
        idle();
        Intent chat = StartJobsTest.nextScreen(page);
        assertEquals("ChatActivity", screen(chat));
        // The chat screen gets the nested test object's id, project_id and remark, with the outer
        // type as ftype.
        assertEquals(List.of("9", "2", "1", "智慧园区平台"), List.of(chat.getStringExtra("fwuid"), chat.getStringExtra("ftype"), chat.getStringExtra("projectId"), chat.getStringExtra("title")));

        js.phone_showCommonAlert("{\"callback\":\"onOk\",\"title\":\"提示\",\"message\":\"确定提交？\",\"cancelStr\":\"取消\",\"confirmStr\":\"确定\"}");
        idle();
        assertNotNull(withText(latestDialogView(), "确定提交？"));
        latestDialogView().findViewById(R.id.submit).performClick();
        assertEquals("javascript:onOk()", loaded(page));
        js.phone_show_iOS_CommonAlert("{\"callback\":\"onSure\"}");
        idle();
        latestDialogView().findViewById(R.id.plan_call).performClick();
        assertEquals("javascript:onSure()", loaded(page));
        js.phone_show_confirmContract("{\"callback\":\"onLock\"}");
        idle();
        latestDialogView().findViewById(R.id.submit).performClick();
        assertEquals("javascript:onLock()", loaded(page));
        js.phone_showPaySuccessAlert("{\"title\":\"收款成功\",\"detailTitle\":\"服务费已到账\"}");
        idle();
        assertNotNull(withText(latestDialogView(), "收款成功"));
        js.phone_showSuccess("{\"text\":\"保存成功\"}");
        idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        js.phone_showError("{\"text\":\"保存失败\"}");
        idle();
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());

        js.phone_show_bigImageView(ServerConfig.wapBaseUrl + "plan.png");
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof app.dialog.ImageDialog && ShadowDialog.getLatestDialog().isShowing());
        js.phone_show_time_alert("{\"text\":\"end\",\"callback\":\"onTime\"}");
        idle();
        withText(latestDialogView(), page.getString(android.R.string.ok)).performClick();
        assertTrue(loaded(page).startsWith("javascript:onTime(JSON.stringify({\"flag\":\"end\",\"dateStr\":"));
        js.phone_getStatusHeight("{\"callback\":\"onHeight\"}");
        idle();
        assertTrue(loaded(page).matches("javascript:onHeight\\(\\d+\\)"));
        js.phone_jumpToEmail("{\"email\":\"staff@example.com\"}");
        idle();
        // The started intent wraps the mail intent in EXTRA_INTENT, so the address is read from
        // the inner intent.
        Intent mail = StartJobsTest.nextScreen(page).getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"staff@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        js.phone_show_Attendance("");
        idle();
        assertEquals("AttendanceActivity", screen(StartJobsTest.nextScreen(page)));
        js.phone_popToLastController("");
        idle();
        assertTrue(page.isFinishing());

        MainActivity main = StartJobsTest.open(MainActivity.class, null);
        HomeFragment shellPage = new HomeFragment();
        // commitNow attaches the fragment at once, so its webView and bridge exist when they are
        // read on the next line.
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_fragment, shellPage).commitNow();
        HomeFragment.JsBridge shellJs = (HomeFragment.JsBridge) shadowOf(shellPage.webView).getJavascriptInterface("Android");
        shellJs.phone_tabBarHide("");
        idle();
        // The shell fragment's bridge hides and shows MainActivity's tab layout.
        assertEquals(View.GONE, main.mTabLayout.getVisibility());
        shellJs.phone_tabBarShow("");
        idle();
        assertEquals(View.VISIBLE, main.mTabLayout.getVisibility());
    }
}
