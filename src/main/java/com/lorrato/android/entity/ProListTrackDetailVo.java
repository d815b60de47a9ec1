/*
 * Pairs one page of tracking detail rows with its NoticePage paging block, returned by getList and
 * getPageInfo.
 */
package com.lorrato.android.entity;

import java.util.List;

public class ProListTrackDetailVo {
    public List<ProListTrackDetailItemVo> data;
    public NoticePage page;

    public NoticePage getPageInfo() {
        return page;
    }

    public List<ProListTrackDetailItemVo> getList() {
        return data;
    }

}
