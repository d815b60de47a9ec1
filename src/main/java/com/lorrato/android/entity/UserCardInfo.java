/*
 * Serializable profile card for one user: identity, contact, background and project figures, all
 * stored as strings, including amounts such as project_amount and order_money. Only six fields
 * have getters; the rest are read through the public fields.
 */
package com.lorrato.android.entity;

import java.io.Serializable;

public class UserCardInfo implements Serializable {

    public String id;

    public String uid;

    public String avatar;

    public String name;

    public String sex;

    public String company;

    public String position;

    public String email;

    public String phone;

    public String homeplace;

    public String homeplace2;

    public String english_name;

    public String education;

    public String project_experience;

    public String work_life;

    public String customer_experience;

    public String entry_time;

    public String created_at;

    public String pause;

    /**
     * project_amount and active_project_amount are separate totals, read through different
     * getters.
     */
    public String project_amount;

    public String active_project_amount;

    public String order_money;

    public String getActiveProjectAmount() {
        return active_project_amount;
    }

    public String getName() {
        return name;
    }

    public String getPause() {
        return pause;
    }

    public String getProjectAmount() {
        return project_amount;
    }

    public String getSex() {
        return sex;
    }

    public String getUid() {
        return uid;
    }
}
