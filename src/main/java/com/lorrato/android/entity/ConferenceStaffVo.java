/*
 * Groups staff details under one first letter. Both parts are set through setters, and getList
 * returns the list as stored, not a copy.
 */
package com.lorrato.android.entity;

import java.util.List;

public class ConferenceStaffVo {

    public String firstLetter;
    public List<ConferenceStaffDetailVo> list;

    public List<ConferenceStaffDetailVo> getList() {
        return list;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public void setList(List<ConferenceStaffDetailVo> list) {
        this.list = list;
    }

}
