package com.lorrato.android.entity;

/**
 * A chat list row: the peer's name and avatar, the last message and its time, unread count and
 * ordering data. Every value is a string except from_remark, typed Object, and the boolean
 * cheakbox_flag.
 */
public class ChatListVo {

    public Object from_remark;
    public String message;
    public String sortLetters;
    /**
     * Selection flag for the row, false until set; it has no accessor, so it is changed through
     * the field.
     */
    public boolean cheakbox_flag = false;

    public String wuid;
    public String ftype;
    public String avatar;
    public String uid;
    public String messageId;
    public String message_type;
    public String fwuid;
    public String message_time;
    public String id;
    public String fname;
    public String status;
    public String order_num;
    public String project_id;

    public String uid_type;
    public String group_num;
    public String unread_num;



    public String getAvatar() {
        return avatar;
    }


    /**
     * sortLetters and unread_num are the only fields with setters, so they can be updated after
     * the row is built. unread_num stays a string, so counts must be parsed before any arithmetic.
     */
    public void setSortLetters(String sLetters){sortLetters = sLetters;}

    public String getFname() {
        return fname;
    }

    public void setUnreadNum(String unreadNum){
        unread_num = unreadNum;
    }

    public String getFtype() {
        return ftype;
    }

    public String getFwuid() {
        return fwuid;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMessageTime() {
        return message_time;
    }

    public String getMessageType() {
        return message_type;
    }

    public String getOrderNum() {
        return order_num;
    }

    public String getProjectId() {
        return project_id;
    }

    public String getUnreadNum() {
        return unread_num;
    }
}
