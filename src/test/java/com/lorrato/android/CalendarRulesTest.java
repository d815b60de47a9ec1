/*
 * Checks, under Robolectric, how CalendarView lays out a month: refreshDays fills weekRows with
 * six Sunday-first rows of cells, each holding a date, whether it falls in the shown, previous or
 * next month, and the mark that the listener's getDayMark returns. The shown month lives in the
 * static showDate, so each case sets it before laying out; nextMonth and previousMonth move it and
 * lay the grid out again, and nextMonth reports the new month through onMonthChange.
 */
package com.lorrato.android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.calendar.CalendarDay;
import app.calendar.CalendarView;

@RunWith(RobolectricTestRunner.class)
public class CalendarRulesTest {
    /**
     * Records each month that onMonthChange reports, as "year-month", so the test can check what
     * nextMonth announced.
     */
    private final List<String> changes = new ArrayList<>();

    private CalendarView calendar() {
        return new CalendarView(RuntimeEnvironment.getApplication(), new CalendarView.OnCalendarListener() {
            public void onDaySelected(CalendarDay clicked) { }
            public void onMonthChange(CalendarDay current) { changes.add(current.year + "-" + current.month); }
            public void setCellSize(float width, float height) { }
            // Marks only the 15th of every month with 2, so a cell's dotType shows whether the
            // grid asked the listener about that exact date.
            public int getDayMark(int year, int month, int day) { return day == 15 ? 2 : 0; }
        });
    }

    private static String cell(CalendarView view, int row, int column) {
        CalendarView.DayCell cell = view.weekRows[row].cells[column];
        return cell.day.year + "-" + cell.day.month + "-" + cell.day.day + " " + cell.type + " " + cell.dotType;
    }

    @Test
    public void aMonthFillsSixWeeksFromSundayWithItsNeighboursDays() {
        CalendarView view = calendar();
        // Both fields are static and shared by every CalendarView, so they are set here rather
        // than left over from another test.
        CalendarView.selectedDate = null;
        CalendarView.showDate = new CalendarDay(2024, 3, 1);
        view.refreshDays();
        // 2024-03-01 is a Friday; February 2024 has 29 days
        assertEquals("2024-2-25 PAST_MONTH_DAY 0", cell(view, 0, 0));
        assertEquals("2024-3-1 CURRENT_MONTH_DAY 0", cell(view, 0, 5));
        assertEquals("2024-3-15 CURRENT_MONTH_DAY 2", cell(view, 2, 5));
        // Mar 1 sits in row 0, column 5, so row r, column c holds day 7r + c - 4; row 5, column 0
        // gives 31, and column 6 runs six days into April.
        assertEquals("2024-3-31 CURRENT_MONTH_DAY 0", cell(view, 5, 0));
        assertEquals("2024-4-6 NEXT_MONTH_DAY 0", cell(view, 5, 6));

        CalendarView.showDate = new CalendarDay(2024, 12, 1);
        // From December the month rolls over into January of the next year, and the grid is
        // rebuilt without a refreshDays call.
        view.nextMonth();
        // 2025-01-01 is a Wednesday: the row starts with the last days of December 2024
        assertEquals("[2025-1]", changes.toString());
        assertEquals("2024-12-29 PAST_MONTH_DAY 0", cell(view, 0, 0));
        assertEquals("2025-1-1 CURRENT_MONTH_DAY 0", cell(view, 0, 3));
        // December 2024 starts on a Sunday, so its first row opens with Dec 1 and no days of
        // November.
        view.previousMonth();
        assertEquals("2024-12-1 CURRENT_MONTH_DAY 0", cell(view, 0, 0));
    }
}
