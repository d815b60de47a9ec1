/*
 * Holds one named entry with start and finish times and descriptive strings, plus conference, a
 * list of MeetingMineItemVo items. MeetingDayVo holds a list of these for one day. Only five
 * fields have getters; address, describe and the others are read directly.
 */
package com.lorrato.android.entity;

import java.util.ArrayList;

public class MeetingApplyVo {

    public ArrayList<MeetingMineItemVo> conference;

    public String finish_time;
    public String id;
    public String name ;
    public String start_time;

    public String address;
    public String created_time;
    public String describe;
    public String is_delete;
    public String number;
    public String update_time;

    public ArrayList<MeetingMineItemVo> getConference() {
        return conference;
    }

    public String getFinishTime() {
        return finish_time;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStartTime() {
        return start_time;
    }
}
