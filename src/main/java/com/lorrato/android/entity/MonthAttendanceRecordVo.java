/*
 * Holds one day's attendance entry for a month view: the day, its week and type strings, the clock
 * record, the assigned schedule, the user and attendance objects, and lists of changes and
 * work-out entries. Plain accessors read and write the public fields with no checks or derived
 * values.
 */
package com.lorrato.android.entity;

import java.util.ArrayList;

public class MonthAttendanceRecordVo {

    public ArrayList<ChangeVo> change;
    public ArrayList<WorkOutVo> workOut;
    public String day;
    public String type;
    /**
     * week and user have setters but no getters, so they are read through their public fields.
     */
    public String week;
    public RecordVo record;
    public ScheduleVo schedule;
    public UserVo user;
    public AttendanceVo attendance;

    public AttendanceVo getAttendance() {
        return attendance;
    }

    public void setAttendance(AttendanceVo attendance) {
        this.attendance = attendance;
    }

    public void setRecord(RecordVo record) {
        this.record = record;
    }

    public void setSchedule(ScheduleVo schedule) {
        this.schedule = schedule;
    }

    public void setUser(UserVo user) {
        this.user = user;
    }

    public void setDay(String day) {
        this.day = day;
    }

    /**
     * Stores the list passed in, so later changes to the caller's list also show up here;
     * setWorkOut behaves the same way.
     */
    public void setChange(ArrayList<ChangeVo> change) {
        this.change = change;
    }

    public ArrayList<ChangeVo> getChange() {
        return change;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWorkOut(ArrayList<WorkOutVo> workOut) {
        this.workOut = workOut;
    }

    public String getDay() {
        return day;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public RecordVo getRecord() {
        return record;
    }

    public ScheduleVo getSchedule() {
        return schedule;
    }

    public String getType() {
        return type;
    }

    public ArrayList<WorkOutVo> getWorkOut() {
        return workOut;
    }
}
