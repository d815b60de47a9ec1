/*
 * Holds a member's name, wuid and status; only name and wuid have getters.
 */
package com.lorrato.android.entity;

//会议预约  会议人员
public class MeetingMemberObj {
    public String name;
    public String status;
    public String wuid;

    public String getName() {
        return name;
    }

    public String getWuid() {
        return wuid;
    }
}
