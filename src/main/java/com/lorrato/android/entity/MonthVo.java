/*
 * Describes one calendar cell with date, day and week strings, a numeric year, month and dayIndex,
 * and a status string; plain accessors read and write the fields unchecked.
 */
package com.lorrato.android.entity;

public class MonthVo {

    public String date;
    public String day;
    public int dayIndex;
    public int month;
    public String status;
    public String week;
    public int year;

    public String getDate() {
        return date;
    }

    public void setDayIndex(int dayIndex) {
        this.dayIndex = dayIndex;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDay() {
        return day;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getDayIndex() {
        return dayIndex;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * This is the only setter for status, and getStatus returns whatever string was passed here;
     * status stays null until this runs or the field is set directly.
     */
    public void setHaveMeeting(String status) {
        this.status = status;
    }

    public int getMonth() {
        return month;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getStatus() {
        return status;
    }

    public String getWeek() {
        return week;
    }

    public int getYear() {
        return year;
    }
}
