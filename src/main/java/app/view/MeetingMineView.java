/*
 * Display contract for meeting data. Data-bearing callbacks pass a MeetingMineVo or a
 * MeetingDayHaveVo list with a mine flag or a position string, and two argument-free callbacks
 * report whether loading produced content.
 */
package app.view;

import com.lorrato.android.entity.MeetingDayHaveVo;
import com.lorrato.android.entity.MeetingMineVo;

import java.util.ArrayList;

public interface MeetingMineView extends BaseView {

    /**
     * 展示MeetingMine
     */
    void showMeetingMine(MeetingMineVo meetingMineVo, Boolean isMine);


    /**
     * 显示该会议签到的文本内容
     */
    void showMeetingMineText(MeetingMineVo meetingMineVo, String position);

    /**
     * 展示ArrayList<MeetingDayHaveVo>
     */
    void showMeetingDayHave(ArrayList<MeetingDayHaveVo> data, Boolean isMine);



    /**
     * Takes no arguments; completion is signalled apart from the data-bearing callbacks above.
     */
    void onMeetingMineLoaded();

    /**
     * Also argument-free; the implementer tells the empty outcome apart only by which method is
     * called.
     */
    void onMeetingMineEmpty();


}
