package com.lorrato.android.entity;

//  事务待自己审批对象实体类必须属性
public class MatterSuspendingItemVo {

    public String name; // "name"审批信息名称
    public String charge_uid; // "charge_uid"审批的下一个人的uid
    public String id; // "id"审批信息主键id
    public String uef_id; // "uef_id"审批信息副键id1
    public String create_at; // "create_at"发起时间
    public String create_user_name; // "create_user_name"审批发起人名字
    public String create_user_organization; // "create_user_organization"审批发起人组织名称
    public String update_at; // "update_at"审批更新时间
    public String emergency_level; //"emergency_level"级别
    public String user_examine_status; //"user_examine_status"审批状态
    public String user_examine_number; //"user_examine_number"审批流水号
    public String user_examine_type; //"user_examine_type"审批类型
    /**
     * This is text: compare it with "1" or "2" using equals, not as a number.
     */
    public String user_flow_type; //"user_flow_type": "1", //1：待审批   2：事务详情
    public String user_id; //"user_id"审批抄送的uid--颜色区别
    public String now_examine_flow; //"now_examine_flow":"否 是的" -- 颜色区别
    /**
     * Holds "0" or "1" as text. A null or any other value matches neither.
     */
    public String is_read; // 0否,1是
}
