/*
 * One operator entry in a list with name, status, avatar and last update time, all strings;
 * updated_at is text, not a numeric timestamp.
 */
package com.lorrato.android.entity;

public class SubListOperatorVo {

    public String name;

    public String status;

    public String avatar;

    public String updated_at;

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdatedAt() {
        return updated_at;
    }
}
