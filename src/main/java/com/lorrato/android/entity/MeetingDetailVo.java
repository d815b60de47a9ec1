/*
 * Holds the same meeting string fields as MeetingConferenceVo, without phone, the _china times or
 * the note taker list. It has no methods, so callers read each field directly.
 */
package com.lorrato.android.entity;

public class MeetingDetailVo {

    public String created_time;  // String
    public String finish_time;
    public String host;
    public String id;
    public String inform;
    public String is_delete;
    public String is_send_people;
    public String note_taker;
    public String operation;
    public String relation_project;
    public String remind_time;
    public String send;
    public String send_name;
    public String send_organization_name;
    public String start_time;
    public String summary;
    public String technological_process;
    public String theme;
    public String update_time;
    public String conference_people;
    public String conference_day;
    public String conference_room_id;
    public String conference_room_name;

}
