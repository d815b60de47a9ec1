/*
 * Holds six plain string fields for one matter record and no methods, so callers read the fields
 * directly.
 */
package com.lorrato.android.entity;

// "事务处理"详情实体类
public class MatterOccurItemVo {

    public String name; // String 审批信息名称
    public String emergency_level; // 紧急程度
    public String id;
    public String role_ids; // "2,6,2,6,2",
    public String create_at; // "19/08/30",
    public String user_examine_status;  // "结束",
}
