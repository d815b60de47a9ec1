/*
 * Attendance statistics held as strings: counts and durations for lateness, early leave, absence,
 * overtime, missed clock-ins and deductions. Only four fields have getters; the rest are read
 * straight from the public fields, and any arithmetic needs parsing first.
 */
package com.lorrato.android.entity;

/**考勤
 */
public class AttendanceVo {

    public String absenteeism;
    public String lateTime;
    public String leaveEarly;
    public String lateNumber;
    public String overTimeExamine;
    public String overtimeTime;
    public String absenteeismNumber;
    public String overtime;
    public String overtimeSuccess;
    public String lateDeduction;
    public String leaveEarlyTime;
    public String late;
    public String noCardSwipingNumber;
    public String leaveEarlyNumber;
    public String overtimeNumber;
    public String noCardSwiping;
    public String normal;
    public String lateDeductionNumber;

    public String getAfternoonClockStatus() {
        return absenteeism;
    }

    public String getMorningLateOrLeaveEarly() {
        return lateNumber;
    }

    public String getAfternoonLateOrLeaveEarly() {
        return leaveEarly;
    }

    public String getMorningClockStatus() {
        return noCardSwiping;
    }

}
