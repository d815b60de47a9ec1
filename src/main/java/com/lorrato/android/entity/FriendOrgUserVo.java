/*
 * Holds one organisation member's record together with list-display state kept on the client:
 * groupName, firstLetter and isGroupLast. setOrgId, setSortLetters and setLastInGroup write that
 * state, and the matching getters read it back unchanged. Some fields are declared String even
 * where their trailing samples are numbers, such as status, role_id and created_at.
 */
package com.lorrato.android.entity;

/**
 * 组织人员
 */

public class FriendOrgUserVo {

    public String name;
    public String dongid;
    public String setting; //": "",
    public String webim_id;
    public String avatar; //": "",
    public String id;
    public String username;
    public String email;
    public String phone;
    public String password;
    public String password_hash;
    public String encrypt;
    public String token;
    public String status; //": 0,
    public String parent; //": "",
    public String uid_type; //": "2",
    public String role_id; //": 3,
    public String pause; //": "0",

    public String title;
    public String uid;
    public String company;
    public String organization_id; //": "7",
    public String is_admin; //": 1,
    public String created_at; //": 1533103469,
    public String updated_at; //": null,
    public String auth_key;

    public String groupName;
    public String firstLetter;
    public Boolean isGroupLast;

    public String getAuthKey() {
        return auth_key;
    }

    /**
     * The friend id is taken from webim_id, not from id or uid, while FrirendMemberVo answers the
     * same method with fwuid.
     */
    public String getFriendId() {
        return webim_id;
    }


    public void setLastInGroup(Boolean isGropLast) {
        this.isGroupLast = isGropLast;
    }

    public void setSortLetters(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * getOrgId and setOrgId read and write groupName, and neither of them touches organization_id.
     */
    public void setOrgId(String groupName) {
        this.groupName = groupName;
    }

    public Boolean getIsGroupLast() {
        return isGroupLast;
    }

    public String getOrgId() {
        return groupName;
    }

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }

    public String getUidType() {
        return uid_type;
    }
}
