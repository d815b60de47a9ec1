/*
 * Carries one notice: its title, content and a separate noHtmlContent, the sender's name and
 * organisation, send time, degree, enclosure, read flags and send settings, all as Strings.
 * Getters expose the display fields, and is_read is the only field with a setter, so read state
 * can be changed in place.
 */
package com.lorrato.android.entity;

import java.io.Serializable;

public class NoticeVo implements Serializable{

    public String content;
    public String is_read;
    public String degree;
    public String enclosure;
    public String id;
    public String noHtmlContent;
    public String send_name;
    public String send_organization_name;
    public String send_time;
    public String title;
    public String operation;
    public String read;
    public String send_operatiom;
    public String send_type;
    public String is_send;
    public String send_range;
    public String created_time;

    public String update_time;
    public String send_people;
    public String is_delete;
    public String type;

    public String getContent() {
        return content;
    }

    /**
     * Overwrites is_read only; the separate read field keeps its value.
     */
    public void setIsRead(String is_read) {
        this.is_read = is_read;
    }

    public String getDegree() {
        return degree;
    }

    public String getEnclosure() {
        return enclosure;
    }

    public String getId() {
        return id;
    }

    public String getIsRead() {
        return is_read;
    }

    public String getNoHtmlContent() {
        return noHtmlContent;
    }

    public String getSendName() {
        return send_name;
    }

    public String getSendOrganizationName() {
        return send_organization_name;
    }

    public String getSendTime() {
        return send_time;
    }

    public String getTitle() {
        return title;
    }
}
