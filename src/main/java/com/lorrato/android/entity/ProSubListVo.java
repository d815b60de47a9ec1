/*
 * Wraps one page of ProSubListItemVo rows with its NoticePage paging block.
 */
package com.lorrato.android.entity;

import java.util.List;

public class ProSubListVo {

    public List<ProSubListItemVo> data;
    public NoticePage page;

    public List<ProSubListItemVo> getData() {
        return data;
    }

    public NoticePage getPage() {
        return page;
    }
}
