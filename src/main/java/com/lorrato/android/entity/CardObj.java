package com.lorrato.android.entity;

import java.io.Serializable;

/**
 * A serializable card record with no accessors, read and written through its public fields.
 * is_customer, webim_id and is_partner are ints here, so they stay 0 when unset, while CardInfoVo
 * keeps them as strings.
 */
public class CardObj implements Serializable {

    public String phone;
    public String work_life;
    public String name;
    public String customer_experience;
    public String avatar;
    public String project_experience;
    public String job;
    public String position;
    public String dongid;
    public String mid;
    public String sex;
    public String member_card_id;
    public String uid;
    public String remark;
    public String status;
    public int is_customer;
    public String webim_avatar;
    public int webim_id;
    public String email;
    public int is_partner;
    public String education;

}
