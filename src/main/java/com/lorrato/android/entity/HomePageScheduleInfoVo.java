/*
 * Holds a user's two-shift schedule as raw time strings, plus an attached HomePageAttendanceVo.
 * getWorkStartTime returns work_shift1 and getWorkEndTime returns closing_time1, so the second
 * shift is read only through the fields.
 */
package com.lorrato.android.entity;

public class HomePageScheduleInfoVo {

    public String attendance_schedule_id;
    public String closing_time1; //16:00",  收班1
    public String closing_time2; //"17:50",  收班2
    public String id; //" 618",
    public String is_record; //null",
    public String late_break_time1; //"8:40",  迟到分钟1
    public String late_break_time2; //"8:40",   迟到分钟2
    public String created_time; //"20/02/14",
    public String lunch_break1; //"11:30",  中午休息1
    public String lunch_break2; //"13:30",  中午休息2
    public String name; //"朝9晚5",
    public String operation; //null",
    public String schedule_start_day; //null",
    public String user_id; //"15257",
    public String work_shift1; //"8:30",  上班1
    public String work_shift2; //"11:40",  上班2
    public String working_hours; //8",

    /**
     * Set through setAttendanceClock and read by getAttendance. HomePageVo holds its own
     * attendanceClock, and nothing here keeps the two in step.
     */
    public HomePageAttendanceVo attendanceClock; //  打卡

    public HomePageAttendanceVo getAttendance() {
        return attendanceClock;
    }

    public void setAttendanceClock(HomePageAttendanceVo attendanceClock) {
        this.attendanceClock = attendanceClock;
    }

    public String getWorkEndTime() {
        return closing_time1;
    }

    public String getWorkStartTime() {
        return work_shift1;
    }
}
