/*
 * Holds one member hit in a search result. style is the only field with a setter, memberTitle has
 * no getter, and the other getters return company_name, id, member_company and memberid unchanged.
 */
package com.lorrato.android.entity;

// 지능검색 - 투자회원 부분
public class HomePageSearchMemberVo {

    public String company_name; // 企业名称
    public String id;
    public String member_company;
    public String memberTitle;
    public String memberid;
    public int style; // int

    public String getCompanyName() {
        return company_name;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getId() {
        return id;
    }

    public String getMemberCompany() {
        return member_company;
    }

    public String getMemberid() {
        return memberid;
    }

    public int getStyle() {
        return style;
    }
}
