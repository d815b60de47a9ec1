package com.lorrato.android.entity;

import java.util.List;

/**
 * One page of project rows with NoticePage counters.
 */
public class ProjectListVo {

    public List<ProjectListItemVo> data;
    public NoticePage page;

    public List<ProjectListItemVo> getData() {
        return data;
    }

    public NoticePage getPage() {
        return page;
    }
}
