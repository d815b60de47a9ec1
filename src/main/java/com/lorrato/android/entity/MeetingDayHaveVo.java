/*
 * Pairs a day string with a color string. getHaveMeeting returns color, not a boolean, and getDate
 * returns day.
 */
package com.lorrato.android.entity;

public class MeetingDayHaveVo {
    public String day; // String
    public String color; // String

    public String getHaveMeeting() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getDate() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
