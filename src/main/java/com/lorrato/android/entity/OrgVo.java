/*
 * Forms an organisation tree in which each node holds a name, an id and other attributes, and son
 * holds child OrgVo nodes of the same shape.
 */
package com.lorrato.android.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class OrgVo implements Serializable{

    public String name;
    public String organization_id;
    public String charge_uid;
    public String distribution_statistics;
    public String flag;
    public String level;
    public String org_label;
    public String parent_id;
    public String type;
    /**
     * Nothing here initialises son, so it is null until set, and code walking the tree must check
     * for that.
     */
    public ArrayList<OrgVo> son;

    public String getName() {
        return name;
    }

    public String getOrganizationId() {
        return organization_id;
    }

    public ArrayList<OrgVo> getSon() {
        return son;
    }
}
