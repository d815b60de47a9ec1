package com.lorrato.android.entity;

import com.lorrato.android.TdApplication;

import java.util.List;

/**
 * One chat message with the meeting details that may come with it. Most fields are strings, but
 * the send, invite and meeting fields are typed Object, so readers must check and cast them.
 * meeting_member is the only typed list, and only allowed_wuid has a setter.
 */
public class ChatContextObj {
    public String id;
    public String message_type;
    public String name;
    public String message_id;
    public String created_at;
    public String is_read;
    public String avatar;
    public String to_type;
    public String toid;
    public String message_content;
    public String uid_type;
    public String uid;
    public String remark;
    public String fromid;
    public String voice_status;
    public Object send_type;
    public Object invited_type;
    public Object meeting_type;
    public Object allowed_wuid;
    public Object rejected_wuid;
    public Object invited_wuid;
    public Object meeting_end;
    public Object meeting_start;
    public Object title;
    public Object meeting_content;
    /**
     * Null until filled; getMeetingMember returns this same list, so changes made through it
     * affect this message.
     */
    public List<MeetingMemberObj> meeting_member;

    public String getMessageType() {
        return message_type;
    }

    public String getName() {
        return name;
    }

    public String getMessageId() {
        return message_id;
    }

    public String getAvatar() {
        return avatar;
    }

    /** The conversation's id: a one-to-one message sent to this user belongs to its sender's chat. */
    public String getChatId() {
        // Comparing "1".equals(to_type) first means a null to_type falls through to toid. Example:
        // to_type "1" with toid equal to the application's company id returns fromid, while
        // to_type "2" returns toid whatever the ids are.
        return "1".equals(to_type) && TdApplication.getInstance().getCompanyId().equals(toid) ? fromid : toid;
    }

    public String getMessageContent() {
        return message_content;
    }

    public String getUidType() {
        return uid_type;
    }

    public String getUid() {
        return uid;
    }

    public String getFromid() {
        return fromid;
    }

    public Object getMeetingType() {
        return meeting_type;
    }

    public Object getAllowedWuid() {
        return allowed_wuid;
    }

    public void setAllowedWuid(Object allowed_wuid) {
        this.allowed_wuid = allowed_wuid;
    }

    public Object getMeetingEnd() {
        return meeting_end;
    }

    public Object getMeetingStart() {
        return meeting_start;
    }

    public Object getTitle() {
        return title;
    }

    public Object getMeetingContent() {
        return meeting_content;
    }

    public List<MeetingMemberObj> getMeetingMember() {
        return meeting_member;
    }
}
