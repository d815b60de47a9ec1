/*
 * Groups a team's organization name, daily tally and member rows. It is not Serializable, unlike
 * TeamItemVo. setList keeps the caller's list reference, so later edits to that list show through
 * getList.
 */
package com.lorrato.android.entity;

import java.util.ArrayList;

public class TeamVo {

    public String organization_name;

    public StaticVo staticVo;

    public ArrayList<TeamItemVo> list;

    public ArrayList<TeamItemVo> getList() {
        return list;
    }

    public void setStaticVo(StaticVo staticVo) {
        this.staticVo = staticVo;
    }

    public void setOrganizationName(String organization_name) {
        this.organization_name = organization_name;
    }

    public void setList(ArrayList<TeamItemVo> list) {
        this.list = list;
    }

    public String getOrganizationName() {
        return organization_name;
    }

    public StaticVo getStaticVo() {
        return staticVo;
    }
}
