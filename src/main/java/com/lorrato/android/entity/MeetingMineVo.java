/*
 * Pairs a list of MeetingMineItemVo entries with NoticePage paging; getList returns data and
 * getPageInfo returns page.
 */
package com.lorrato.android.entity;

import java.util.ArrayList;

// 通过 "我的会议" 请求到的响应实体类
public class MeetingMineVo {

    public ArrayList<MeetingMineItemVo> data;
    public NoticePage page;

    public ArrayList<MeetingMineItemVo> getList() {
        return data;
    }

    public NoticePage getPageInfo() {
        return page;
    }
}
