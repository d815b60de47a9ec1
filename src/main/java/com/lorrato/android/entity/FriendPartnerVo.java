/*
 * Holds one partner relation record with the same record fields as FrirendMemberVo, plus a
 * groupName set on the client. getOrgId and setOrgId read and write groupName rather than any id
 * field.
 */
package com.lorrato.android.entity;

/**
 * 商业合作伙伴
 */

public class FriendPartnerVo {

    public String id;
    public String wuid;
    public String fwuid;
    public String ftype; //": 3,
    public String remark;
    public String remark_py;
    public String status; //": 0,
    public String created_at; //": 1538444402,
    public String webim_id;
    public String avatar;
    public String uid_type; //": "1",
    public String uid;

    public String groupName;
    public String firstLetter;
    public String statusCode;

    public String getOrgId() {
        return groupName;
    }

    public void setOrgId(String groupName) {
        this.groupName = groupName;
    }
}
