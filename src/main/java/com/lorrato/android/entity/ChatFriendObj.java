package com.lorrato.android.entity;

/**
 * A chat contact with ids, type, remark, remark_py and a sortLetters value. Only sortLetters has a
 * getter; the rest are read through the public fields.
 */
public class ChatFriendObj {

    public String wuid;
    public String ftype;
    public String avatar;
    public String created_at;
    public String id;
    public String remark;
    public String uid_type;
    public String uid;
    public String remark_py;
    public String fwuid;
    public String status;
    public String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }
}
