/*
 * Pairs a list of MatterRemindItemVo entries with NoticePage paging info.
 */
package com.lorrato.android.entity;

import java.util.List;

public class MatterRemindVo {

    public List<MatterRemindItemVo> data;
    public NoticePage page;
}
