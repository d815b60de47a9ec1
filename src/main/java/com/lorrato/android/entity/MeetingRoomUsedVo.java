/*
 * Holds one booked span of a room: the booking id, sender, phone and theme, its start and end as
 * ints with text forms in start_txt and finish_txt, and usedAreas as a RectF. The paired getters
 * and setters read and write each field unchanged. Nothing ties the ints to the text forms or to
 * usedAreas, so callers must keep them consistent.
 */
package com.lorrato.android.entity;

import android.graphics.RectF;

public class MeetingRoomUsedVo {

    public String id; // String
    public String is_send_people;
    public String phone;
    public String send_name;
    public String send_organization_name;
    public String theme;
    public String start_txt;
    public String finish_txt;

    public int start;
    public int end;
    /**
     * Null until setUsedAreas runs; it is not derived from start and end here.
     */
    public RectF usedAreas;

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setUsedAreas(RectF usedAreas) {
        this.usedAreas = usedAreas;
    }

    public void setFinishTxt(String finish_txt) {
        this.finish_txt = finish_txt;
    }

    public String getFinishTxt() {
        return finish_txt;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setIsSendPeople(String is_send_people) {
        this.is_send_people = is_send_people;
    }

    public String getIsSendPeople() {
        return is_send_people;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setSendName(String send_name) {
        this.send_name = send_name;
    }

    public String getSendName() {
        return send_name;
    }

    /**
     * setSendOrganizationName has no matching getter, so this value is read back from the public
     * field.
     */
    public void setSendOrganizationName(String send_organization_name) {
        this.send_organization_name = send_organization_name;
    }

    public int getStart() {
        return start;
    }

    public void setStartTxt(String start_txt) {
        this.start_txt = start_txt;
    }

    public String getStartTxt() {
        return start_txt;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getTheme() {
        return theme;
    }

    public RectF getUsedAreas() {
        return usedAreas;
    }
}
