/*
 * Personnel record with the same fields as TeamItemVo except attendance and avatar, all strings.
 * It has no accessors and is not Serializable, so its fields are read and written directly and it
 * cannot go into a Bundle as is.
 */
package com.lorrato.android.entity;

public class UserVo {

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

    public String company;

    public String working_time;

    public String remarks;

    public String operation;

    public String created_time;

    public String update_time;

    public String dongid;
}
