/*
 * Display contract for meeting schedules. Each of the three callbacks receives the same
 * ArrayList<MeetingDayVo> type, so only the method called tells the implementer how to present the
 * data.
 */
package app.view;

import com.lorrato.android.entity.MeetingDayVo;

import java.util.ArrayList;

public interface MeetingDayView extends BaseView {

    /**
     * 显示会议日程概览
     */
    void showMeetingRangeList(ArrayList<MeetingDayVo> arrayList);

    /**
     * 显示当天的会议日程
     */
    void showMeetingDayList(ArrayList<MeetingDayVo> arrayList);


    /**
     * 显示会议日程候选
     */
    void showMeetingDayOptions(ArrayList<MeetingDayVo> arrayList);



}
