/*
 * Describes one selectable item with id, name, pid, title and other String details; selected is a
 * primitive boolean, so it starts false and can never be null.
 */
package com.lorrato.android.entity;

public class PreProVo {

    public String created_at;
    public String description;
    public String icon;
    public String id;
    public String name;
    public String pid;
    public String remarks;
    public boolean selected;
    public String status;
    public String title;

    public String getId() {
        return id;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean getSelected() {
        return selected;
    }
}
