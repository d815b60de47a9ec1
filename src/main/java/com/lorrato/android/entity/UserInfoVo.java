/*
 * Account record for a user: login data such as auth_key, contact details, balance and freeze
 * fields, a messaging id and organization. Fields mix strings, ints and one boolean, and the class
 * is not Serializable.
 */
package com.lorrato.android.entity;

public class UserInfoVo {

    public String id;

    public int adduser;

    public String name;

    public String username;

    public String phone;

    public String password_init;

    public String email;

    public String avatar;

    public String created_at;

    public int status;

    public String auth_key;

    /**
     * updated_at is an int while created_at is a string, so the two cannot be compared directly.
     */
    public int updated_at;

    public String wechat;

    public String other_tel;

    public String money;

    public String freeze_times;

    public String last_freeze_id;

    public String deposit_free;

    public int member_from;

    public String escape;

    public int notice;

    public int ae_status;

    public boolean platform;

    public int pid;

    public String ae_id;

    public String position;

    public String organization_name;

    public String member_company_info_id;

    public String webim_id;

    public String dongid;

    public String env;

    public int security_setting;

    public String getAuthKey() {
        return auth_key;
    }

    /**
     * Returns the id field; this class has no user_id field.
     */
    public String getUserId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getWebimId() {
        return webim_id;
    }
}
