/*
 * Holds paging counters as Strings, so callers must parse them; getTotalPage returns allPage and
 * getTotal returns totalCount.
 */
package com.lorrato.android.entity;

public class NoticePage {
    public String allPage;
    public String pageIndex;
    public String pageSize;
    public String totalCount;

    public String getTotalPage() {
        return allPage;
    }

    public String getTotal() {
        return totalCount;
    }
}
