/*
 * Serializable record of one pause request: reason, description, start, end and finish times,
 * status, and the reviewer's name and time. All values are strings, times included, so any
 * formatting or parsing happens in the caller.
 */
package com.lorrato.android.entity;

import java.io.Serializable;

/**
 * Serializable, so a whole request can be stored in a Bundle as one extra.
 */
public class UserPauseVo  implements Serializable {

    public String id;

    public String uid;

    public String reason;

    public String describe;

    public String starttime;

    public String endtime;

    public String finishtime;

    public String status;

    public String auditor;

    public String auditorname; //人事审核

    public String auditortime;

    public String created_at;

    public String click;

    public String getAuditorname() {
        return auditorname;
    }

    public String getAuditortime() {
        return auditortime;
    }

    public String getCreatedAt() {
        return created_at;
    }

    public String getDescribe() {
        return describe;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getId() {
        return id;
    }

    public String getReason() {
        return reason;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getStatus() {
        return status;
    }
}
