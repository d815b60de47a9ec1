/*
 * Serializable row for one team member: personnel details such as name, job number, organization
 * and contract dates as strings, plus a nested TeamAttendanceVo for that member's attendance.
 * Because the attendance travels with the row, a list of rows can be passed in a Bundle, as
 * ClockDetailFragment reads one back with getSerializable.
 */
package com.lorrato.android.entity;

import java.io.Serializable;

public class TeamItemVo implements Serializable {

    public String id;

    public String user_id;

    public String real_name;

    public String identity_card;

    public String job_number;

    public String organization_id;

    public String organization_name;

    public String duties_level;

    public String is_perfect;

    public String is_quit;

    public String is_formal;

    public String is_on_trial;

    public String contract_type;

    public String entry_time;

    public String formal_time;

    public String on_trial_time;

    public String contract_end_time;

    public String attendance_schedule_id;

    /**
     * May be null; getAttendance returns it unchanged, so callers check before reading it.
     */
    public TeamAttendanceVo attendance;

    public String avatar;

    public String company;

    public String working_time;

    public String remarks;

    public String operation;

    public String created_time;

    public String update_time;

    public String dongid;

    public TeamAttendanceVo getAttendance() {
        return attendance;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getOrganizationName() {
        return organization_name;
    }

    public String getRealName() {
        return real_name;
    }

}
