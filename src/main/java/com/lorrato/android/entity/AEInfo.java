package com.lorrato.android.entity;

import java.io.Serializable;

/**AE
 */
public class AEInfo implements Serializable {

    public String projectNum;
    public String organizationInfo;
    public String organizationProjectNum;
    /**
     * Serializing this object also serializes UserCardInfo and UserPauseVo, so both types must
     * stay Serializable.
     */
    public UserCardInfo userCardInfo;
    public UserPauseVo userPause;

    public String a() {
        return organizationInfo;
    }

    public String b() {
        return organizationProjectNum;
    }

    public String c() {
        return projectNum;
    }

    public UserCardInfo d() {
        return userCardInfo;
    }

    public UserPauseVo e() {
        return userPause;
    }

}
