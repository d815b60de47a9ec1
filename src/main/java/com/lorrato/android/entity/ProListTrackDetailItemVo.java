/*
 * One row of a tracking detail list, holding company and project names, their level fields and
 * overdue values as Strings. Seven fields have getters, while overdue_time and plevel can be
 * reached only through their public fields.
 */
package com.lorrato.android.entity;

public class ProListTrackDetailItemVo {
    public String clevel;
    public String company_level;
    public String company_name;
    public String overdue_data;
    public String overdue_time;
    public String plevel;
    public String project_id;
    public String project_level;
    public String project_name;

    public String getClevel() {
        return clevel;
    }

    public String getCompanyLevel() {
        return company_level;
    }

    public String getCompanyName() {
        return company_name;
    }

    public String getOverdueData() {
        return overdue_data;
    }

    public String getProjectId() {
        return project_id;
    }

    public String getProjectLevel() {
        return project_level;
    }

    public String getProjectName() {
        return project_name;
    }
}
