/*
 * Groups a list of MeetingApplyVo entries under one day string.
 */
package com.lorrato.android.entity;

import java.util.ArrayList;

public class MeetingDayVo {

    public String day;
    public ArrayList<MeetingApplyVo> list;

    public String getDay() {
        return day;
    }

    public ArrayList<MeetingApplyVo> getList() {
        return list;
    }
}
