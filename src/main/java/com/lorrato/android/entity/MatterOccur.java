/*
 * Pairs a list of MatterOccurItemVo records with NoticePage paging info.
 */
package com.lorrato.android.entity;

import java.util.List;

// "事务处理"界面请求得到的响应实体类
public class MatterOccur {

    public List<MatterOccurItemVo> data;
    public NoticePage page;
}
