/*
 * Holds one content-demand entry's titles, content, dcontent, the_type and ids as Strings, with no
 * methods.
 */
package com.lorrato.android.entity;

public class ProSublistProjectContentDemandVo {
    public String content;
    public String dcontent;
    public String pcl_property_id;
    public String pcl_property_item_id;
    public String project_content_id;
    public String ptitle;
    public String the_type;
    public String title;
}
