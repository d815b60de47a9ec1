/*
 * Wraps one page of ProSubList2ItemVo rows with its NoticePage paging block.
 */
package com.lorrato.android.entity;

import java.util.List;

public class ProSubList2Vo {

    public List<ProSubList2ItemVo> data;
    public NoticePage page;

    public List<ProSubList2ItemVo> getData() {
        return data;
    }

    public NoticePage getPage() {
        return page;
    }
}
