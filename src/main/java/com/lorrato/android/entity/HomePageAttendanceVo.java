/*
 * Holds one day's clock record for a user. getClockInTime returns start_daily_attendance and
 * getClockOffTime returns finish_daily_attendance, both as raw strings with no parsing.
 */
package com.lorrato.android.entity;

public class HomePageAttendanceVo {

    public String number; //11,
    public String user_id; //15257,
    public String attendance_day; //20/02/14,
    public String start_daily_attendance; //34:08.4,
    public String start_pattern; //17/02/18 15:12,
    public String finish_daily_attendance; //,
    public String finish_pattern; //null,
    public String update_time; //null,
    public String created_time; //20/02/14

    public String getClockOffTime() {
        return finish_daily_attendance;
    }

    public String getClockInTime() {
        return start_daily_attendance;
    }
}
