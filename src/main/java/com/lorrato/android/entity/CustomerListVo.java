/*
 * One page of customer rows together with its paging details, held as a NoticePage.
 */
package com.lorrato.android.entity;

import java.util.List;

public class CustomerListVo {

    public NoticePage page;
    public List<CustomerListItemVo> data;

    public List<CustomerListItemVo> getData() {
        return data;
    }

    public NoticePage getPage() {
        return page;
    }


}
