/*
 * Holds one meeting booking as public string fields with camel-case getters, plus
 * conference_people_people, a list of ConferencePeopleVo. Because the class implements
 * Serializable, serializing an instance also serializes that list and its elements. That fails at
 * run time unless ConferencePeopleVo is Serializable as well.
 */
package com.lorrato.android.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and adding or
 * removing a field stops older serialized instances from being read back.
 */
public class MeetingMineItemVo implements Serializable {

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
    /**
     * This single string is separate from the conference_people_people list; getConferencePeople
     * and setConferencePeople touch only the string.
     */
    public String conference_people;
    public String conference_day;
    public String conference_room_id;
    public String conference_room_name;

    public String phone;
    public String status;

    public String finish_time_china;  // 完成时间
    public String start_time_china;  // 开始时间

    /**
     * Null unless it is filled. getConferencePeoplePeople returns this list itself, so changes a
     * caller makes to it show up in this object.
     */
    public List<ConferencePeopleVo> conference_people_people;

    public String getConferencePeople() {
        return conference_people;
    }

    public void setConferencePeople(String conference_people) {
        this.conference_people = conference_people;
    }

    public List<ConferencePeopleVo> getConferencePeoplePeople() {
        return conference_people_people;
    }

    public String getConferenceRoomId() {
        return conference_room_id;
    }

    public String getConferenceRoomName() {
        return conference_room_name;
    }

    public String getFinishTime() {
        return finish_time;
    }

    public String getFinishTimeChina() {
        return finish_time_china;
    }

    public String getHost() {
        return host;
    }

    public String getId() {
        return id;
    }

    public String getInform() {
        return inform;
    }

    public String getIsSendPeople() {
        return is_send_people;
    }

    public String getNoteTaker() {
        return note_taker;
    }

    public String getPhone() {
        return phone;
    }

    public String getRelationProject() {
        return relation_project;
    }

    public String getRemindTime() {
        return remind_time;
    }

    public String getSendName() {
        return send_name;
    }

    public String getSendOrganizationName() {
        return send_organization_name;
    }

    public String getStartTime() {
        return start_time;
    }

    public String getStartTimeChina() {
        return start_time_china;
    }

    public String getStatus() {
        return status;
    }

    public String getTechnologicalProcess() {
        return technological_process;
    }

    public String getTheme() {
        return theme;
    }
}
