/*
 * Serializable record of a user's profile and account settings: identity, contact, organization
 * and role, plus a parallel set of c-prefixed profile fields such as cphone, cemail, csex and
 * cposition. Each accessor reads or writes exactly one field, and many fields have none, so other
 * code may read or assign the public fields directly. Flags such as pause and status are strings,
 * so checks on them need string comparison, not numeric comparison.
 */
package com.lorrato.android.entity;

import java.io.Serializable;

/**
 * Being Serializable lets a whole profile be stored in a Bundle or Intent extra; adding a field of
 * a non-serializable type would break that.
 */
public class SettingInfoVo implements Serializable {

    /**
     * id and uid are two separate string fields and neither has a getter, so both are read
     * straight from the public fields.
     */
    public String id; //用户UID

    public String phone; //电话

    public String auth_key;

    public String uid;  //用户UID

    public String pause; // 是否暂停 0 否 1 是

    public String avatar; //用户头像

    public String cavatar;

    public String csex; //用户性别 0 男 1 女

    public String ccompany;

    public String english_name;

    public String active_project_amount;

    public String order_money;

    public String homeplace; //户籍

    public String homeplace2;

    public String dongid;

    /**
     * An int, unlike the other ids, so it reads 0 when never set.
     */
    public int cid; //编号

    public String name; //用户姓名

    public String email; //电子邮件

    public String organization_name;  //所属区域

    public String rolename;     //角色

    public String businessid;  //工资号

    public String cphone; //电话

    public String cuid; //uuid

    public String cposition; //职位,注意：这货 是 职位和职务

    public String ccustomer_experience;

    public String ceducation;

    public String ceducationName; //学历名称

    public String cproject_experience;

    public String cwork_life;

    /**
     * The four time fields are longs that default to 0 when unset; getEntryTime returns entry_time
     * as is, with no unit conversion.
     */
    public long entry_time;

    public long ccreated_at;

    public long created_at; //创建时间

    public long updated_at; //修改时间

    public String organization_id; //组织

    public String is_admin;

    public String role_id;

    public String title; //职位,注意：这货 是 职位和职务

    public String company; //公司

    public String cemail;

    public String cenglish_name;

    public String username;

    public String setting;

    public String token;

    public String status; //状态  0正常  1暂停

    /**
     * Getters return the field with no null or default handling, so an unset string comes back as
     * null.
     */
    public String getAvatar() {
        return avatar;
    }

    public void setCavatar(String cavatar) {
        this.cavatar = cavatar;
    }

    public String getCavatar() {
        return cavatar;
    }

    /**
     * Accessor names are camelCase forms of snake_case fields, so setCcustomerExperience and
     * getCcustomerExperience both use ccustomer_experience.
     */
    public void setCcustomerExperience(String ccustomer_experience) {
        this.ccustomer_experience = ccustomer_experience;
    }

    public String getCcompany() {
        return ccompany;
    }

    public void setCeducation(String ceducation) {
        this.ceducation = ceducation;
    }

    public String getCcustomerExperience() {
        return ccustomer_experience;
    }

    public void setCeducationName(String ceducationName) {
        this.ceducationName = ceducationName;
    }

    public String getCeducation() {
        return ceducation;
    }

    public void setCprojectExperience(String cproject_experience) {
        this.cproject_experience = cproject_experience;
    }

    public String getCeducationName() {
        return ceducationName;
    }

    public void setCsex(String csex) {
        this.csex = csex;
    }

    public int getCid() {
        return cid;
    }

    public void setCworkLife(String cwork_life) {
        this.cwork_life = cwork_life;
    }

    public String getCposition() {
        return cposition;
    }

    public void setEnglishName(String english_name) {
        this.english_name = english_name;
    }

    public String getCprojectExperience() {
        return cproject_experience;
    }

    public String getCsex() {
        return csex;
    }

    public String getCworkLife() {
        return cwork_life;
    }

    public String getDongid() {
        return dongid;
    }

    public String getEmail() {
        return email;
    }

    public String getEnglishName() {
        return english_name;
    }

    public long getEntryTime() {
        return entry_time;
    }

    public String getHomeplace() {
        return homeplace;
    }

    public String getHomeplace2() {
        return homeplace2;
    }

    public String getName() {
        return name;
    }

    public String getOrganizationName() {
        return organization_name;
    }

    public String getPause() {
        return pause;
    }

    public String getPhone() {
        return phone;
    }

    public String getRolename() {
        return rolename;
    }
}
