/*
 * A serializable conference staff entry whose identity, for equals, is its id alone.
 */
package com.lorrato.android.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**会议员工
 */
public class ConferenceOrgStaffVo implements Serializable{
    public String is_admin;
    public String id;
    public String name;
    public String avatar;
    public Boolean isSelect = false;

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only to another ConferenceOrgStaffVo whose id is non-empty and matches this one.
        // isSelect, name and avatar are ignored, and an entry with a null or empty id equals
        // nothing, not even itself.
        if (o != null && o instanceof ConferenceOrgStaffVo) {
            ConferenceOrgStaffVo orgStaffVo = (ConferenceOrgStaffVo) o;
            if (!TextUtils.isEmpty(orgStaffVo.getId()) && orgStaffVo.getId().equals(id))
                return true;
        }
        return false;
    }

}
