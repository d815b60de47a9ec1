/*
 * One row of a paged sub-list, held only as public String fields and, unlike ProSubList2ItemVo,
 * with no nested lists. Getters cover eleven fields, so values such as chief_organization and
 * end_date are read straight from the public fields. company_level_name and pro_level_name are the
 * only fields with setters, so those two names can be replaced after the row is built while every
 * other value stays as received.
 */
package com.lorrato.android.entity;

public class ProSubListItemVo {

    /**
     * Numbers, amounts and times such as num, deposit, unit_price and begin_time are Strings, so
     * arithmetic or ordering needs parsing and a null check first.
     */
    public String aeid;
    public String basic_commission;
    public String begin_time;
    public String bigstep;
    public String bigstep_key;
    public String chief_organization;
    public String chiefcompany;
    public String chiefname;
    public String comment_attitude;
    public String comment_content;
    public String comment_efficiency;
    public String comment_lable;
    public String comment_professional;
    public String comment_status;
    public String company_industry;
    public String company_industry_name;
    public String company_level_name;
    public String company_name;
    public String confirmation_time;
    public String contactname;
    public String content_no;
    public String created_at;
    public String delay_status;
    public String delay_time;
    public String delivery_list_num;
    public String demand_color;
    public String demand_color_enum;
    public String demand_industry;
    public String demand_industry_name;
    public String demand_style;
    public String demand_style_name;
    public String deposit;
    public String end_date;
    public String english_name;
    public String expert_award;
    public String flow_status;
    public String is_accept;
    public String isleader;
    public String level;
    public String member_company_info_id;
    public String member_id;
    public String mid;
    public String mode_cooperation;
    public String mode_cooperation1;
    public String modify_time;
    public String modify_workday;
    public String name;
    public String nickname;
    public String num;
    public String p_round_num;
    public String paid_commission;
    public String pch_content_no;
    public String pch_end_date;
    public String pch_id;
    public String pclname;
    public String plan_time;
    public String plevel;
    public String praise_commission;
    public String prepaid_commission;
    public String pro_level_name;
    public String project_content_commission;
    public String project_content_id;
    public String project_id;
    public String project_label_id;
    public String project_status;
    public String round_num;
    public String standard_workday;
    public String status;
    public String uccompany;
    public String ucid;
    public String ucname;
    public String uid;
    public String unit_price;
    public String user_id;
    public String user_id_type;
    public String work_name;
    public String worker_leader;
    public String worker_title;


    /**
     * Returns bigstep as stored; bigstep_key is a separate field with no getter.
     */
    public String getBigstep() {
        return bigstep;
    }

    /**
     * Assigns the reference passed in with no check, so it may store null.
     */
    public void setCompanyLevelName(String company_level_name) {
        this.company_level_name = company_level_name;
    }

    public String getCompanyLevelName() {
        return company_level_name;
    }

    public void setProLevelName(String pro_level_name) {
        this.pro_level_name = pro_level_name;
    }

    public String getCompanyName() {
        return company_name;
    }

    public String getContentNo() {
        return content_no;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getPclname() {
        return pclname;
    }

    public String getPlevel() {
        return plevel;
    }

    public String getProLevelName() {
        return pro_level_name;
    }

    /**
     * project_content_id and project_id are separate Strings, and each getter returns its value as
     * stored, or null if it was never set.
     */
    public String getProjectContentId() {
        return project_content_id;
    }

    public String getProjectId() {
        return project_id;
    }
}
