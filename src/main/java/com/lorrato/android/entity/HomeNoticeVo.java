/*
 * Wraps a number string and the NoticeVo list that getNoticeList returns.
 */
package com.lorrato.android.entity;

import java.util.List;

public class HomeNoticeVo {

    public String number;
    public List<NoticeVo> data;

    public List<NoticeVo> getNoticeList() {
        return data;
    }
}
