/*
 * Pairs an organisation's id and name with its member list.
 */
package com.lorrato.android.entity;

import java.util.ArrayList;

/**组织架构---成员列表
 */
public class ContactsOrgVo {
    public String id;
    public String name;
    /**
     * Elements are typed Object, so readers must check each one's type before use.
     */
    public ArrayList<Object> users;

    public String getOrgId() {
        return name;
    }

    public void setOrgId(String id) {
        this.id = id;
    }

    public void setUsers(ArrayList<Object> users) {
        this.users = users;
    }

    public ArrayList<Object> getUsers() {
        return users;
    }


    public void setName(String name) {
        this.name = name;
    }


}
