/*
 * Gathers the home page sections into one object: attendance clock, sub-project counts, notices,
 * customer counts, project summary and schedule. Each section is a separate reference that is null
 * until it is set, with a plain getter and setter. Nothing links the attendanceClock here to the
 * one inside scheduleInfo, so updating one leaves the other as it was.
 */
package com.lorrato.android.entity;

public class HomePageVo {

    public HomePageAttendanceVo attendanceClock; // 打卡数据

    public HomePageSubProjectVo subProject;
    /**
     * The notices section is named proclamation and holds a HomeNoticeVo, exposed through
     * getProclamation and setProclamation.
     */
    public HomeNoticeVo proclamation;
    public HomePageCustomerVo customer;
    public HomePageProjectVo project;
    public HomePageScheduleInfoVo scheduleInfo;

    public HomePageAttendanceVo getAttendanceClock() {
        return attendanceClock;
    }

    public void setProclamation(HomeNoticeVo proclamation) {
        this.proclamation = proclamation;
    }

    public void setAttendanceClock(HomePageAttendanceVo attendanceClock) {
        this.attendanceClock = attendanceClock;
    }


    public void setCustomer(HomePageCustomerVo customer) {
        this.customer = customer;
    }

    public void setProject(HomePageProjectVo project) {
        this.project = project;
    }

    public void setScheduleInfo(HomePageScheduleInfoVo scheduleInfo) {
        this.scheduleInfo = scheduleInfo;
    }

    public void setSubProject(HomePageSubProjectVo subProject) {
        this.subProject = subProject;
    }

    public HomePageCustomerVo getCustomer() {
        return customer;
    }

    public HomeNoticeVo getProclamation() {
        return proclamation;
    }

    public HomePageProjectVo getProject() {
        return project;
    }

    public HomePageScheduleInfoVo getScheduleInfo() {
        return scheduleInfo;
    }

    public HomePageSubProjectVo getSubProject() {
        return subProject;
    }
}
