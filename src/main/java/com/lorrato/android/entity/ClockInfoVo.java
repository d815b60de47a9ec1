/*
 * Collects one clock-in submission: type, location, photo path, Wi-Fi MAC, memo, place name and
 * time, all as strings built up through setters.
 */
package com.lorrato.android.entity;

/**
 * 考勤打卡
 */

public class ClockInfoVo {

    public String type;
    /**
     * Coordinates are strings, so no numeric range is checked here.
     */
    public String lon;
    public String photoPath;
    public String mac;
    public String memos;
    public String name;
    public String time;
    /**
     * attendance_wifi_id and attendance_address_id have getters but no setters, so they only get
     * values when the public fields are written.
     */
    public String attendance_wifi_id;
    public String lat;
    public String attendance_address_id;

    public String getAttendanceAddressId() {
        return attendance_address_id;
    }

    public void setLat(String lat){
        this.lat = lat;
    }

    public String getAttendanceWifiId() {
        return attendance_wifi_id;
    }

    public void setLon(String lon){
        this.lon = lon;
    }
    public String getLat() {
        return lat;
    }

    public void setMac(String mac){
        this.mac = mac;
    }
    public String getLon() {
        return lon;
    }

    public void setMemos(String m){
        memos = m;
    }
    public String getMac() {
        return mac;
    }

    public void setName(String n){
        name = n;
    }
    public String getMemos() {
        return memos;
    }
    public void setPhotoPath(String photoPath){
        this.photoPath = photoPath;
    }
    public String getName() {
        return name;
    }
    public void setTime(String t){
        time = t;
    }
    public String getPhotoPath() {
        return photoPath;
    }
    public void setType(String type){
        this.type = type;
    }
    public String getTime() {
        return time;
    }
    public String getType() {
        return type;
    }


}
