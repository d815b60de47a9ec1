/*
 * Pairs a list of MatterSuspendingItemVo records with NoticePage paging info.
 */
package com.lorrato.android.entity;

import java.util.List;

// "事务待处理"界面请求得到的响应实体类
public class MatterSuspendingVo {

    public List<MatterSuspendingItemVo> data;
    public NoticePage page;
}
