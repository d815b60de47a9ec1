/*
 * One row of a paged project list, holding ids, names, location, status, level and flow fields as
 * Strings, plus a list of content-demand entries. company_level_name, pro_level_name and
 * pro_status_name are the only fields with setters, so those names can be replaced while the rest
 * stay as received.
 */
package com.lorrato.android.entity;

import java.util.List;

public class ProjectListItemVo {


    public String access_channel;
    public String city;
    public String clevel;
    public String company_level_name;
    public String company_name;
    public String contactname;
    public String created_at;
    public String created_user_id;
    public String customer_source;
    public String finish_date;
    public String flowstatus;
    public String flowstatus_big_step_key;
    public String flowstatus_name;
    public String id;
    public String member_company_info_id;
    public String mid;
    public String mode_cooperation;
    public String name;
    public String nickname;
    /**
     * pageNumber is a String, like the counters in NoticePage, so it must be parsed before it is
     * used as a number.
     */
    public String pageNumber;
    public String plevel;
    public String pro_level_name;
    public String pro_status_name;
    public String project_number;
    public String project_status;
    public String province;
    public String recommender_name;
    public String status;
    public String uid;
    /**
     * Has no getter, so readers use the public field, which stays null until assigned.
     */
    public List<ProSublistProjectContentDemandVo> ProjectContentDemand;



    public String getClevel() {
        return clevel;
    }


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

    public void setProStatusName(String pro_status_name) {
        this.pro_status_name = pro_status_name;
    }

    public String getFlowstatusName() {
        return flowstatus_name;
    }

    public String getId() {
        return id;
    }

    public String getModeCooperation() {
        return mode_cooperation;
    }

    public String getName() {
        return name;
    }

    public String getPlevel() {
        return plevel;
    }

    public String getProLevelName() {
        return pro_level_name;
    }

    public String getProStatusName() {
        return pro_status_name;
    }

    public String getProjectNumber() {
        return project_number;
    }

    public String getProjectStatus() {
        return project_status;
    }

    /**
     * status, project_status and flowstatus_name are separate fields, and each getter returns its
     * own value as stored.
     */
    public String getStatus() {
        return status;
    }
}
