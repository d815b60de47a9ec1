/*
 * One row of a paged sub-list, with the same scalar String fields as ProSubListItemVo plus three
 * lists of ProSubList2KuliVo entries and a list of content-demand entries. Every field is public
 * and getters cover only a subset. The two level-name fields are the only ones with setters, so
 * code can replace those names while every other value stays as received. Amount and count fields
 * such as deposit, unit_price and num are also Strings, so arithmetic on them needs parsing and a
 * null check.
 */
package com.lorrato.android.entity;

import java.util.List;

public class ProSubList2ItemVo {

    /**
     * Every scalar field is a String, including created_at and modify_time, so comparing them
     * compares text unless they are parsed first.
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
    /**
     * kuli, kuli_master and kuliUnreceived are separate lists, and only kuli and kuliUnreceived
     * have getters; each stays null when nothing assigns it.
     */
    public List<ProSubList2KuliVo> kuli;
    public List<ProSubList2KuliVo> kuli_master;
    public List<ProSubList2KuliVo> kuliUnreceived;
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
     * Has no getter, so readers use the public field; it holds the same
     * ProSublistProjectContentDemandVo type as the field of this name in ProjectListItemVo.
     */
    public List<ProSublistProjectContentDemandVo> ProjectContentDemand;

    public String getBigstep() {
        return bigstep;
    }

    public void setCompanyLevelName(String company_level_name) {
        this.company_level_name = company_level_name;
    }

    public String getChiefOrganization() {
        return chief_organization;
    }

    public void setProLevelName(String pro_level_name) {
        this.pro_level_name = pro_level_name;
    }

    public String getCompanyLevelName() {
        return company_level_name;
    }

    public String getCompanyName() {
        return company_name;
    }

    public String getContentNo() {
        return content_no;
    }

    public String getEndDate() {
        return end_date;
    }

    /**
     * Returns the stored list itself, so adding to or clearing the result changes this item.
     */
    public List<ProSubList2KuliVo> getKuli() {
        return kuli;
    }

    public List<ProSubList2KuliVo> getKuliUnreceived() {
        return kuliUnreceived;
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

    public String getProjectContentId() {
        return project_content_id;
    }

    public String getProjectId() {
        return project_id;
    }

    public String getProjectLabelId() {
        return project_label_id;
    }
}
