/*
 * Holds one meeting's details as public strings with no methods: times, host, theme, room, sender
 * and summary. It also holds the _china start and finish texts and note_taker_people, a list of
 * MeetingNotePeopleVo.
 */
package com.lorrato.android.entity;

import java.util.List;

// 会议预约伊始实体类，该类的实现并不是数组
public class MeetingConferenceVo {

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

    public String phone;

    public String finish_time_china;  // 完成时间
    public String start_time_china;  // 开始时间

    /**
     * Null unless it is filled; the note_taker string is kept separately from this list.
     */
    public List<MeetingNotePeopleVo> note_taker_people; //记录人名字
}
