/*
 * Holds one check-in location with coordinates and a range, all as double. getAddressId and
 * getAddressName return id and name under other names, while the time fields are long and the
 * remaining fields are strings.
 */
package com.lorrato.android.entity;

/**
 * 签到范围响应实体类
 */

public class LocRangeVo {

    public String id; // 18,
    public String name; // 呼和浩特2测试回公司测试,
    public double lat; // 40.500374,
    public double lon; // 80.821784,
    public double range; // 800
    public String operation; // null
    public long update_time; // 1580978917,
    public long created_time; // null
    public String is_delete; // 0
    public String company_id; // null

    public String getAddressId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getAddressName() {
        return name;
    }

    public double getRange() {
        return range;
    }
}
