/*
 * Holds one project row of the list in HomePageProjectVo, with every field kept as a String even
 * where the samples are numbers or null. getTag, getProjectId and getName are the only accessors,
 * and they return flowstatus_name, id and name.
 */
package com.lorrato.android.entity;

public class HomePageProjectItemVo {

    public String access_channel; // 10025,
    public String city; // "006",
    public String clevel; // "S",
    public String company_name;
    public String contactname; //": "",
    public String created_at; //": 1551257072,
    public String created_user_id; //": 19,
    public String customer_source; //": 10004,
    public String finish_date; //": 1551257072,
    public String flowstatus; //": 10002,
    public String flowstatus_big_step_key; //": "10002_1",
    public String flowstatus_name; //": "尽调跟进（项目经理)",
    public String id; //": 32468,
    public String member_company_info_id; //": 5817,
    public String recommender_name; //": "会员端自动生成",
    public String mid; //": "test10",
    public String mode_cooperation; //": 10033,
    public String name; //": "test10",
    public String nickname; //": "test",
    public String pageNumber; //": null,
    public String plevel; //": "V",
    public String project_number; //": "15735310750USL5629612",
    public String project_status; //": null,
    public String province; //": "001",
    public String status; //": 0,
    public String uid; //": 16832

    /**
     * The tag text comes from flowstatus_name; flowstatus and flowstatus_big_step_key are
     * reachable only through the public fields.
     */
    public String getTag() {
        return flowstatus_name;
    }

    public String getProjectId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
