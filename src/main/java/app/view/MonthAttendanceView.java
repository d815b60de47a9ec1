/*
 * Display contract that receives a list of MonthAttendanceRecordVo entries to show.
 */
package app.view;

import com.lorrato.android.entity.MonthAttendanceRecordVo;

import java.util.ArrayList;

public interface MonthAttendanceView extends BaseView {




    void showMonthAttendance(ArrayList<MonthAttendanceRecordVo> list);


}
