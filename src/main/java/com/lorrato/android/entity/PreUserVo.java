/*
 * Links user and friend ids under a preference id and the_type; only friend_id and the_type have
 * getters.
 */
package com.lorrato.android.entity;

public class PreUserVo {
    public String friend_id;
    public String the_type;
    public String user_id;
    public String user_preference_id;

    public String getFriendId() {
        return friend_id;
    }

    public String getTheType() {
        return the_type;
    }
}
