/*
 * Holds one filter choice's id, name, title, contact and organisation fields, with no methods.
 */
package com.lorrato.android.entity;

public class ProSubListFilterVo {
    public String email;
    public String id;
    public String name;
    public String organization_id;
    public String orgname;
    public String phone;
    public String title;
}
