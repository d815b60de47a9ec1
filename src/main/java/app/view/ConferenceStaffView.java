/*
 * Display contract that receives a list of ConferenceStaffVo entries to show.
 */
package app.view;

import com.lorrato.android.entity.ConferenceStaffVo;

import java.util.ArrayList;

public interface ConferenceStaffView extends BaseView {

    void showConferenceStaff(ArrayList<ConferenceStaffVo> list);

}
