/*
 * Robolectric tests of the attendance statistics screens: a staff member's month calendar with
 * each day's records, the leader's team view of one day, the clock detail tabs, and the department
 * picker. The first test's setup fills the static DAYS list and seeds the records through the
 * server's attendance path, logging in first as staff user 1002 and then as leader 1001. Later
 * setups return early, so every test reads the same records. Helpers walk view trees for shown
 * texts, turn the wheels of the date picker dialog, and tap calendar cells with touch events
 * placed from the cell's row and column. Results arrive asynchronously, so tests wait with
 * AppServers.await on the fields each screen fills.
 */
package com.lorrato.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lorrato.android.activity.AttendanceClockDetailActivity;
import com.lorrato.android.activity.AttendanceOrgSelectActivity;
import com.lorrato.android.activity.AttendanceStatisticsActivity;
import com.lorrato.android.activity.AttendanceStatisticsLeaderActivity;
import com.lorrato.android.fragment.ClockDetailFragment;
import com.lorrato.android.fragment.StatisticsMyFragment;
import com.lorrato.android.fragment.StatisticsTeamFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import app.calendar.CalendarView;
import app.network.ServerConfig;

/**
 * The tests run on a 1000dp-tall screen configuration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class StatisticsJobsTest {
    /** The first four weekdays of last month: a late day, a field day, an absent day (no record) and the team's day. */
    static final List<LocalDate> DAYS = new ArrayList<>();

    @After
    public void endCalls() { AppServers.endCalls(); }

    @Before
    public void startServers() throws Exception {
        AppServers.start();
        // DAYS is static and filled only here, so only the first test seeds data, and the others
        // rely on those records remaining on the server.
        if (!DAYS.isEmpty()) return;
        // Walks forward from the first of last month and keeps only Monday to Friday (day-of-week
        // values 1 to 5) until four days are found. For example, if the month starts on a
        // Saturday, the days are the 3rd, 4th, 5th and 6th.
        for (LocalDate d = LocalDate.now().minusMonths(1).withDayOfMonth(1); DAYS.size() < 4; d = d.plusDays(1))
            if (d.getDayOfWeek().getValue() <= 5) DAYS.add(d);
        // clock() sends the token of whoever is logged in, so this login decides which user owns
        // the records that follow.
        StartJobsTest.logIn("13800000002", "Staff#2024a");
        // On the first day the staff member clocks in at 09:40 and out at 18:20, which makes it
        // the late day.
        clock("attendanceclock", DAYS.get(0), "09:40", "");
        clock("attendanceclock", DAYS.get(0), "18:20", "");
        // The second day has only a field sign-in, with a URL-encoded place name and an image
        // under the OSS bucket. The third day gets no records, which makes it the absent day.
        clock("attendanceoutclock", DAYS.get(1), "10:15", "&name=" + URLEncoder.encode("客户现场", "UTF-8") + "&img=" + ServerConfig.ossBucketUrl + "pictures/field.png");
        // On the team's day the staff member clocks in at 09:30 and out at 17:30, which gives one
        // late arrival and one early leave there.
        clock("attendanceclock", DAYS.get(3), "09:30", "");
        clock("attendanceclock", DAYS.get(3), "17:30", "");
        StartJobsTest.logIn("13800000001", "Leader#2024");
        // The leader's 08:55 to 18:05 day is the team's one normal attendance. That leaves a third
        // member without records, giving the team counts checked later.
        clock("attendanceclock", DAYS.get(3), "08:55", "");
        clock("attendanceclock", DAYS.get(3), "18:05", "");
    }

    /** Stores a clock-in or field sign-in of the logged-in user at a given moment through the server's attendance path. */
    static void clock(String path, LocalDate day, String at, String extra) throws Exception {
        // The day and time are read in the system zone and sent as epoch seconds, so the server
        // sees the same local moment the test expects.
        long seconds = day.atTime(LocalTime.parse(at)).atZone(ZoneId.systemDefault()).toEpochSecond();
        try (InputStream in = new URL(ServerConfig.apiBaseUrl + "attendanceleaveapp/" + path + "?type=1&time=" + seconds + extra
                + "&access-token=" + TdApplication.getInstance().getToken()).openStream()) {
            // A call counts as stored only when the JSON reply contains "code":1.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":1"));
        }
    }

    /** The shown texts under a view, in order. */
    static List<String> texts(View v, List<String> into) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) into.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), into);
        return into;
    }

    /**
     * Depth-first search that returns the first view whose text matches exactly, without checking
     * visibility. It returns null if none matches.
     */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the open date picker's year, month and day wheels to the day and confirms. */
    static void pickDate(LocalDate day) {
        // Works on the most recently shown dialog, so the picker must have been opened just
        // before.
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), wheels);
        int[] values = {day.getYear(), day.getMonthValue(), day.getDayOfMonth()};
        // The first three NumberPickers found in layout order are taken to be the year, month and
        // day wheels. setValue does not notify the listener, so the listener is called by hand
        // with the old and new value to move the dialog's date. For the 5th of a month the values
        // are the year, the month number and 5.
        for (int i = 0; i < 3; i++) {
            NumberPicker wheel = wheels.get(i);
            int old = wheel.getValue();
            wheel.setValue(values[i]);
            Shadows.shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, values[i]);
        }
        // Confirms by clicking the view whose text is the platform's OK string.
        withText(picker.getWindow().getDecorView(), picker.getContext().getString(android.R.string.ok)).performClick();
    }

    /**
     * Stops at each NumberPicker instead of descending into it, so only the wheels themselves are
     * collected.
     */
    static void collect(View v, List<NumberPicker> into) {
        if (v instanceof NumberPicker) into.add((NumberPicker) v);
        else for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), into);
    }

    /**
     * Matches the cell on year, month and day, so a day of a neighbouring month shown on the page
     * is not taken for this one. It throws if the day is not on the page.
     */
    static CalendarView.DayCell cell(CalendarView page, LocalDate day) {
        for (CalendarView.WeekRow row : page.weekRows)
            for (CalendarView.DayCell c : row.cells)
                if (c.day.year == day.getYear() && c.day.month == day.getMonthValue() && c.day.day == day.getDayOfMonth()) return c;
        throw new AssertionError(day + " not shown");
    }

    static void tap(CalendarView page, LocalDate day) {
        CalendarView.DayCell c = cell(page, day);
        // x is the centre of the cell's column. y adds one cell height above the week rows, so row
        // 0's centre is at 1.5 cell heights. For example, column 2 and row 1 with 100-pixel cells
        // give x = 250 and y = 250.
        float x = (c.column + .5f) * page.cellWidth, y = (c.row + 1.5f) * page.cellHeight;
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The down and up events share the same point 10 ms apart, which the calendar reads as a
        // tap. Idling afterwards lets the selection's posted work run.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A staff member's month: from the statistics screen (as AttendanceActivity opens it for a non-leader) to last month. */
    static StatisticsMyFragment lastMonth() throws Exception {
        StartJobsTest.logIn("13800000002", "Staff#2024a");
        AttendanceStatisticsActivity screen = StartJobsTest.open(AttendanceStatisticsActivity.class, null);
        StatisticsMyFragment mine = screen.myFragment;
        // Waits for the current month's records, so the month switch below is not overtaken by the
        // first load.
        assertTrue(AppServers.await(() -> !mine.monthRecords.isEmpty()));
        // The left arrow moves the calendar back one month. The wait that follows holds until the
        // first record is the 1st of last month, that is, until the new month has loaded.
        screen.findViewById(R.id.calendar_left).performClick();
        String first = DAYS.get(0).withDayOfMonth(1).toString();
        assertTrue(AppServers.await(() -> first.equals(mine.monthRecords.get(0).getDay())));
        assertEquals(String.format("%d年%02d月", DAYS.get(0).getYear(), DAYS.get(0).getMonthValue()), mine.mCalendarTime.getText().toString());
        return mine;
    }

    @Test
    public void myMonthShowsTheTappedDaysRecordsFieldSignInsAndHours() throws Exception {
        StatisticsMyFragment mine = lastMonth();
        // The pager's item index is taken modulo the page count because the calendar pages are
        // reused in a ring.
        CalendarView page = mine.monthPages[mine.viewPager.getCurrentItem() % mine.monthPages.length];
        tap(page, DAYS.get(0));
        assertEquals(DAYS.get(0).toString(), mine.myTime.getText().toString());
        // The work time shown for the late day is the one the screen computes from the 09:40 and
        // 18:20 clocks.
        assertEquals("工时：7小时20分钟", mine.workTime.getText().toString());
        // Idling lets the detail rows be built before their texts are read.
        idle();
        assertEquals(List.of("上班", "09:40:00", "迟到"), texts(mine.myDetail.getChildAt(0), new ArrayList<>()));
        assertEquals(List.of("下班", "18:20:00"), texts(mine.myDetail.getChildAt(1), new ArrayList<>()));

        tap(page, DAYS.get(1));
        idle();
        // The field day lists three rows, and the third holds the field sign-in's time and place.
        assertEquals(3, mine.myDetail.getChildCount());
        View field = mine.myDetail.getChildAt(2);
        assertEquals(List.of("外勤", "10:15", "客户现场"), texts(field, new ArrayList<>()));
        // Tapping the sign-in's picture shows the fragment's progress dialog.
        field.findViewById(R.id.clockbeyond_img).performClick();
        assertTrue(mine.progressDialog.isShowing());
    }

    @Test
    public void theCalendarMarksALateDayYellowAnAbsentDayRedAndAFieldDayAsAttended() throws Exception {
        StatisticsMyFragment mine = lastMonth();
        CalendarView page = mine.monthPages[mine.viewPager.getCurrentItem() % mine.monthPages.length];
        // The dot codes are 3 for the late day, 1 for the field day, which counts as attended, and
        // 2 for the absent day.
        assertEquals(3, cell(page, DAYS.get(0)).dotType);
        assertEquals(1, cell(page, DAYS.get(1)).dotType);
        assertEquals(2, cell(page, DAYS.get(2)).dotType);
        // Adds the days left to reach day-of-week 7, so a Monday gains six days. The result is the
        // Sunday of the first day's week, which has no dot.
        LocalDate sunday = DAYS.get(0).plusDays(7 - DAYS.get(0).getDayOfWeek().getValue());
        assertEquals(0, cell(page, sunday).dotType);
    }

    /** The leader's team tab, as AttendanceActivity opens it with the org_id of attendanceleaveapp/system, on the team's day. */
    static StatisticsTeamFragment teamOnTheDay() throws Exception {
        StartJobsTest.logIn("13800000001", "Leader#2024");
        AttendanceStatisticsLeaderActivity screen = StartJobsTest.open(AttendanceStatisticsLeaderActivity.class,
                new Intent().putExtra("org_id", "2"));
        StatisticsTeamFragment team = (StatisticsTeamFragment) screen.fragments.get(0);
        // The team is loaded first for its default day. The wait after picking the date holds
        // until the late count reads 1, which shows the picked day's figures have arrived.
        assertTrue(AppServers.await(() -> team.team != null));
        team.team_time.performClick();
        pickDate(DAYS.get(3));
        assertTrue(AppServers.await(() -> team.team != null && "迟到  1".equals(team.team_late.getText().toString())));
        return team;
    }

    @Test
    public void theTeamShowsTheDaysRingAndCountsAndACountOpensTheDetail() throws Exception {
        StatisticsTeamFragment team = teamOnTheDay();
        assertEquals("技术部", team.team_name.getText().toString());
        assertEquals("早退  1", team.leave_early.getText().toString());
        assertEquals("旷工  1", team.team_absent.getText().toString());
        // Two of three members attended. The ring's progress is the whole-number percentage, 2 ×
        // 100 / 3 = 66.
        assertEquals("2/3", team.team_percent.getText().toString());
        assertEquals(66, team.att_percent.progress);

        team.team_absent.performClick();
        Intent detail = Shadows.shadowOf(team.getActivity()).getNextStartedActivity();
        assertEquals(AttendanceClockDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Tapping the absent count opens the detail with type 3, the picked day and a list of
        // three entries.
        assertEquals(3, detail.getIntExtra("type", 0));
        assertEquals(DAYS.get(3).toString(), detail.getStringExtra("time"));
        assertEquals(3, ((List<?>) detail.getSerializableExtra("list")).size());

        team.team_name.performClick();
        Intent picker = Shadows.shadowOf(team.getActivity()).getNextStartedActivity();
        assertEquals(AttendanceOrgSelectActivity.class.getName(), picker.getComponent().getClassName());
        // Picking department "4" in the selector's result reloads the team. Its one member has no
        // records, so the figures read 0/1 with progress 0.
        Shadows.shadowOf(team.getActivity()).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("org_id", "4").putExtra("org_name", "前端组"));
        assertTrue(AppServers.await(() -> "0/1".equals(team.team_percent.getText().toString())));
        assertEquals("前端组", team.team_name.getText().toString());
        assertEquals("旷工  1", team.team_absent.getText().toString());
        assertEquals(0, team.att_percent.progress);
    }

    /**
     * Reads the tab titles in order. Each title holds a kind and its count for the shown day and
     * department.
     */
    static List<String> tabs(AttendanceClockDetailActivity screen) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < screen.mTabLayout.getTabCount(); i++)
            titles.add(screen.mTabLayout.getTabAt(i).getText().toString());
        return titles;
    }

    @Test
    public void theClockDetailListsEachKindAndRequeriesOnDateAndDepartment() throws Exception {
        StatisticsTeamFragment team = teamOnTheDay();
        team.team_late.performClick();
        AttendanceClockDetailActivity screen = StartJobsTest.open(AttendanceClockDetailActivity.class,
                Shadows.shadowOf(team.getActivity()).getNextStartedActivity());
        assertEquals(List.of("正常 1", "迟到 1", "早退 1", "旷工 1", "加班 0", "外勤 0", "未打卡 0"), tabs(screen));
        // The late count opened the detail on tab 1, just as the absent count's type 3 matches the
        // absent tab at index 3.
        assertEquals(1, screen.mViewPager.getCurrentItem());
        idle();
        View late = ((ClockDetailFragment) screen.fragments.get(1)).mClockDetail.getChildAt(0);
        // The late row holds a member name, the department and 30 minutes of lateness for the
        // 09:30 clock-in.
        assertEquals(List.of("李娜", "技术部", "30分钟"), texts(late, new ArrayList<>()));

        screen.team_time.performClick();
        pickDate(DAYS.get(0));
        // On the first day only the staff member's late clock-in is counted. The two members
        // without records that day are absent. The wait checks two tabs because the titles update
        // together with the reload.
        assertTrue(AppServers.await(() -> tabs(screen).get(1).equals("迟到 1") && tabs(screen).get(3).equals("旷工 2")));
        assertEquals(List.of("正常 0", "迟到 1", "早退 0", "旷工 2", "加班 0", "外勤 0", "未打卡 0"), tabs(screen));

        screen.team_name.performClick();
        Intent picker = Shadows.shadowOf(screen).getNextStartedActivity();
        // The detail passes its current department to the picker.
        assertEquals("2", picker.getStringExtra("org_id"));
        Shadows.shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("org_id", "4").putExtra("org_name", "前端组"));
        // For department "4" the first day has no late arrival and one absent member.
        assertTrue(AppServers.await(() -> tabs(screen).get(1).equals("迟到 0")));
        assertEquals(List.of("正常 0", "迟到 0", "早退 0", "旷工 1", "加班 0", "外勤 0", "未打卡 0"), tabs(screen));
        assertEquals("前端组", screen.team_name.getText().toString());
    }

    @Test
    public void theDepartmentPickerDrillsDownAndReturnsTheChosenDepartment() throws Exception {
        StartJobsTest.logIn("13800000001", "Leader#2024");
        AttendanceOrgSelectActivity top = StartJobsTest.open(AttendanceOrgSelectActivity.class,
                new Intent().putExtra("grade", 0));
        assertTrue(AppServers.await(() -> top.mOrgList.getChildCount() == 1));
        top.org_select.performClick();
        // Confirming with nothing chosen answers with a toast and stays open.
        assertEquals("请选择部门", ShadowToast.getTextOfLatestToast());

        // Clicking an entry starts another picker one level down, and the test opens that picker
        // with the intent it was given.
        top.mOrgList.getChildAt(0).performClick();
        Intent down = Shadows.shadowOf(top).getNextStartedActivity();
        AttendanceOrgSelectActivity level = StartJobsTest.open(AttendanceOrgSelectActivity.class, down);
        // The texts of all shown rows are read in order. Only the first department shows the
        // drill-down text, and the second child row is the one picked next.
        assertEquals(List.of("技术部", "下级", "市场部"), texts(level.mOrgList, new ArrayList<>()));
        level.mOrgList.getChildAt(1).performClick();
        level.org_select.performClick();
        assertTrue(level.isFinishing());
        Intent chosen = Shadows.shadowOf(level).getResultIntent();
        assertEquals("3", chosen.getStringExtra("org_id"));

        // Handing the child's result back to the top picker makes it finish as well, passing on
        // the chosen department's name, so a choice made at any depth reaches the screen that
        // opened the first picker.
        Shadows.shadowOf(top).receiveResult(down, Shadows.shadowOf(level).getResultCode(), chosen);
        assertTrue(top.isFinishing());
        assertEquals("市场部", Shadows.shadowOf(top).getResultIntent().getStringExtra("org_name"));
    }
}
