/*
 * Describes one organisation entry in a notice's send range as public String fields with no
 * methods; implementing Serializable lets it be written with Java serialization.
 */
package com.lorrato.android.entity;

import java.io.Serializable;

public class NoticeSendRange implements Serializable{

    public String charge_uid;
    public String created_at;
    public String distribution_statistics;
    public String flag;
    public String level;
    public String name;
    public String org_label;
    public String org_sort;
    public String organization_id;
    public String parent_id;
    public String type;
    public String updated_at;

}
