package com.lorrato.android.entity;

import java.util.ArrayList;

/**
 * An organisation node for conference selection, holding its details, staff list and view state.
 * isSelect and isExtend are Boolean objects that start false, but their setters accept null, and
 * the getters then return null. isPartSelect is a primitive, so it is always true or false.
 */
public class ConferenceOrgVo {
    public String flag;
    public String distribution_statistics;
    public String created_at;
    public String org_sort;
    public String type;
    public String uname;
    public String org_label;
    public String updated_at;
    public Boolean isSelect  = false;
    public Boolean isExtend = false;
    public boolean isPartSelect = false;
    /**
     * Null unless filled; getUserList returns this same list, so changes through it change the
     * node.
     */
    public ArrayList<ConferenceStaffDetailVo> userList;
    public String name;
    public String charge_uid;
    public String roleid;
    public String organization_id;
    public String level;
    public String rolename;
    public String parent_id;

    public Boolean getIsExtend() {
        return isExtend;
    }

    public void setIsExtend(Boolean isExtend) {
        this.isExtend = isExtend;
    }

    public void setIsPartSelect(boolean isPartSelect) {
        this.isPartSelect = isPartSelect;
    }

    public String getName() {
        return name;
    }

    public void setIsSelect(Boolean isSelect) {
        this.isSelect = isSelect;
    }

    public String getOrganizationId() {
        return organization_id;
    }


    public Boolean getIsSelect() {
        return isSelect;
    }


    public ArrayList<ConferenceStaffDetailVo> getUserList() {
        return userList;
    }

    public boolean isPartSelect() {
        return isPartSelect;
    }
}
