/*
 * Plain menu entry record with id, name, parent id, type and code, all strings.
 */
package com.lorrato.android.entity;

public class SettingMenuVo {

    public String id;

    public String name;

    public String parentid;

    public String type;

    public String code;

    public String getId() {
        return id;
    }

}
