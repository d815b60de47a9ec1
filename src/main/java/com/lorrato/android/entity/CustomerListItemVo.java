/*
 * One customer row: company details, location, assigned AE and organisation, amounts and counts.
 * Every field is a string, including money, contract_money, project_amount and the counts, so
 * arithmetic or sorting by value needs parsing first.
 */
package com.lorrato.android.entity;

public class CustomerListItemVo {

    public String company_name;
    public String city_name;
    public String adduser;
    public String dongid;
    public String ae_status;
    public String id;
    public String access_channel;
    public String ae_id;
    public String ae_name;
    public String nickname;
    public String company_status;
    public String company_url;
    public String created_at;
    public String company_size;
    public String establishment_date;
    public String credit_code;
    public String company_level;
    public String recommender_name;
    public String created_name;
    public String organization_name;
    public String company_nature;
    public String money;
    public String business_number;
    public String shortcut;
    public String project_doing_amount;
    public String visit_num;
    public String profit_model1;
    public String business_license;
    public String account_license;
    public String sssss;
    public String bank_account;
    public String implement_count;
    public String remark;
    public String province_name;
    public String company;
    public String company_id;
    public String contract_money;
    public String ae_status_two;
    public String member_company;
    public String bank_name;
    public String customer_source;
    public String uc_id;
    public String industry;
    public String industry_name;
    public String member_company_info_id;
    public String member_created_at;
    public String memberid;
    public String maxid;
    public String city;
    public String ae_organization_id;
    public String level;
    public String profit_model;
    public String main_business;
    public String province;
    public String legalPersonName;
    public String ae_organization_name;
    public String status;
    public String recommender;
    public String dispatch_txt;
    public String username;
    public String tel;
    public String project_amount;
    public String address;
    public String connect_num;

    public String getAeName() {
        return ae_name;
    }


    /**
     * company_level, dispatch_txt and industry_name are the only fields with setters, so these
     * three can be changed after the row is filled.
     */
    public void setCompanyLevel(String cLevel){
        company_level = cLevel;
    }


    /**
     * City and province each have an id field and a name field; the getters return only the names.
     */
    public String getCityName() {
        return city_name;
    }

    public void setDispatchTxt(String txt){
        dispatch_txt = txt;
    }

    public String getCompanyLevel() {
        return company_level;
    }


    public void setIndustryName(String iName){
        industry_name = iName;
    }


    public String getCompanyName() {
        return company_name;
    }


    public String getCreatedAt() {
        return created_at;
    }


    public String getDispatchTxt() {
        return dispatch_txt;
    }

    public String getId() {
        return id;
    }

    /**
     * industry and industry_name sit side by side. getIndustry returns the first and
     * getIndustryName the second, which setIndustryName can overwrite.
     */
    public String getIndustry() {
        return industry;
    }

    public String getIndustryName() {
        return industry_name;
    }

    /**
     * level and company_level are separate fields with separate getters; setCompanyLevel changes
     * only company_level.
     */
    public String getLevel() {
        return level;
    }


    public String getMemberCompany() {
        return member_company;
    }


    /**
     * memberid, member_company and id are distinct fields; getId returns id, not memberid.
     */
    public String getMemberid() {
        return memberid;
    }


    public String getMoney() {
        return money;
    }


    public String getProvinceName() {
        return province_name;
    }
}
