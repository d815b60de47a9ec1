/*
 * Wraps one page of notices; getList returns the data list and getPageInfo returns the paging
 * block.
 */
package com.lorrato.android.entity;

import java.util.ArrayList;

public class NoticeDataVo {

    public ArrayList<NoticeVo> data;
    public NoticePage page;

    public ArrayList<NoticeVo> getList() {
        return data;
    }

    public NoticePage getPageInfo() {
        return page;
    }
}
