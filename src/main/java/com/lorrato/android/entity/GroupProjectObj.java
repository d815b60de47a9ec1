/*
 * Holds one project entry with its company details as strings. remark is the only field with a
 * setter, and industry has no getter while industry_name does.
 */
package com.lorrato.android.entity;

/**
 * Fmember界面对象实体
 */

public class GroupProjectObj {
    public String id; //": "25103",
    public String name; //": "好",
    public String remark; //": "",
    public String company_name; //": "测试企业",
    public String company_url; //": "",
    public String main_business; //": "测试主营业务",
    public String industry;
    public String industry_name; //": "风险投资",


    public String getCompanyName() {
        return company_name;
    }

    /**
     * Overwrites remark in this object only; no other field changes with it.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCompanyUrl() {
        return company_url;
    }

    public String getIndustryName() {
        return industry_name;
    }

    public String getMainBusiness() {
        return main_business;
    }


    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

}
