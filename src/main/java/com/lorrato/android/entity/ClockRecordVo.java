/*
 * One day's attendance times: getClockInTime returns start_daily_attendance and getClockOffTime
 * returns finish_daily_attendance. The pattern fields are read directly.
 */
package com.lorrato.android.entity;

/**考勤打卡记录
 */
public class ClockRecordVo {

    public String start_daily_attendance;
    public String attendance_day;
    public String created_time;
    public String id;
    public String update_time;
    public String finish_pattern;
    public String number;
    public String user_id;
    public String finish_daily_attendance;
    public String start_pattern;

    public String getClockOffTime() {
        return finish_daily_attendance;
    }

    public String getClockInTime() {
        return start_daily_attendance;
    }

}
