package com.lorrato.android.entity;

/**
 * A shift definition joined with one user's state: shift, break and closing times and flags as
 * strings, plus entry time, leader and roster flags filled through setters.
 */
public class ClockBatchVo {

    public String id;
    public String name;
    public String work_shift1;
    public String lunch_break1;
    public String lunch_break2;
    public String work_shift2;
    public String late_break_time1;
    public String late_break_time2;
    public String closing_time1;
    public String closing_time2;
    public String working_hours;
    public String remarks;
    public String operation;
    public String number;
    public String is_default;
    public String is_record;
    public String update_time;
    public String organization_id;
    public String user_id;
    public String is_delete;
    /**
     * A long, so it is 0 until setEntryTime runs.
     */
    public long entry_time;
    /**
     * Null until setIsLeader runs, so isLeader can return null; is_roster starts as false instead.
     */
    public Boolean is_leader;
    public Boolean is_roster = false;
    public String created_time;
    public String time;
    public String attendance_schedule_id;
    public String rest_number;
    public String rest_use_number;

    /**
     * Start and end come from the first shift pair only: this reads closing_time1 and getStartTime
     * reads work_shift1. The second pair has no getters.
     */
    public String getEndTime() {
        return closing_time1;
    }

    public void setEntryTime(long entryTime){
        entry_time = entryTime;
    }

    public void setIsLeader(Boolean isLeader) {
        is_leader = isLeader;
    }


    public void setOrganizationId(String organizationId) {
        organization_id = organizationId;
    }


    public Boolean isLeader() {
        return is_leader;
    }


    public void setIsRoster(Boolean isRoster) {
        is_roster = isRoster;
    }


    public void setTime(String t) {
        time = t;
    }

    public Boolean isRoster() {
        return is_roster;
    }


    public String getOrgId() {
        return organization_id;
    }


    /**
     * Returns time, which only setTime or a direct field write fills.
     */
    public String getCurrentTime() {
        return time;
    }


    public String getStartTime() {
        return work_shift1;
    }

}
