/*
 * Holds one member relation record plus client-side grouping state: groupName, firstLetter and
 * isGroupLast. That state is written through setOrgId, setSortLetters and setLastInGroup, and
 * every getter is a plain read of one field.
 */
package com.lorrato.android.entity;

/**
 * 投资会员
 */

public class FrirendMemberVo {

    public String id;
    public String wuid;
    public String fwuid;
    public String ftype; //": 2,
    public String remark;
    public String remark_py;
    public String status; //": 0,
    public String statusCode; //": 1,
    public String created_at; //": 1536203928,
    public String webim_id;
    public String avatar;
    public String uid_type; //": "1",
    public String uid;

    public String groupName;
    public String firstLetter;
    public Boolean isGroupLast;

    public String getAvatar() {
        return avatar;
    }


    public void setLastInGroup(Boolean isGropLast) {
        this.isGroupLast = isGropLast;
    }

    public void setSortLetters(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    /**
     * The friend id here is fwuid, while FriendOrgUserVo returns webim_id, so lists that mix both
     * types hold ids taken from different fields.
     */
    public String getFriendId() {
        return fwuid;
    }

    public void setOrgId(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Returns a boxed Boolean that stays null until setLastInGroup runs, so unboxing it directly
     * throws NullPointerException.
     */
    public Boolean getIsGroupLast() {
        return isGroupLast;
    }

    public String getOrgId() {
        return groupName;
    }

    public String getRemark() {
        return remark;
    }

    public String getUid() {
        return uid;
    }

    public String getUidType() {
        return uid_type;
    }
}
