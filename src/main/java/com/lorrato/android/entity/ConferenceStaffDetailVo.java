package com.lorrato.android.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A serializable staff entry with id, name, avatar, pinyin, capital letter and a selection flag
 * that starts false; id and name can be set after creation.
 */
public class ConferenceStaffDetailVo implements Serializable{

    public String avatar;
    public String pingYin;
    public String is_admin;
    public String id;
    public String name;
    public String capital;
    public Boolean isSelect = false;

    public String getAvatar() {
        return avatar;
    }

    public void setIsSelect(Boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getCapital() {
        return capital;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPingYin() {
        return pingYin;
    }

    @Override
    public boolean equals(Object o) {
        // Same rule as ConferenceOrgStaffVo: equal only when ids are non-empty and match. Entries
        // that differ only in isSelect are equal, so List.contains or indexOf finds an entry
        // whatever its selection state.
        if (o != null && o instanceof ConferenceStaffDetailVo) {
            ConferenceStaffDetailVo stringVo = (ConferenceStaffDetailVo) o;
            if (!TextUtils.isEmpty(stringVo.getId()) && stringVo.getId().equals(id))
                return true;
        }
        return false;
    }

    public Boolean getIsSelect() {
        return isSelect;
    }

}
