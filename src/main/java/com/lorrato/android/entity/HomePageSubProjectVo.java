/*
 * Holds three project counts as strings. getDistributeAlreadyCount returns assignedProjectContent,
 * getSuspendingCount returns appointProjectContent and getDistributeCount returns
 * distributionProjectContent.
 */
package com.lorrato.android.entity;

public class HomePageSubProjectVo {

    public String assignedProjectContent; //指派项目
    public String appointProjectContent; //委托项目
    public String distributionProjectContent; //分发项目

    public String getSuspendingCount() {
        return appointProjectContent;
    }

    public String getDistributeAlreadyCount() {
        return assignedProjectContent;
    }

    public String getDistributeCount() {
        return distributionProjectContent;
    }

}
