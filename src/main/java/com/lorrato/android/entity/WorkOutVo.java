/*
 * One attendance entry: user, address or Wi-Fi id, photo, coordinates, place name, time and day.
 * Coordinates are strings, so they must be parsed before use as numbers.
 */
package com.lorrato.android.entity;

public class WorkOutVo {

    public String id;

    public String user_id;

    public String attendance_address_id;

    public String img;

    public String type;

    public String lon;

    public String lat;

    public String name;

    public String attendance_time;

    public String attendance_day;

    public String created_time;

    public String remarks;

    public String attendance_wifi_id;

    public String getAttendanceTime() {
        return attendance_time;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }
}
