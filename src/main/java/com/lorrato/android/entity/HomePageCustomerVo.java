/*
 * Holds two customer counts as strings. getDistributedCount returns assignedCustomer and
 * getSuspendingCount returns distributionCustomer, so the getter names differ from the field
 * names.
 */
package com.lorrato.android.entity;

public class HomePageCustomerVo {

    public String assignedCustomer; //10,
    public String distributionCustomer; //1

    public String getDistributedCount() {
        return assignedCustomer;
    }

    public String getSuspendingCount() {
        return distributionCustomer;
    }
}
