/*
 * Holds one handled record as plain public strings with no methods, so callers read fields such as
 * user_examine_status and emergency_level directly.
 */
package com.lorrato.android.entity;

// "事务处理"详情实体类
public class MatterHandledItemVo {

    public String name; // String 审批信息名称
    public String create_at;
    public String create_user_name; // 审批发起人名字
    public String create_user_organization; // 审批发起人组织名称

    public String emergency_level; // 紧急程度
    public String examine_id;
    public String id;
    public String role_ids;

    public String update_at;
    public String user_examine_number;  // "Re190808145255YH54802"
    public String user_examine_status;  // "结束",
    public String user_examine_type;
    public String user_id;
}
