/*
 * Pairs a list of MatterHandledItemVo records with their NoticePage paging info.
 */
package com.lorrato.android.entity;

import java.util.List;

// "事务处理"界面请求得到的响应实体类
public class MatterHandledVo {

    public List<MatterHandledItemVo> data;
    public NoticePage page;
}
