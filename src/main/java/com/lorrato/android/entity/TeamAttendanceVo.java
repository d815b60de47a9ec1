/*
 * Serializable attendance summary for one team member: a type label, on-duty flag, late,
 * early-leave, absence, missed-punch and overtime values, and the underlying records. Every value,
 * counts and hours included, is a string, so callers parse before doing arithmetic. Several
 * getters return fields whose names differ from the getter's name, so read the body before relying
 * on one.
 */
package com.lorrato.android.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class TeamAttendanceVo implements Serializable {

    public String type;

    public String is_record; //是否在岗

    public String fieldPersonnel; //外勤

    public String absenteeism; //旷工

    public String late; //迟到

    public String lateNumber; //迟到 次数

    public String lateTime; //迟到 时间

    public String leaveEarly; //早退

    public String leaveEarlyNumber; //早退次数

    public String leaveEarlyTime; //早退 时间

    public String actualWorkHours; //实际工作小时

    public String workHours; //应勤小时

    public String noCardSwiping;

    public String lateDeduction; //迟到扣款

    public String lateDeductionNumber; //迟到扣款

    public String absenteeismNumber;

    public String noCardSwipingNumber;

    public String overtime; //加班 次数

    public String overtimeNumber;

    public String overtimeTime;

    public String normal; //正常

    public String overtimeSuccess;

    public String overTimeExamine; //加班审核

    /**
     * Null until assigned; since the whole object is Serializable, each RecordVo in this list must
     * be serializable too.
     */
    public ArrayList<RecordVo> record;

    public String getAbsenteeism() {
        return absenteeism;
    }

    public String getFieldPersonnel() {
        return fieldPersonnel;
    }

    public String getIsRecord() {
        return is_record;
    }

    public String getLate() {
        return late;
    }

    /**
     * Returns lateTime.
     */
    public String getMorningDuration() {
        return lateTime;
    }

    public String getLeaveEarly() {
        return leaveEarly;
    }

    /**
     * Returns leaveEarlyTime.
     */
    public String getAfternoonDuration() {
        return leaveEarlyTime;
    }

    public String getNoCardSwiping() {
        return noCardSwiping;
    }

    /**
     * getRemark returns noCardSwipingNumber and getLocation below returns absenteeismNumber; the
     * class has no remark or location field.
     */
    public String getRemark() {
        return noCardSwipingNumber;
    }

    public String getLocation() {
        return absenteeismNumber;
    }

    public String getNormal() {
        return normal;
    }

    public String getOverTimeExamine() {
        return overTimeExamine;
    }

    public String getOvertime() {
        return overtime;
    }

    public String getOvertimeDuration() {
        return overtimeTime;
    }
}
