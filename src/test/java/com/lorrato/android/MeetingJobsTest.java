/*
 * Runs the meeting-room features end to end against the in-process servers that AppServers starts
 * before each test and stops after it. book stores a meeting through the app's ConferenceApi and
 * waits until the server store holds it. openGrid reaches the booking grid from the home card. tap
 * sends touches to a grid cell chosen by room column and half-hour slot. row idles the looper,
 * then returns a bound list row. Tests move between screens by reading each launched Intent with
 * StartJobsTest.nextScreen and opening it. They hand activity results back with receiveResult.
 */
package com.lorrato.android;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorrato.android.activity.*;
import com.lorrato.android.custom.MeetingRoomApplyView;
import com.lorrato.android.entity.ConferenceStaffDetailVo;
import com.lorrato.android.entity.HomePageMeetingVo;
import com.lorrato.android.entity.MeetingRoomUsedVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import app.api.ConferenceApi;
import app.dialog.ConfirmDialog;
import app.dialog.PhoneDialog;
import app.http.callback.HttpCallback;
import app.util.DateFormatUtils;

@RunWith(RobolectricTestRunner.class)
public class MeetingJobsTest {
    @After
    public void endCalls() { AppServers.endCalls(); }

    @Before
    public void startServers() { AppServers.start(); }

    /**
     * Returns the ISO date plus days from today: 0 gives today and 12 gives the date twelve days
     * on. It is used both to build booking times and to compare against grid.selectedDate.
     */
    static String day(int plus) { return LocalDate.now().plusDays(plus).toString(); }

    /**
     * Queries the conferences table of the object AppServers.start() returns, by theme. A null
     * result is how tests show a meeting was refused or deleted.
     */
    static JsonObject stored(String theme) { return AppServers.start().find("conferences", "theme", theme); }

    /** Books a meeting for the logged-in user through the app's API: room, day offset, "HH:mm" times. */
    static JsonObject book(String theme, String room, int plus, String from, String to, String people) throws Exception {
        // Each time is built as "date HH:mm" and converted by parseMinuteToSeconds. The callback
        // does nothing, because success is judged by polling the server store rather than by the
        // callback.
        new ConferenceApi().insertConference(theme, "", "", "", people, "", "", room, DateFormatUtils.parseMinuteToSeconds(day(plus) + " " + from),
                DateFormatUtils.parseMinuteToSeconds(day(plus) + " " + to), "15", new HttpCallback() {
                    public void onFinish() {}
                    public void onFailure(String err) {}
                    public void onSuccess(String response) {}
                });
        // If the stored meeting never appears, await returns false and the assertion fails here,
        // before stored can return null to the caller.
        assertTrue(AppServers.await(() -> stored(theme) != null));
        return stored(theme);
    }

    /** Logs the user in, taps the home tab's meeting-room card and opens the grid it starts. */
    static ConferenceApplyActivity openGrid(String phone, String password) throws Exception {
        MainActivity main = StartJobsTest.open(MainActivity.class, StartJobsTest.logIn(phone, password));
        List<Object> items = main.homeFragment.homeItems;
        // Home items arrive asynchronously, so the meeting card may only exist after the home
        // request completes.
        assertTrue(AppServers.await(() -> items.stream().anyMatch(o -> o instanceof HomePageMeetingVo)));
        RecyclerView list = main.homeFragment.list;
        // Takes the adapter position of the first meeting card, then creates and binds a holder by
        // hand. Its click listener then exists without any layout pass.
        int at = items.indexOf(items.stream().filter(o -> o instanceof HomePageMeetingVo).findFirst().get());
        RecyclerView.ViewHolder card = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(at));
        list.getAdapter().bindViewHolder(card, at);
        card.itemView.findViewById(R.id.root_view).performClick();
        // The card click only launches an Intent. nextScreen reads that Intent and open starts the
        // grid activity from it.
        ConferenceApplyActivity grid = StartJobsTest.open(ConferenceApplyActivity.class, StartJobsTest.nextScreen(main));
        // books holds one entry per room column. Waiting for two entries means both rooms, whose
        // headers are checked in the first test, have loaded.
        assertTrue(AppServers.await(() -> grid.room_apply_view.books.size() == 2));
        return grid;
    }

    /** A finger tap on the middle of half hour slot of room column room. */
    static void tap(MeetingRoomApplyView v, int room, int slot) {
        // A slot counts half hours from the top, so slot s starts at s × 30 minutes: slot 20 is
        // 10:00, 28 is 14:00 and 30 is 15:00. The cell centre in content pixels minus the scroll
        // offset gives view coordinates.
        float x = (room + 0.5f) * v.colWidth - v.getScrollX(), y = (slot + 0.5f) * v.rowHeight - v.getScrollY();
        long t = SystemClock.uptimeMillis();
        // DOWN and UP go to the same point 50 ms apart, so the view sees a tap rather than a drag.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static View row(RecyclerView list, int position) {
        // Idling first completes pending adapter updates. If the row is not laid out,
        // findViewHolderForAdapterPosition returns null and the next call throws.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) { return ((TextView) root.findViewById(id)).getText().toString(); }

    /** Waits until every list of today the screen asked for on opening (onCreate and onResume both ask) has been shown. */
    static void todaysListsIn(ConferenceMineActivity mine) throws Exception {
        // Each pass waits until the page counter has advanced and OkHttp's dispatcher has no
        // running calls, then idles to deliver the callbacks. A delivered callback can start more
        // requests, so three passes cover the loads from both onCreate and onResume. A late
        // response for today could otherwise overwrite a day selected later.
        for (int i = 0; i < 3; i++) {
            assertTrue(AppServers.await(() -> mine.meetingPage > 1 && app.network.ApiManager.getInstance().getDefaultClient().httpClient.dispatcher().runningCallsCount() == 0));
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static List<MeetingRoomUsedVo> used(ConferenceApplyActivity grid, int room) { return grid.room_apply_view.books.get(room).getUsedRoom(); }

    /**
     * Collects pickers depth-first in tree order. The first test relies on that order being year,
     * month, day.
     */
    static void collect(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    static ArrayList<ConferenceStaffDetailVo> staff(Intent result) {
        // This is an unchecked cast of the serialized list. The "select_staff" key is used both to
        // send the current choice to a picker and to read its answer.
        return (ArrayList<ConferenceStaffDetailVo>) result.getSerializableExtra("select_staff");
    }

    @Test
    public void gridShowsTheBookingsOfTheStripsAndThePickersDayAndLeadsOn() throws Exception {
        // The booker logs in before book, because book books for whoever is logged in.
        StartJobsTest.logIn("13800000001", "Leader#2024");
        String tomorrowsId = book("产品周会", "2", 1, "14:00", "15:00", "").get("id").getAsString();
        book("年度规划", "2", 12, "09:00", "10:30", "");
        ConferenceApplyActivity grid = openGrid("13800000001", "Leader#2024");
        // Column 0 is the room booked as "1" and column 1 is the room booked as "2", as later
        // assertions on used(grid, n) confirm.
        assertEquals("一号会议室", ((TextView) grid.meeting_room_linear.getChildAt(0)).getText().toString());
        assertEquals("二号会议室", ((TextView) grid.meeting_room_linear.getChildAt(1)).getText().toString());

        // Two taps on slots 20 and 21 select the hour 10:00-11:00 in column 0 today, which shows
        // the commit bar.
        tap(grid.room_apply_view, 0, 20);
        tap(grid.room_apply_view, 0, 21);
        assertEquals(View.VISIBLE, grid.commitView.getVisibility());
        assertEquals("10:00-11:00", grid.timeStart + "-" + grid.timeEnd);

        // Strip row 1 is tomorrow. Switching the day hides the commit bar, so the earlier
        // selection does not carry over.
        row(grid.month_recycler, 1).findViewById(R.id.root_view).performClick();
        assertEquals(View.GONE, grid.commitView.getVisibility());
        assertEquals("产品周会", used(grid, 1).get(0).getTheme());
        // Slot 28 is 14:00, inside the user's own booking for tomorrow. The tap opens that
        // meeting's detail screen with its id.
        tap(grid.room_apply_view, 1, 28);
        Intent detail = StartJobsTest.nextScreen(grid);
        assertEquals(ConferenceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(tomorrowsId, detail.getStringExtra("id"));

        grid.findViewById(R.id.month_view).performClick();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
        LocalDate target = LocalDate.now().plusDays(12);
        int[] values = {target.getYear(), target.getMonthValue(), target.getDayOfMonth()};
        // NumberPicker.setValue does not notify listeners, so each wheel's listener is called
        // directly with the year, month and day values.
        for (int i = 0; i < 3; i++) Shadows.shadowOf(wheels.get(i)).getOnValueChangeListener().onValueChange(wheels.get(i), 0, values[i]);
        ArrayList<View> ok = new ArrayList<>();
        // The OK button is found by the platform string, because the dialog exposes no field for
        // it.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, grid.getString(android.R.string.ok), View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        // The grid reloads the chosen day asynchronously. The wait ends when column 1 shows the
        // booking made twelve days on.
        assertTrue(AppServers.await(() -> !used(grid, 1).isEmpty() && "年度规划".equals(used(grid, 1).get(0).getTheme())));
        assertEquals(day(12), grid.selectedDate);
        assertEquals("09:00", used(grid, 1).get(0).getStartTxt());
        assertEquals("10:30", used(grid, 1).get(0).getFinishTxt());

        // The right-hand header action leads to the "my meetings" screen.
        grid.findViewById(R.id.attendance_right).performClick();
        assertEquals(ConferenceMineActivity.class.getName(), StartJobsTest.nextScreen(grid).getComponent().getClassName());
    }

    @Test
    public void someoneElsesBookingOffersToCallItsBooker() throws Exception {
        StartJobsTest.logIn("13800000001", "Leader#2024");
        book("产品周会", "2", 1, "14:00", "15:00", "");
        StartJobsTest.logIn("13800000003", "Staff#2024b");
        book("客户回访", "2", 1, "16:00", "17:00", "");
        // A third user opens the grid, so both bookings tomorrow belong to someone else.
        ConferenceApplyActivity grid = openGrid("13800000002", "Staff#2024a");
        row(grid.month_recycler, 1).findViewById(R.id.root_view).performClick();
        assertTrue(AppServers.await(() -> used(grid, 1).size() == 2));
        String[] bookers = {"13800000001", "13800000003"};
        for (int i = 0; i < 2; i++) {
            // Slots 28 and 32 are 14:00 and 16:00, one inside each booking. bookers lists each
            // booking's owner in the same order.
            tap(grid.room_apply_view, 1, 28 + 4 * i);
            ConfirmDialog ask = (ConfirmDialog) ShadowDialog.getLatestDialog();
            assertTrue(ask.isShowing());
            assertEquals("该时段已被预约", ask.titleView.getText().toString());
            // Confirming the "already booked" dialog leads to a call dialog whose number text
            // includes the booker's phone.
            ask.submitView.performClick();
            PhoneDialog call = (PhoneDialog) ShadowDialog.getLatestDialog();
            assertTrue(call.isShowing());
            assertTrue(call.phoneView.getText().toString().contains(bookers[i]));
            // Cancelling closes this dialog, so the next pass reads the dialogs opened by its own
            // tap.
            call.cancelView.performClick();
        }
    }

    @Test
    public void bookingStoresTheThemeAttendeesAndReminderAndTheGridShowsIt() throws Exception {
        ConferenceApplyActivity grid = openGrid("13800000001", "Leader#2024");
        // Strip row 2 is two days on. Slots 30 and 31 are 15:00-16:00 in column 0, which is stored
        // as room id "1".
        row(grid.month_recycler, 2).findViewById(R.id.root_view).performClick();
        tap(grid.room_apply_view, 0, 30);
        tap(grid.room_apply_view, 0, 31);
        grid.commitView.performClick();
        Intent toCommit = StartJobsTest.nextScreen(grid);
        ConferenceCommitDetailActivity commit = StartJobsTest.open(ConferenceCommitDetailActivity.class, toCommit);
        assertEquals("会议室：一号会议室", commit.meetingRoom.getText().toString());
        assertEquals("15:00", commit.meetingStartTime.getText().toString());
        assertEquals("16:00", commit.meetingEndTime.getText().toString());

        commit.commitBtn.performClick();
        // With an empty theme, the commit is refused with a toast and no request.
        assertEquals("请输入会议主题", ShadowToast.getTextOfLatestToast());

        commit.meetingTitle.setText("架构评审");
        commit.meetingPeopleLi.performClick();
        Intent toPicker = StartJobsTest.nextScreen(commit);
        ConferenceAttendeeActivity picker = StartJobsTest.open(ConferenceAttendeeActivity.class, toPicker);
        assertTrue(AppServers.await(() -> picker.allStaff.size() == 4));
        // The second row of the staff list is ticked, and its choice comes back to the commit
        // screen through the result handed over by hand.
        row(picker.attendee_recyclerview, 1).findViewById(R.id.attendee_select).performClick();
        picker.conference_attendee_select.performClick();
        Shadows.shadowOf(commit).receiveResult(toPicker, Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());
        assertEquals("李娜", commit.meetingPeople.getText().toString());

        // After the 1-hour choice is turned on, the stored remind_time holds both 15 and 60,
        // comma-joined.
        commit.meetingReminderSwitch.performClick();
        commit.findViewById(R.id.reminder_1hour).performClick();
        commit.commitBtn.performClick();
        assertTrue(AppServers.await(commit::isFinishing));
        JsonObject m = stored("架构评审");
        // conference_people stores the chosen staff ids rather than their names.
        assertEquals("1002", m.get("conference_people").getAsString());
        assertEquals("15,60", m.get("remind_time").getAsString());
        assertEquals("1", m.get("conference_room_id").getAsString());
        assertEquals(DateFormatUtils.parseMinuteToSeconds(day(2) + " 15:00"), m.get("start_time").getAsString());

        // An OK result from the commit screen makes the grid reload its day and clear the
        // selection.
        Shadows.shadowOf(grid).receiveResult(toCommit, Activity.RESULT_OK, null);
        assertTrue(AppServers.await(() -> !used(grid, 0).isEmpty()));
        assertEquals("架构评审", used(grid, 0).get(0).getTheme());
        assertEquals(View.GONE, grid.commitView.getVisibility());
        grid.findViewById(R.id.attendance_right).performClick();
        ConferenceMineActivity mine = StartJobsTest.open(ConferenceMineActivity.class, StartJobsTest.nextScreen(grid));
        // The initial loads must finish first, or a late response for today could replace the list
        // of the day tapped next.
        todaysListsIn(mine);
        row(mine.month_recycler, 2).findViewById(R.id.root_view).performClick();
        assertTrue(AppServers.await(() -> mine.meetings.size() == 2 && "架构评审".equals(mine.meetings.get(0).getTheme())));
    }

    @Test
    public void aBookingTheServerRefusesKeepsTheScreenAndItsInput() throws Exception {
        StartJobsTest.logIn("13800000003", "Staff#2024b");
        book("资源占用", "1", 8, "09:00", "10:00", "");
        // The meeting for 09:30-10:30 overlaps the stored 09:00-10:00 booking in the same room on
        // the same day. The extras use the keys the screen reads.
        ConferenceCommitDetailActivity commit = StartJobsTest.open(ConferenceCommitDetailActivity.class, new Intent().putExtra("dateStr", day(8))
                .putExtra("timeStartStr", "09:30").putExtra("timeEndStr", "10:30").putExtra("meetintRoomId", "1").putExtra("meetintRoomName", "一号会议室"));
        commit.meetingTitle.setText("迭代回顾");
        commit.commitBtn.performClick();
        assertTrue(AppServers.await(() -> "该时间段会议室已被预约".equals(ShadowToast.getTextOfLatestToast())));
        // A refusal keeps the screen open with its input, and the server stores nothing under the
        // new theme.
        assertFalse(commit.isFinishing());
        assertEquals("迭代回顾", commit.meetingTitle.getText().toString());
        assertNull(stored("迭代回顾"));
    }

    @Test
    public void myMeetingsMarksDaysListsADaySearchesAndCancels() throws Exception {
        StartJobsTest.logIn("13800000001", "Leader#2024");
        book("周会", "2", 3, "09:00", "10:00", "1002");
        book("客户沟通", "2", 3, "11:00", "12:00", "");
        ConferenceMineActivity mine = StartJobsTest.open(ConferenceMineActivity.class, null);
        // Entry 3 of months is the day the two meetings fall on, and it gets status "2". Entry 5
        // has no meetings and keeps a null status.
        assertTrue(AppServers.await(() -> "2".equals(mine.months.get(3).getStatus())));
        assertNull(mine.months.get(5).getStatus());
        todaysListsIn(mine);

        row(mine.month_recycler, 3).findViewById(R.id.root_view).performClick();
        assertTrue(AppServers.await(() -> mine.meetings.size() == 3));
        assertEquals("周会", text(row(mine.meeting_recycler, 0), R.id.meeting_titile));
        assertEquals("客户沟通", text(row(mine.meeting_recycler, 1), R.id.meeting_titile));
        assertEquals(View.GONE, mine.emptyView.getVisibility());

        mine.search_view.performClick();
        // Search runs on text change, without a submit. Both list rows here and the result counts
        // come from the adapters' backing lists.
        mine.meeting_search_edit.setText("客户");
        assertTrue(AppServers.await(() -> mine.searchResults.size() == 2));
        assertEquals("客户沟通", text(row(mine.meeting_search_recyclerview, 0), R.id.meeting_titile));
        mine.findViewById(R.id.meeting_search_cancel).performClick();

        // Cancelling needs the confirm dialog's submit. The wait then requires the meeting to be
        // gone from both the server and the list.
        row(mine.meeting_recycler, 1).findViewById(R.id.meeting_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        assertTrue(AppServers.await(() -> stored("客户沟通") == null && mine.meetings.size() == 2));
        assertEquals("周会", text(row(mine.meeting_recycler, 0), R.id.meeting_titile));
    }

    @Test
    public void detailShowsTheMeetingAndItsBookerChangesThemeAttendeesAndReminder() throws Exception {
        StartJobsTest.logIn("13800000001", "Leader#2024");
        String id = book("方案评审", "1", 4, "10:00", "11:00", "1002").get("id").getAsString();
        ConferenceDetailActivity detail = StartJobsTest.open(ConferenceDetailActivity.class, new Intent().putExtra("id", id));
        // meetingInfo is filled when the detail request completes, and the fields below are bound
        // from it.
        assertTrue(AppServers.await(() -> detail.meetingInfo != null));
        assertEquals("方案评审", detail.meetingTitleEdit.getText().toString());
        assertEquals("会议室：一号会议室", detail.meetingRoom.getText().toString());
        assertEquals("李娜", detail.meetingPeople.getText().toString());
        assertEquals("10:00", detail.meetingStartTime.getText().toString());
        // The commit button is visible only to the booker. Another user sees it hidden, further
        // down.
        assertEquals(View.VISIBLE, detail.commit_btn.getVisibility());

        detail.meetingTitleEdit.setText("方案终审");
        detail.meetingPeopleLi.performClick();
        Intent toPicker = StartJobsTest.nextScreen(detail);
        // The picker is launched with the meeting's current attendees as its starting choice.
        assertEquals("1002", staff(toPicker).get(0).getId());
        ConferenceStaffDetailVo zhang = new ConferenceStaffDetailVo();
        zhang.setId("1003");
        zhang.setName("张伟");
        // The blank entry shows that only the named attendee reaches the label and the stored ids.
        ArrayList<ConferenceStaffDetailVo> chosen = new ArrayList<>(List.of(zhang, new ConferenceStaffDetailVo()));
        Shadows.shadowOf(detail).receiveResult(toPicker, Activity.RESULT_OK, new Intent().putExtra("select_staff", chosen));
        assertEquals("张伟", detail.meetingPeople.getText().toString());
        detail.remind_arrow_right.performClick();
        detail.remind_arrow_right.performClick();
        detail.findViewById(R.id.reminder_30min).performClick();
        detail.commit_btn.performClick();
        assertTrue(AppServers.await(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast())));
        JsonObject m = stored("方案终审");
        assertEquals("1003", m.get("conference_people").getAsString());
        // The meeting's stored 15 stays in remind_time and is joined with the newly chosen 30.
        assertEquals("15,30", m.get("remind_time").getAsString());

        StartJobsTest.logIn("13800000003", "Staff#2024b");
        ConferenceDetailActivity other = StartJobsTest.open(ConferenceDetailActivity.class, new Intent().putExtra("id", id));
        assertTrue(AppServers.await(() -> other.meetingInfo != null));
        assertEquals("方案终审", other.meetingTitle.getText().toString());
        assertEquals(View.GONE, other.commit_btn.getVisibility());
        other.meetingPeopleLi.performClick();
        // For a user who is not the booker, tapping the attendees row launches nothing, so
        // nextScreen returns null.
        assertNull(StartJobsTest.nextScreen(other));
    }

    @Test
    @Config(qualifiers = "h200dp")
    public void attendeePickerListsAToZJumpsBySideBarSearchesAndReturnsTheChosen() throws Exception {
        StartJobsTest.logIn("13800000002", "Staff#2024a");
        ConferenceStaffDetailVo li = new ConferenceStaffDetailVo();
        li.setId("1002");
        ConferenceAttendeeActivity picker = StartJobsTest.open(ConferenceAttendeeActivity.class,
                new Intent().putExtra("select_staff", new ArrayList<>(List.of(li))));
        assertTrue(AppServers.await(() -> picker.allStaff.size() == 4));
        assertEquals("陈静", text(row(picker.attendee_recyclerview, 0), R.id.attendee_name));
        assertEquals(List.of("C", "L", "W", "Z"), picker.uniqueNames);
        // The pre-selected staff member passed in the Intent is counted in the button label.
        assertEquals("完成(1)", picker.conference_attendee_select.getText().toString());

        // The four initials share the sidebar's height equally. A y of 2.5 rows hits the middle of
        // the third initial, and the list then starts at position 2.
        float rowHeight = picker.sidebar.getHeight() / 4f;
        long t = SystemClock.uptimeMillis();
        picker.sidebar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, rowHeight * 2.5f, 0));
        picker.sidebar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, rowHeight * 2.5f, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, picker.attendeeLayoutManager.findFirstVisibleItemPosition());

        // Row 1 of the selected strip, after the one chosen person, holds the search entry.
        row(picker.attendee_select, 1).findViewById(R.id.attendee_search).performClick();
        assertEquals(View.VISIBLE, picker.searchResultLayout.getVisibility());
        // Typing a romanised name finds the matching staff member.
        picker.searchEdit.setText("zhang");
        assertEquals("张伟", text(row(picker.searchRecycler, 0), R.id.attendee_name));
        row(picker.searchRecycler, 0).findViewById(R.id.root_view).performClick();
        assertEquals("完成(2)", picker.conference_attendee_select.getText().toString());
        assertEquals("张伟", text(row(picker.attendee_select, 1), R.id.attendee_name));

        picker.conference_attendee_select.performClick();
        assertTrue(picker.isFinishing());
        ArrayList<ConferenceStaffDetailVo> result = staff(Shadows.shadowOf(picker).getResultIntent());
        // The result lists the pre-selected person first and the one added by search second.
        assertEquals(List.of("1002", "1003"), List.of(result.get(0).getId(), result.get(1).getId()));
    }

    @Test
    public void departmentPickerChoosesByDepartmentAndReturnsThroughThePicker() throws Exception {
        StartJobsTest.logIn("13800000002", "Staff#2024a");
        ConferenceAttendeeActivity picker = StartJobsTest.open(ConferenceAttendeeActivity.class, new Intent().putExtra("select_staff", new ArrayList<>()));
        picker.findViewById(R.id.select_depart_re).performClick();
        Intent toDepart = StartJobsTest.nextScreen(picker);
        ConferenceAttendeeDepartActivity depart = StartJobsTest.open(ConferenceAttendeeDepartActivity.class, toDepart);
        // The department list starts with four display items.
        assertTrue(AppServers.await(() -> depart.displayItems.size() == 4));
        assertEquals("技术部", text(row(depart.attendee_recyclerview, 1), R.id.depart_name));

        // Ticking the department in row 1 selects all its members at once, so the count goes from
        // 0 to 2.
        row(depart.attendee_recyclerview, 1).findViewById(R.id.depart_select).performClick();
        assertEquals("完成(2)", depart.conference_attendee_select.getText().toString());
        // Expanding the department in row 3 inserts its staff directly below it, so row 4 is the
        // first of them.
        row(depart.attendee_recyclerview, 3).findViewById(R.id.depart_extend).performClick();
        assertEquals("张伟", text(row(depart.attendee_recyclerview, 4), R.id.attendee_name));
        row(depart.attendee_recyclerview, 4).findViewById(R.id.attendee_select).performClick();
        assertEquals("完成(3)", depart.conference_attendee_select.getText().toString());

        depart.conference_attendee_select.performClick();
        // The department screen's result goes to the attendee picker, which finishes at once and
        // returns the combined choice in id order.
        Shadows.shadowOf(picker).receiveResult(toDepart, Activity.RESULT_OK, Shadows.shadowOf(depart).getResultIntent());
        assertTrue(picker.isFinishing());
        ArrayList<ConferenceStaffDetailVo> result = staff(Shadows.shadowOf(picker).getResultIntent());
        assertEquals(List.of("1001", "1002", "1003"), List.of(result.get(0).getId(), result.get(1).getId(), result.get(2).getId()));
    }
}
