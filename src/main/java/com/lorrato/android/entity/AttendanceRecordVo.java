/*
 * One day's attendance record: the day, clock times, late or early status, a type and two flags.
 */
package com.lorrato.android.entity;

/**
 * 考勤记录
 */
public class AttendanceRecordVo {
    /**
     * clockAdd and clockNO start as false, so their getters return false until a setter runs;
     * passing null to a setter stores null.
     */
    public Boolean clockAdd = false;
    public String attendance_day;
    public Boolean clockNO = false;
    public String daily_attendance;
    public String lateOrLeaveEarly;
    public String type;

    public Boolean getClockAdd() {
        return clockAdd;
    }

    public void setClockAdd(Boolean clockAdd) {
        this.clockAdd = clockAdd;
    }

    /**
     * attendance_day has a setter but no getter, so it is read through the public field.
     */
    public void setAttendanceDay(String attendance_day) {
        this.attendance_day = attendance_day;
    }

    public Boolean getClockNO() {
        return clockNO;
    }

    public void setClockNO(Boolean clockNO) {
        this.clockNO = clockNO;
    }

    public void setDailyAttendance(String daily_attendance) {
        this.daily_attendance = daily_attendance;
    }

    public String getDailyAttendance() {
        return daily_attendance;
    }

    public void setLateOrLeaveEarly(String lateOrLeaveEarly) {
        this.lateOrLeaveEarly = lateOrLeaveEarly;
    }

    public String getLateOrLeaveEarly() {
        return lateOrLeaveEarly;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

}
