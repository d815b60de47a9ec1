/*
 * Describes one notice attachment by name, status, uid and url; only name and url have getters.
 */
package com.lorrato.android.entity;

public class NoticeAttatchVo {
    public String name;
    public String status;
    public String uid;
    public String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
