/*
 * Display contract that receives a single MeetingMineItemVo to show.
 */
package app.view;

import com.lorrato.android.entity.MeetingMineItemVo;

public interface MeetingMineItemView extends BaseView {



    void showMeetingMineItem(MeetingMineItemVo vo);

}
