/*
 * A serializable bundle of an AE record: project numbers, organisation info, a user card and pause
 * data, read through getters. Serializing it also serializes userCardInfo and userPause, so those
 * objects must be Serializable when not null.
 */
package com.lorrato.android.entity;

import java.io.Serializable;

/**AE
 */
public class AEInfo implements Serializable {

    public String projectNum;
    public String organizationInfo;
    public String organizationProjectNum;
    public UserCardInfo userCardInfo;
    public UserPauseVo userPause;

    public String getOrganizationInfo() {
        return organizationInfo;
    }

    public String getOrganizationProjectNum() {
        return organizationProjectNum;
    }

    public String getProjectNum() {
        return projectNum;
    }

    public UserCardInfo getUserCardInfo() {
        return userCardInfo;
    }

    public UserPauseVo getUserPause() {
        return userPause;
    }

}
