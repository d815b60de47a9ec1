/*
 * Version record with id, type, version text and creation time, all strings.
 */
package com.lorrato.android.entity;

public class VersionVo {

    public String id;

    public String type;

    public String version;

    public String created_time;

    public String getVersion() {
        return version;
    }
}
