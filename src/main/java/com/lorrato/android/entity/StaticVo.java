/*
 * Daily attendance tallies for a group, all held as strings: total, present, absent, field work,
 * late and left early.
 */
package com.lorrato.android.entity;

public class StaticVo {

    public String all;

    public String attendance; //出勤

    public String absenteeism; //旷工

    public String fieldPersonnel; //外勤

    public String late; //迟到

    public String leaveEarly; //早退

    public String getAbsenteeism() {
        return absenteeism;
    }

    /**
     * fieldPersonnel has no getter, so it is read from the public field.
     */
    public String getAll() {
        return all;
    }

    public String getAttendance() {
        return attendance;
    }

    public String getLate() {
        return late;
    }

    public String getLeaveEarly() {
        return leaveEarly;
    }
}
