/*
 * Checks the rules behind the meeting screens under Robolectric by driving real views with
 * synthetic touches and reading their fields. Bookings reach the grid as JSON parsed by Gson, with
 * times built from today's date so they fall on the grid's day. A dynamic proxy stands in for the
 * grid's listener: it records calls and forwards each time range to the time column. The detail
 * cases open the activity through the start-job helper with a meeting item parsed from JSON.
 */
package com.lorrato.android;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.lorrato.android.activity.ConferenceDetailActivity;
import com.lorrato.android.custom.MeetingRoomApplyView;
import com.lorrato.android.custom.TimeLeft;
import com.lorrato.android.custom.dd_sidebar.SideBar;
import com.lorrato.android.entity.MeetingApplyVo;
import com.lorrato.android.entity.MeetingMineItemVo;
import com.lorrato.android.entity.MeetingRoomUsedVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/** Rules the meeting screens rest on: the room grid's half hours against times, the side bar's letters, the detail's reminder text and editability. */
@RunWith(RobolectricTestRunner.class)
public class MeetingRulesTest {
    @After
    public void endCalls() { AppServers.endCalls(); }

    @Before
    public void startServers() { AppServers.start(); }

    /**
     * Epoch seconds for today at hour:minute in the default zone, the form start_time and
     * finish_time carry; at(10, 15) is today's 10:15.
     */
    static long at(int hour, int minute) {
        return LocalDate.now().atTime(hour, minute).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    /**
     * Builds a room named R plus its id, with the given bookings as its conference array, so
     * room("1", ...) is R1, the name the selection callback reports.
     */
    static MeetingApplyVo room(String id, String json) {
        return new Gson().fromJson("{\"id\":\"" + id + "\",\"name\":\"R" + id + "\",\"conference\":[" + json + "]}", MeetingApplyVo.class);
    }

    /**
     * Sends one event with equal down and event times straight to the view's dispatch, with no
     * window involved.
     */
    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /**
     * Presses and releases at the centre of a cell, so column room and half-hour row slot are hit
     * without edge rounding: slot 18 is 09:00.
     */
    static void tap(MeetingRoomApplyView v, int room, int slot) {
        touch(v, MotionEvent.ACTION_DOWN, (room + 0.5f) * v.colWidth, (slot + 0.5f) * v.rowHeight);
        touch(v, MotionEvent.ACTION_UP, (room + 0.5f) * v.colWidth, (slot + 0.5f) * v.rowHeight);
    }

    @Test
    public void gridHalfHoursFollowTheBookingsAndSelectionsStretchOnlyOverFreeOnes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MeetingRoomApplyView grid = new MeetingRoomApplyView(activity, null);
        TimeLeft times = new TimeLeft(activity, null);
        List<String> calls = new ArrayList<>();
        // Calls to onRoomScroll and calls without arguments are not recorded, so the tail of calls
        // holds only selections, messages and detail requests.
        grid.setBookChangeListener((MeetingRoomApplyView.BookChangeListener) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MeetingRoomApplyView.BookChangeListener.class}, (p, m, args) -> {
                    // Minutes of the day are passed on to the time column, e.g. 540 and 600 for
                    // 09:00-10:00.
                    if (m.getName().equals("onTimeRangeChanged")) times.setTimeRange((Integer) args[0], (Integer) args[1]);
                    if (args != null && !m.getName().equals("onRoomScroll")) calls.add(m.getName() + " " + List.of(args));
                    return null;
                }));
        ArrayList<MeetingApplyVo> rooms = new ArrayList<>(List.of(
                room("1", "{\"id\":\"7\",\"theme\":\"周会\",\"is_send_people\":\"0\",\"send_name\":\"李娜\",\"phone\":\"13800000002\",\"start_time\":\"" + at(10, 15) + "\",\"finish_time\":\"" + at(11, 0) + "\"}"),
                room("2", "{\"id\":\"8\",\"is_send_people\":\"1\",\"start_time\":\"" + at(14, 0) + "\",\"finish_time\":\"" + at(15, 0) + "\"}")));
        grid.setMeetings(rooms);
        MeetingRoomUsedVo used = grid.books.get(0).getUsedRoom().get(0);
        // The 10:15-11:00 booking covers slots 20 to 22: 10:15 falls to 10*2 + 15/30 = 20, and
        // 11:00 is 22 exactly, while the texts keep the real minutes.
        assertEquals(List.of(20, 22, "10:15", "11:00"), List.of(used.getStart(), used.getEnd(), used.getStartTxt(), used.getFinishTxt()));
        // Rows are half hours from midnight, so 09:30 is row 19 and its offset is 19 row heights,
        // rounded.
        assertEquals(Math.round(19 * grid.rowHeight), grid.getPositionForTime(9, 30));

        // Two taps in one room make a range ending at the end of the last slot, so 18 and 19 give
        // 09:00-10:00; the second-last call is read because the time-range call follows it.
        tap(grid, 0, 18);
        tap(grid, 0, 19);
        assertEquals("onBookSelected [1, R1, 09:00-10:00]", calls.get(calls.size() - 2));
        assertEquals(List.of(540, 600), List.of(times.rangeStart, times.rangeEnd));
        // Stretching 18-19 to 23 would cross the booked slots 20 to 22, so this tap starts a new
        // one-slot selection, 11:30-12:00.
        tap(grid, 0, 23);
        assertEquals("onBookSelected [1, R1, 11:30-12:00]", calls.get(calls.size() - 2));
        // A tap in another room drops the old selection; 24 then 26 in room 2 stretch over the
        // free 25 to 12:00-13:30.
        tap(grid, 1, 24);
        tap(grid, 1, 26);
        assertEquals("onBookSelected [2, R2, 12:00-13:30]", calls.get(calls.size() - 2));
        // A tap on a booking with is_send_people 0 reports a message with the booker and times
        // plus a phone number, instead of selecting.
        tap(grid, 0, 21);
        assertTrue(calls.get(calls.size() - 1).startsWith("onCallRequested [该时段已被预约, 预约人：李娜\n时间：10:15-11:00"));
        assertTrue(calls.get(calls.size() - 1).endsWith(", 13800000002]"));
        // Slot 29 lies in the 14:00-15:00 booking with is_send_people 1, which asks for that
        // meeting's detail by id.
        tap(grid, 1, 29);
        assertEquals("showMeetingDetail [8]", calls.get(calls.size() - 1));
        // Taps on bookings leave the selection alone; its end, 27, is one past the last selected
        // slot.
        assertEquals(List.of(1, 24, 27), List.of(grid.selRoom, grid.selStart, grid.selEnd));

        // Setting the meetings again clears the selection, marked by room -1.
        grid.setMeetings(rooms);
        assertEquals(-1, grid.selRoom);
        times.layout(0, 0, 48, 400);
        times.setCurrentPos(grid.getPositionForTime(9, 0));
        assertEquals(Math.round(18 * grid.rowHeight), times.getScrollY());
        // 23:30 would scroll past the 48 rows, so the scroll stops at the content height less the
        // 400 px view.
        times.setCurrentPos(grid.getPositionForTime(23, 30));
        assertEquals(Math.round(48 * grid.rowHeight) - 400, times.getScrollY());
    }

    @Test
    public void sideBarReportsTheLetterUnderTheFingerOncePerRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SideBar bar = new SideBar(activity);
        // With 400 px and four letters each owns 100 px: y 250 is C, 290 still C, 120 is B.
        bar.layout(0, 0, 24, 400);
        bar.setLetters(new ArrayList<>(List.of("A", "B", "C", "D")));
        List<String> calls = new ArrayList<>();
        bar.setOnTouchingLetterChangedListener(new SideBar.SideBarListener() {
            public void onLetterChanged(String s) { calls.add(s); }
            public void onShowLetter(int topMargin, String show) {}
            public void onTouchReleased() { calls.add("up"); }
        });
        touch(bar, MotionEvent.ACTION_DOWN, 10, 250);
        touch(bar, MotionEvent.ACTION_MOVE, 10, 290);
        touch(bar, MotionEvent.ACTION_MOVE, 10, 120);
        // The move past the bottom edge and the one at 399 together report D only once.
        touch(bar, MotionEvent.ACTION_MOVE, 10, 420);
        touch(bar, MotionEvent.ACTION_MOVE, 10, 399);
        touch(bar, MotionEvent.ACTION_UP, 10, 399);
        assertEquals(List.of("C", "B", "D", "up"), calls);
    }

    /**
     * Opens the detail for a meeting at today's 09:00-10:00 whose is_send_people, status and
     * remind_time are the cases under test.
     */
    static ConferenceDetailActivity detail(String isSendPeople, String status, String remind) {
        MeetingMineItemVo info = new Gson().fromJson("{\"id\":\"9\",\"theme\":\"复盘\",\"start_time\":\"" + at(9, 0) + "\",\"finish_time\":\"" + at(10, 0)
                + "\",\"is_send_people\":\"" + isSendPeople + "\",\"status\":\"" + status + "\",\"remind_time\":\"" + remind + "\"}", MeetingMineItemVo.class);
        return StartJobsTest.open(ConferenceDetailActivity.class, new Intent().putExtra("info", info));
    }

    @Test
    public void detailShowsTheReminderAndLetsOnlyTheBookerEditAMeetingNotEnded() {
        // With is_send_people 1 and status 3 the meeting is editable: save button, edit title,
        // reminder row and people arrow shown; 15 reads as a minute count.
        ConferenceDetailActivity mine = detail("1", "3", "15");
        assertEquals(List.of(View.VISIBLE, View.INVISIBLE, View.GONE, View.VISIBLE, View.VISIBLE),
                List.of(mine.commit_btn.getVisibility(), mine.meetingTitle.getVisibility(), mine.meeting_apply_linear.getVisibility(),
                        mine.meeting_reminder_re.getVisibility(), mine.select_peopel_arrow.getVisibility()));
        assertEquals("15分钟前提醒", mine.meeting_remind_time.getText().toString());
        assertTrue(mine.meeting_remind_time.isShown());

        // Status 2 hides the save button; a reminder of 0 gives a fixed text instead of a minute
        // count.
        ConferenceDetailActivity ended = detail("1", "2", "0");
        assertEquals(List.of(View.GONE, View.VISIBLE), List.of(ended.commit_btn.getVisibility(), ended.meetingTitleEdit.getVisibility()));
        assertEquals("参会人提醒", ended.meeting_remind_time.getText().toString());

        // With is_send_people 0 only the read-only title and apply row show, yet the reminder
        // still reads as 60 minutes.
        ConferenceDetailActivity others = detail("0", "3", "60");
        assertEquals(List.of(View.GONE, View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.GONE, View.GONE),
                List.of(others.commit_btn.getVisibility(), others.meetingTitle.getVisibility(), others.meetingTitleEdit.getVisibility(),
                        others.meeting_apply_linear.getVisibility(), others.meeting_reminder_re.getVisibility(), others.select_peopel_arrow.getVisibility()));
        assertEquals("60分钟前提醒", others.meeting_remind_time.getText().toString());
        // Tapping the attendee row of a meeting that cannot be edited starts no screen.
        others.meetingPeopleLi.performClick();
        assertNull(StartJobsTest.nextScreen(others));
        // An empty remind_time falls back to the same fixed text as 0.
        assertEquals("参会人提醒", detail("0", "1", "").meeting_remind_time.getText().toString());
    }
}
