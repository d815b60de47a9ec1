/*
 * One clock record for an attendance day, holding ids, attendance_day, number, start and finish
 * times and their patterns as Strings. Getters cover the day and both times, and Serializable lets
 * the record be written with Java serialization.
 */
package com.lorrato.android.entity;

import java.io.Serializable;

public class RecordVo implements Serializable{

    public String id;
    public String created_time;
    public String update_time;
    public String user_id;
    public String attendance_day;
    public String number;
    public String start_daily_attendance;
    public String finish_daily_attendance;
    public String start_pattern;
    public String finish_pattern;

    public String getAttendanceDay() {
        return attendance_day;
    }

    public String getFinishDailyAttendance() {
        return finish_daily_attendance;
    }

    public String getStartDailyAttendance() {
        return start_daily_attendance;
    }
}
