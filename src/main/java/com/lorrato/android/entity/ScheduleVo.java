/*
 * A named work schedule with two shifts, their closing and late-break times, two lunch-break
 * times, working hours and flags, all as Strings. Getters cover the second closing time, both late
 * breaks, both lunch breaks and both shifts, while closing_time1 and working_hours are read from
 * the public fields.
 */
package com.lorrato.android.entity;

public class ScheduleVo {

    public String id;
    public String created_time;
    public String update_time;
    public String name;
    public String is_default;
    public String work_shift1;
    public String lunch_break1;
    public String lunch_break2;
    public String closing_time1;
    public String late_break_time1;
    public String work_shift2;
    public String closing_time2;
    public String late_break_time2;
    public String working_hours;
    public String is_record;
    public String is_delete;
    public String operation;

    public String getClosingTime2() {
        return closing_time2;
    }

    public String getLateBreakTime1() {
        return late_break_time1;
    }

    public String getLateBreakTime2() {
        return late_break_time2;
    }

    public String getLunchBreak1() {
        return lunch_break1;
    }

    public String getLunchBreak2() {
        return lunch_break2;
    }

    public String getWorkShift1() {
        return work_shift1;
    }

    public String getWorkShift2() {
        return work_shift2;
    }
}
