/*
 * Drives the customer, project, sub-project, follow-up assistant and operator screens under
 * Robolectric against the replacement servers started before each test. The tests check the rows
 * shown, the URLs and extras of the screens that clicks open, and how searches, filter dialogs and
 * paging change a list. Shared helpers do the work: fromHomeCard logs in and clicks a home card,
 * row and showsOnly poll the server-fed lists through AppServers.await, shown and view walk the
 * view tree for visible texts, tap clicks texts in the top dialog, and opened checks and reads the
 * next started intent. Tests that edit server records in place undo the edits in finally blocks,
 * so later tests see the seeded data again.
 */
package com.lorrato.android;

import android.net.Uri;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorrato.android.activity.ClientCardActivity;
import com.lorrato.android.activity.CustomerListActivity;
import com.lorrato.android.activity.GroupWebProActivity;
import com.lorrato.android.activity.MainActivity;
import com.lorrato.android.activity.ProListTrackActivity;
import com.lorrato.android.activity.ProListTrackDetailActivity;
import com.lorrato.android.activity.ProjectListActivity;
import com.lorrato.android.activity.ProjectSubListActivity;
import com.lorrato.android.activity.ProjectSubListOperatorActivity;
import com.lorrato.android.custom.PullToRefreshList;
import com.lorrato.android.entity.HomePageCustomerVo;
import com.lorrato.android.entity.HomePageProjectVo;
import com.lorrato.android.entity.HomePageSubProjectVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.dialog.IgnoreTrackDialog;
import app.network.ServerConfig;
import app.project.sublist.CustomerListFragment;
import stubserver.ReplacementServer;

/** Customers and projects (J24-J28) from the home cards, against the replacement servers; then the filter and list rules. */
@RunWith(RobolectricTestRunner.class)
public class ProjectJobsTest {

    @After
    public void endCalls() { AppServers.endCalls(); }

    @Before
    public void startServers() {
        // The same AppServers.start call is also used inside tests to get the server object whose
        // records they read and edit.
        AppServers.start();
    }

    /** The home tab of a seeded user, and the card showing the given home item type, clicked at the view id. */
    static Intent fromHomeCard(String phone, String password, Class<?> card, int id) throws Exception {
        // Logs in with the given account and opens MainActivity with the intent the login returns.
        MainActivity main = StartJobsTest.open(MainActivity.class, StartJobsTest.logIn(phone, password));
        // Home items come from the server asynchronously, so this waits until one of them is an
        // instance of the card class. Without the wait, the search loop below could run past the
        // end of the list.
        AppServers.await(() -> main.homeFragment.homeItems.stream().anyMatch(card::isInstance));
        RecyclerView list = main.homeFragment.list;
        // Linear search for the first matching item: if items 0 and 1 are other types and item 2
        // matches, position ends at 2.
        int position = 0;
        while (!card.isInstance(main.homeFragment.homeItems.get(position))) position++;
        // Measuring and laying the list out at 480x800 after the scroll binds a holder at that
        // position. findViewHolderForAdapterPosition returns null for positions that are not laid
        // out.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        // Returns the intent the click started, which callers pass to StartJobsTest.open as the
        // next screen.
        return StartJobsTest.nextScreen(main);
    }

    /** The texts shown in the view. */
    static List<String> shown(View view) {
        // Depth-first walk in child order, so the texts keep their on-screen order, which the
        // operator test relies on. A TextView is skipped when isShown is false, that is when it or
        // any ancestor is not visible.
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(shown(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    static RecyclerView list(Activity screen, int id) {
        // The id must name a PullToRefreshList, or the cast fails. Returns the RecyclerView it
        // wraps.
        return ((PullToRefreshList) screen.findViewById(id)).getList();
    }

    /** The list's row showing the text, once the reply has arrived. */
    static View row(RecyclerView list, String text) throws Exception {
        // A one-element array, because the lambda cannot assign a local variable. It holds the
        // first matching row.
        View[] row = new View[1];
        AppServers.await(() -> {
            // Only attached children are scanned, not all adapter items. A row matches when one of
            // its shown texts equals the text exactly; a substring is not enough.
            for (int i = 0; i < list.getChildCount() && row[0] == null; i++) if (shown(list.getChildAt(i)).contains(text)) row[0] = list.getChildAt(i);
            return row[0] != null;
        });
        // The result of await is not checked here, so the caller gets null if no row ever matched.
        return row[0];
    }

    static boolean showsOnly(RecyclerView list, String text, String... gone) throws Exception {
        // Holds once the text is shown and none of the gone texts are, each compared as a whole
        // text. With gone = B, C, the texts A, X pass but A, C do not.
        return AppServers.await(() -> shown(list).contains(text) && shown(list).stream().noneMatch(List.of(gone)::contains));
    }

    /** Clicks each visible text in the top dialog (inside the view with the id, if one is given). */
    static void tap(int id, String... texts) throws Exception {
        // The top dialog is looked up again for each text, because a click may change the dialog
        // or open another one on top.
        for (String text : texts) {
            View[] in = new View[1];
            AppServers.await(() -> {
                // Only dialogs still showing count, and the last one shown is taken as the top.
                List<Dialog> open = ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).toList();
                View root = open.get(open.size() - 1).getWindow().getDecorView();
                // An id of 0 searches the whole dialog. Otherwise only the view with that id is
                // searched, so a text that appears twice, such as the "all" choice in both the
                // status and progress recyclers, is clicked in the intended place.
                in[0] = id == 0 ? root : root.findViewById(id);
                return view(in[0], text) != null;
            });
            view(in[0], text).performClick();
        }
    }

    static View view(View root, String text) {
        // Returns the first visible TextView with exactly this text in depth-first order, or null
        // if there is none.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View found = view(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static String opened(Activity from, Class<?> screen, String extra) {
        Intent next = StartJobsTest.nextScreen(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // A missing extra name returns null without reading the extras. String.valueOf turns an
        // int extra into its digits and an absent extra into the string "null".
        return extra == null ? null : String.valueOf(next.getExtras().get(extra));
    }

    static String wap(String page) {
        return ServerConfig.wapBaseUrl + page;
    }

    static String token() {
        // Appended after a page's own query. For example, wap("projectremarkslist?id=1") + token()
        // gives the base URL, then the page, then "&native=1&token=" and the current token. URLs
        // that put native elsewhere are built by hand in the tests.
        return "&native=1&token=" + TdApplication.getInstance().getToken();
    }

    @Test
    public void customerAllocationListsByAeStatusSearchesAndOpensTheRowPages() throws Exception {
        // Opens the customer list from the clickable area of the home customer card.
        Intent intent = fromHomeCard("13800000001", "Leader#2024", HomePageCustomerVo.class, R.id.style4_pro_suspending_linear);
        CustomerListActivity screen = StartJobsTest.open(CustomerListActivity.class, intent);
        // pull_list is the first tab, customers still to assign, and pull_list2 is the second tab,
        // assigned customers.
        RecyclerView toAssign = list(screen, R.id.pull_list), assigned = list(screen, R.id.pull_list2);
        View energy = row(toAssign, "西部能源有限公司");
        assertTrue(shown(energy).containsAll(List.of("能源", "四川成都市", "45万", "创建时间：2024.05.01", "分配")));
        assertTrue(shown(row(toAssign, "南方零售股份")).contains("信息技术"));
        // These two companies appear later under the assigned tab, so their absence shows that the
        // tabs are split.
        assertFalse(shown(toAssign).contains("华北制造有限公司") || shown(toAssign).contains("东方金融集团"));
        // The tab's count label matches the two to-assign rows found above.
        assertEquals("2", screen.customer_list1_count.getText().toString());

        // Each of the row's three click targets starts a different screen. opened consumes each
        // intent in turn, so every check sees only the screen from its own click.
        energy.findViewById(R.id.costomer_contact).performClick();
        assertEquals("304", opened(screen, ClientCardActivity.class, "userId"));
        energy.findViewById(R.id.costomer_dispatch).performClick();
        assertEquals(wap("changecustomermanager?id=304&mid=304" + token()), opened(screen, GroupWebProActivity.class, "url"));
        energy.performClick();
        // The company name is URL-encoded with Uri.encode, so the expected URL is built the same
        // way.
        assertEquals(wap("customerdetails?mid=304&id=304&member_company=" + Uri.encode("西部能源有限公司") + token()), opened(screen, GroupWebProActivity.class, "url"));

        screen.customer_list_tab.getTabAt(1).select();
        assertTrue(shown(row(assigned, "东方金融集团")).containsAll(List.of("金融", "陈静", "300万")));
        // Typing in the search box filters the assigned tab. showsOnly waits for the matching row
        // to stay while the other one goes.
        screen.customer_list_search.setText("华北");
        assertTrue(showsOnly(assigned, "华北制造有限公司", "东方金融集团"));
        row(assigned, "华北制造有限公司").findViewById(R.id.costomer_modify).performClick();
        assertEquals(wap("customerdetails?mid=301&id=301&member_company=" + Uri.encode("华北制造有限公司") + token()), opened(screen, GroupWebProActivity.class, "url"));
    }

    @Test
    public void myProjectsListSearchesAndOpenTheProjectItsRemarksTraceAndTheFollowUpAssistant() throws Exception {
        Intent intent = fromHomeCard("13800000001", "Leader#2024", HomePageProjectVo.class, R.id.pro_all_linear);
        ProjectListActivity screen = StartJobsTest.open(ProjectListActivity.class, intent);
        RecyclerView projects = list(screen, R.id.pull_list);
        View park = row(projects, "智慧园区平台");
        // Shows the project's number, its stage and its customer.
        assertTrue(shown(park).containsAll(List.of("P2024001", "方案设计", "华北制造有限公司")));
        assertTrue(showsOnly(projects, "智慧园区平台", "门店数字化改造", "供应链金融系统"));

        park.performClick();
        // A row click starts a screen with an int extra "type" of 1 and a string extra
        // "project_id", not a wap URL.
        Intent web = StartJobsTest.nextScreen(screen);
        assertEquals(1, web.getIntExtra("type", 0));
        assertEquals("1", web.getStringExtra("project_id"));
        park.findViewById(R.id.pro_item_mark).performClick();
        assertEquals(wap("projectremarkslist?id=1" + token()), opened(screen, GroupWebProActivity.class, "url"));
        park.findViewById(R.id.pro_item_trace).performClick();
        assertEquals(wap("trackingActivityList?project_id=1" + token()), opened(screen, GroupWebProActivity.class, "url"));

        screen.pro_list_search.setText("门店");
        // A search with no match leaves the fragment's items empty and the count label at "0".
        // Both are polled, because the reply arrives asynchronously.
        assertTrue(AppServers.await(() -> screen.myProjectFragment.items.isEmpty() && screen.pro_list1_count.getText().toString().equals("0")));
        // The track icon opens the follow-up assistant; only the target class is checked.
        screen.findViewById(R.id.pro_track_img).performClick();
        opened(screen, ProListTrackActivity.class, null);

        // The second home-card area opens the same list with another status, which shows the
        // finished project along with the others.
        ProjectListActivity finished = StartJobsTest.open(ProjectListActivity.class,
                fromHomeCard("13800000001", "Leader#2024", HomePageProjectVo.class, R.id.pro_finish_linear));
        assertTrue(showsOnly(list(finished, R.id.pull_list), "客服热线升级", "智慧园区平台", "门店数字化改造"));
        // the answer for the status left behind is not taken for the next one's first page
        finished.onConfirm("5", "", "");
        // Lets the replies to the first confirm come in before the status is switched.
        HomeJobsTest.repliesIn();
        finished.onConfirm("1,2,3", "", "");
        assertTrue(showsOnly(list(finished, R.id.pull_list), "智慧园区平台", "客服热线升级", "门店数字化改造"));
    }

    static boolean ignored(String overdueId) {
        // Reads the overdue record straight from the server's data; the string "1" in its ignored
        // field counts as ignored.
        return "1".equals(AppServers.start().find("overdue", "id", overdueId).get("ignored").getAsString());
    }

    @Test
    public void theFollowUpAssistantListsOverdueKindsAndIgnoringRemovesTheProject() throws Exception {
        StartJobsTest.logIn("13800000002", "Staff#2024a");
        // Moving overdue record 2 to type "1" puts both records under the same kind. The finally
        // block restores type "2" and clears the ignored flags on both records, so later tests
        // start from the seeded state.
        JsonObject delivery = AppServers.start().find("overdue", "id", "2");
        delivery.addProperty("type", "1");
        try {
            ProListTrackActivity kinds = StartJobsTest.open(ProListTrackActivity.class, new Intent());
            RecyclerView kindList = list(kinds, R.id.pull_list);
            // Because record 2 moved kinds, the other kind's row now shows a count of 0.
            assertTrue(shown(row(kindList, "交付逾期")).contains("0"));
            row(kindList, "跟进逾期").performClick();
            Intent next = StartJobsTest.nextScreen(kinds);
            // The kind row opens the detail screen with the kind as the string extra "type".
            assertEquals("1", next.getStringExtra("type"));
            ProListTrackDetailActivity detail = StartJobsTest.open(ProListTrackDetailActivity.class, next);
            RecyclerView late = list(detail, R.id.pull_list);
            assertTrue(shown(row(late, "智慧园区平台")).containsAll(List.of("已逾期5天", "华北制造有限公司")));
            assertEquals("跟进逾期", detail.attendance_action.getText().toString());

            row(late, "智慧园区平台").findViewById(R.id.pro_trace_ignore).performClick();
            Dialog ask = ShadowDialog.getLatestDialog();
            // Checks the don't-ask-again box before confirming. This is why the second ignore
            // below shows no dialog.
            ask.findViewById(R.id.no_tip).performClick();
            ask.findViewById(R.id.submit).performClick();
            assertTrue(showsOnly(late, "供应链金融系统", "智慧园区平台"));
            assertTrue(AppServers.await(() -> ignored("1")));

            row(late, "供应链金融系统").findViewById(R.id.pro_trace_ignore).performClick();
            // Still one IgnoreTrackDialog: the second ignore went through without opening a
            // dialog.
            assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(IgnoreTrackDialog.class::isInstance).count());
            assertTrue(AppServers.await(() -> ignored("2")));
            // Once both records are ignored, the list is empty and the empty image is shown.
            assertTrue(AppServers.await(() -> detail.empty_img.getVisibility() == View.VISIBLE));
        } finally {
            delivery.addProperty("type", "2");
            delivery.addProperty("ignored", "0");
            AppServers.start().find("overdue", "id", "1").addProperty("ignored", "0");
        }
    }

    @Test
    public void subProjectTabsListTheirStageAndOpenTheAllocationPagesAndOperators() throws Exception {
        Intent intent = fromHomeCard("13800000001", "Leader#2024", HomePageSubProjectVo.class, R.id.pro_suspending_linear);
        ProjectSubListActivity screen = StartJobsTest.open(ProjectSubListActivity.class, intent);
        View research = row(list(screen, R.id.pull_list), "需求调研");
        assertTrue(shown(research).containsAll(List.of("P2024001-01", "智慧园区平台")));
        research.findViewById(R.id.pro_sublist1_dispatch).performClick();
        // This page puts native in the middle of the query and ends with the token, so the URL is
        // built here rather than with token().
        assertEquals(wap("appointgroup?project_content_id=11&native=1&pclname=" + Uri.encode("智慧园区平台") + "&content_no=P2024001-01&company_name=" + Uri.encode("华北制造有限公司") + "&level=1&token=")
                + TdApplication.getInstance().getToken(), opened(screen, GroupWebProActivity.class, "url"));
        research.performClick();
        assertEquals(wap("subdetail?project_content_id=11&project_id=1" + token()), opened(screen, GroupWebProActivity.class, "url"));

        screen.pro_sublist_tab.getTabAt(1).select();
        View design = row(list(screen, R.id.pull_list2), "系统设计");
        // The second tab's row shows the operator count as accepted over total, here 1 of 2.
        assertTrue(shown(design).contains("1/2人"));
        design.findViewById(R.id.pro_sublist2_dispatch).performClick();
        assertEquals(wap("distributed?project_content_id=12&native=1&project_label_id=2&project_id=1&token=") + TdApplication.getInstance().getToken(),
                opened(screen, GroupWebProActivity.class, "url"));

        screen.pro_sublist_tab.getTabAt(2).select();
        View risk = row(list(screen, R.id.pull_list3), "风控模型");
        assertTrue(shown(risk).containsAll(List.of("P2024002-01", "东方金融集团", "2人")));
        risk.findViewById(R.id.sublist3_kuli_re).performClick();
        // The operator button starts the operator screen with the sub-project id "13" as its "id"
        // extra.
        assertEquals("13", opened(screen, ProjectSubListOperatorActivity.class, "id"));
    }

    @Test
    public void operatorsAreSplitIntoAcceptedAndNotAccepted() throws Exception {
        StartJobsTest.logIn("13800000001", "Leader#2024");
        ProjectSubListOperatorActivity screen = StartJobsTest.open(ProjectSubListOperatorActivity.class, new Intent().putExtra("id", "12"));
        RecyclerView operators = screen.sublist_operator_recyclerview;
        // Waits until more than four texts are shown, which means both groups have loaded.
        assertTrue(AppServers.await(() -> shown(operators).size() > 4));
        List<String> texts = shown(operators);
        assertEquals(List.of("已接受", "李娜"), texts.subList(0, 2));
        // The accepted header and its operator come first; the not-accepted header follows them
        // and comes before the remaining operator.
        assertTrue(texts.indexOf("未接受") < texts.indexOf("张伟") && texts.indexOf("李娜") < texts.indexOf("未接受"));
    }

    @Test
    public void eachFilterDialogNarrowsTheServersAnswer() throws Exception {
        StartJobsTest.logIn("13800000001", "Leader#2024");
        // Opens the customer list directly, with both tabs enabled through extras instead of a
        // home card.
        CustomerListActivity customers = StartJobsTest.open(CustomerListActivity.class, new Intent()
                .putExtra("type", 0).putExtra("customerDistribute", true).putExtra("customerAssigned", true));
        RecyclerView toAssign = list(customers, R.id.pull_list);
        // Waits for the first load, so the filter narrows a list that is already filled.
        row(toAssign, "西部能源有限公司");
        customers.findViewById(R.id.customer_list_filter).performClick();
        tap(R.id.customer_level_recycler, "A");
        tap(0, "确定");
        // Level A leaves one of the two to-assign companies.
        assertTrue(showsOnly(toAssign, "南方零售股份", "西部能源有限公司"));
        customers.findViewById(R.id.customer_list_filter).performClick();
        tap(R.id.customer_level_recycler, "全部");
        // Resets the level, then picks an industry, a province and a city through the pickers that
        // the choose texts open.
        tap(0, "点击选择", "能源", "省份", "四川", "城市", "成都市", "确定");
        assertTrue(showsOnly(toAssign, "西部能源有限公司", "南方零售股份"));
        customers.findViewById(R.id.customer_list_filter).performClick();
        // Taps the current province and picks another one. No customer matches, so the tab
        // empties.
        tap(0, "四川", "广东", "确定");
        assertTrue(AppServers.await(() -> customers.distributeFragment.items.isEmpty()));
        customers.findViewById(R.id.customer_list_filter).performClick();
        tap(0, "重置");
        // Two showsOnly calls with one text each, so together they only wait for both companies to
        // be back after the reset.
        assertTrue(showsOnly(toAssign, "南方零售股份") && showsOnly(toAssign, "西部能源有限公司"));

        ProjectListActivity projects = StartJobsTest.open(ProjectListActivity.class, new Intent().putExtra("myPro", true));
        RecyclerView mine = list(projects, R.id.pull_list);
        row(mine, "智慧园区平台");
        projects.findViewById(R.id.pro_list_filter).performClick();
        tap(R.id.status_recycler, "全部");
        // Picks the all status and four progress stages in the status and progress recyclers.
        tap(R.id.progress_recycler, "需求", "签约", "实施", "已完成");
        tap(0, "确定");
        assertTrue(showsOnly(mine, "门店数字化改造", "智慧园区平台"));

        ProjectSubListActivity subs = StartJobsTest.open(ProjectSubListActivity.class, new Intent()
                .putExtra("type", 2).putExtra("subAppoint", true).putExtra("subDistribute", true).putExtra("subAssigned", true));
        RecyclerView assigned = list(subs, R.id.pull_list3);
        row(assigned, "风控模型");
        subs.findViewById(R.id.pro_sublist_filter).performClick();
        tap(R.id.progress_recycler, "交付");
        tap(0, "确定");
        // No assigned sub-project is at this stage, so the tab empties.
        assertTrue(AppServers.await(() -> subs.assignedFragment.items.isEmpty()));
        subs.findViewById(R.id.pro_sublist_filter).performClick();
        tap(R.id.progress_recycler, "开发");
        tap(0, "点击选择", "技术部", "确定");
        assertTrue(AppServers.await(() -> subs.assignedFragment.items.isEmpty()));
        subs.findViewById(R.id.pro_sublist_filter).performClick();
        // Switching department brings the row back, so the department alone was what emptied the
        // tab.
        tap(0, "技术部", "市场部", "确定");
        assertTrue(showsOnly(assigned, "风控模型"));
    }

    static void scrollTo(RecyclerView list, int position) {
        // A smooth scroll runs over several frames. Idling the main looper for two seconds of
        // clock time lets it finish and lets the scroll listeners request a page.
        list.smoothScrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static void drag(View view, float... ys) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        // Gives the release and any refresh it starts a second to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void pullToRefreshListLoadsTheNextPageAtItsEndOnlyAndReloadsOnAPullFromTheTop() throws Exception {
        // The customers table is reached through ReplacementServer's private arr method by
        // reflection, so the test can append rows to it directly.
        Method table = ReplacementServer.class.getDeclaredMethod("arr", String.class);
        table.setAccessible(true);
        JsonArray stored = (JsonArray) table.invoke(AppServers.start(), "customers");
        for (int i = 0; i < 11; i++) {
            // Each added customer is a deep copy of stored row 3 with a new name and the same
            // fixed created_at, so the copies differ only by name.
            JsonObject c = stored.get(3).getAsJsonObject().deepCopy();
            c.addProperty("company_name", "新客户" + i);
            c.addProperty("created_at", "1600000000");
            stored.add(c);
        }
        try {
            StartJobsTest.logIn("13800000001", "Leader#2024");
            CustomerListActivity screen = StartJobsTest.open(CustomerListActivity.class, new Intent()
                    .putExtra("type", 0).putExtra("customerDistribute", true).putExtra("customerAssigned", true));
            CustomerListFragment tab = screen.distributeFragment;
            PullToRefreshList pull = screen.findViewById(R.id.pull_list);
            RecyclerView list = pull.getList();
            assertTrue(AppServers.await(() -> tab.items.size() == 11));
            // After the first page the list sits at its top and does not reach its end.
            assertTrue(pull.getFirstVisiblePosition() && !pull.getLastVisiblePosition());

            scrollTo(list, 5);
            // Scrolling to the middle requests nothing: page stays at 2, the same value checked
            // after the refresh at the end.
            assertEquals(2, tab.page);
            scrollTo(list, 10);
            // Reaching row 10 loads the next page, and the list grows from 11 to 14 items.
            assertTrue(AppServers.await(() -> tab.items.size() == 13 + 1));
            scrollTo(list, 13);
            assertTrue(pull.getLastVisiblePosition() && shown(list).contains("加载完成"));
            // At the end the footer shows the finished text, and the adapter's footerState equals
            // its TYPE_FOOTER.
            assertEquals(tab.adapter.TYPE_FOOTER, tab.adapter.footerState);

            scrollTo(list, 0);
            // A pull down from the top of the list triggers a reload.
            drag(pull, 10, 40, 400, 401, 401);
            // After the reload the list is back to the first page: page 2, 11 items, and the pull
            // view scrolled back to 0.
            assertTrue(AppServers.await(() -> tab.page == 2 && tab.items.size() == 11 && pull.getScrollY() == 0));
        } finally {
            // Removes the 11 appended rows from the end, even when an assertion failed, so later
            // tests see the seeded table.
            for (int i = 0; i < 11; i++) stored.remove(stored.size() - 1);
        }
    }
}
