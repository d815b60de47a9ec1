/*
 * One clock record with day, time, coordinates, photo and place. getAddress returns name and
 * getImageUrl returns img, so the place label lives in name.
 */
package com.lorrato.android.entity;

/**考勤打卡记录
 */
public class ClockRecordOutVo {

    public String lon;
    public String attendance_day;
    public String remarks;
    public String attendance_address_id;
    public String user_id;
    public String id;
    public String name;
    public String created_time;
    public String update_time;
    public String attendance_wifi_id;
    public String lat;
    public String img;
    public String attendance_time;
    public String type;

    public String getClockTime() {
        return attendance_time;
    }

    public String getImageUrl() {
        return img;
    }

    public String getAddress() {
        return name;
    }

}
