package com.lorrato.android.entity;

import java.io.Serializable;

/**
 * A serializable profile card whose fields are all strings, including amounts, flags, ids and
 * dates, so numeric or boolean use needs parsing by the reader. Getters cover only a subset and
 * the rest are read through the public fields. Only roleName and educationName have setters, so
 * those two can be changed after the card is filled.
 */
public class CardInfoVo implements Serializable {

    public String is_partner;
    public String company_url;
    /**
     * active_project_amount has no getter and is read through the field.
     */
    public String active_project_amount;
    public String sex;
    public String tel;
    public String work_life;
    public String industry;
    public String position;
    public String education;
    public String company_name;
    public String created_at;
    public String roleName;
    public String uname;
    public String avatar;
    public String name;
    public String project_experience;
    public String educationName;
    public String email;
    public String remark;
    public String status;
    public String id;
    public String uid;
    public String mid;
    public String customer_experience;
    public String homeplace;
    public String entry_time;
    public String homeplace2;
    public String phone;
    public String job;
    public String webim_avatar;
    public String company;
    public String dongid;
    public String pause;
    public String member_card_id;
    public String project_amount;
    public String webim_id;
    public String order_money;
    public String is_customer;
    public String english_name;
    public String title;

    /**
     * Returns project_amount.
     */
    public String getPro() {
        return project_amount;
    }

    public String getCompanyName() {
        return company_name;
    }

    public String getCompanyUrl() {
        return company_url;
    }

    public String getTel() {
        return tel;
    }

    public String getIndustry() {
        return industry;
    }

    public String getPosition() {
        return position;
    }

    public String getWorkLife() {
        return work_life;
    }

    public String getEducation() {
        return education;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleName() {
        return roleName;
    }


    /**
     * educationName sits beside education; getEducation and getEducationName read different
     * fields, and only educationName can be set here.
     */
    public String getEducationName() {
        return educationName;
    }

    /**
     * webim_id is a string here, whereas CardObj holds it as an int.
     */
    public String getWebimId() {
        return webim_id;
    }

    public void setEducationName(String educationName) {
        this.educationName = educationName;
    }

    public String getCustomerExperience() {
        return customer_experience;
    }

    public String getProjectExperience() {
        return project_experience;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getRemark() {
        return remark;
    }

    public String getPhone() {
        return phone;
    }

    public String getSex() {
        return sex;
    }

    public String getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

}
