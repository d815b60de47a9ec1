/*
 * Pairs an id and a name with a selected flag that starts as false; because it is a Boolean,
 * setSelected can also store null.
 */
package com.lorrato.android.entity;

public class PreIndVo {
    public String id;
    public String name;
    public Boolean selected = false;

    public String getId() {
        return id;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getSelected() {
        return selected;
    }
}
