package com.lorrato.android.entity;

/**
 * One attendance adjustment request: day, start and finish times, type, and the reviewer's id,
 * name and status, all strings. Getters cover only the times, type and reviewer name.
 */
public class ChangeVo {

    public String type;
    public String adjustment_finish_time;
    public String adjustment_start_time;
    public String user_examine_name;
    public String attendance_day;
    public String attendance_leave_rules_id;
    public String created_time;
    public String id;
    public String update_time;
    public String user_examine_id;
    public String user_examine_status;
    public String user_id;

    public String getAdjustmentFinishTime() {
        return adjustment_finish_time;
    }

    public String getAdjustmentStartTime() {
        return adjustment_start_time;
    }

    public String getType() {
        return type;
    }


    public String getUserExamineName() {
        return user_examine_name;
    }

}
