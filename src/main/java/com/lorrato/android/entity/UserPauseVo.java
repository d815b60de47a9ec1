package com.lorrato.android.entity;

import java.io.Serializable;

/**
 * Serializable. Every time field, including starttime, endtime, finishtime and auditortime, is a
 * string. status is compared as text. finishtime and click have no getters.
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

    public String a() {
        return auditorname;
    }

    public String b() {
        return auditortime;
    }

    public String c() {
        return created_at;
    }

    public String d() {
        return describe;
    }

    public String e() {
        return endtime;
    }

    public String f() {
        return id;
    }

    public String g() {
        return reason;
    }

    public String h() {
        return starttime;
    }

    public String i() {
        return status;
    }
}
