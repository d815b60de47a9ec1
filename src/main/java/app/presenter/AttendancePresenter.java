/*
 * Requests attendance records for a date range and turns the reply into one
 * MonthAttendanceRecordVo per entry for a MonthAttendanceView. loadAttendanceMonth first checks
 * isSuccess on the raw reply and shows the server's message if it fails. Only then does it call
 * parseAttendanceMonth, which walks data.info and maps each nested section with Gson. Callbacks
 * act on the view only while it is attached.
 */
package app.presenter;

import com.google.gson.Gson;
import com.lorrato.android.entity.AttendanceVo;
import com.lorrato.android.entity.ChangeVo;
import com.lorrato.android.entity.MonthAttendanceRecordVo;
import com.lorrato.android.entity.RecordVo;
import com.lorrato.android.entity.ScheduleVo;
import com.lorrato.android.entity.UserVo;
import com.lorrato.android.entity.WorkOutVo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.AttendanceSearchApi;
import app.http.callback.HttpCallback;
import app.view.MonthAttendanceView;

public class AttendancePresenter extends BasePresenter<MonthAttendanceView> {
    public AttendanceSearchApi attendanceApi = new AttendanceSearchApi();

    /**当月出勤记录*/
    public void loadAttendanceMonth(String startDate, String endDate) {
        attendanceApi.searchAttendance(startDate, endDate, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (isAttached()) {
                    // isSuccess and getMessage come from BasePresenter; parseAttendanceMonth
                    // checks the code again on its own.
                    if (isSuccess(response)) {
                        ArrayList<MonthAttendanceRecordVo> list = parseAttendanceMonth(response);
                        getView().showMonthAttendance(list);
                    } else {
                        getView().showMessage(getMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                if (isAttached()) {
                    getView().showMessage(msg);
                }
            }

            @Override
            public void onFinish() {
                if (isAttached()) {
                    getView().onSessionExpired();
                }
            }
        });
    }

    public ArrayList<MonthAttendanceRecordVo> parseAttendanceMonth(String json) {
        // The expected shape is {"code":1,"data":{"info":[...]}}. Each element may carry user,
        // change, day, week, schedule, record, workOut, type and attendance. An absent object or
        // array leaves that field of the record unset.
        ArrayList<MonthAttendanceRecordVo> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.optInt("code");
            if (code == 1) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    JSONArray info = data.optJSONArray("info");
                    if (info != null) {
                        for (int i = 0; i < info.length(); i++) {
                            MonthAttendanceRecordVo vo = new MonthAttendanceRecordVo();
                            JSONObject obj = info.optJSONObject(i);
                            // One Gson instance per entry is reused for all of that entry's nested
                            // sections.
                            Gson gson = new Gson();
                            JSONObject user = obj.optJSONObject("user");
                            if (user != null) {
                                UserVo userVo = gson.fromJson(user.toString(), UserVo.class);
                                if (userVo != null) {
                                    vo.setUser(userVo);
                                }
                            }
                            JSONArray change = obj.optJSONArray("change");
                            if (change != null) {
                                ArrayList<ChangeVo> changeList = new ArrayList<>();
                                // change entries are added in array order, one ChangeVo per
                                // element.
                                for (int q = 0; q < change.length(); q++) {
                                    ChangeVo changeVo = gson.fromJson(change.optJSONObject(q).toString(), ChangeVo.class);
                                    changeList.add(changeVo);
                                }
                                vo.setChange(changeList);
                            }
                            // day, week and type are read with optString, so a missing key gives
                            // "" rather than null.
                            vo.setDay(obj.optString("day"));
                            vo.setWeek(obj.optString("week"));
                            JSONObject schObj = obj.optJSONObject("schedule");
                            if (schObj != null) {
                                ScheduleVo scheduleVo = gson.fromJson(schObj.toString(), ScheduleVo.class);
                                if (scheduleVo != null) {
                                    vo.setSchedule(scheduleVo);
                                }
                            }
                            JSONObject record = obj.optJSONObject("record");
                            if (record != null) {
                                RecordVo recordVo = gson.fromJson(record.toString(), RecordVo.class);
                                if (recordVo != null) {
                                    vo.setRecord(recordVo);
                                }

                            }
                            JSONArray workOut = obj.optJSONArray("workOut");
                            if (workOut != null) {
                                ArrayList<WorkOutVo> workOutList = new ArrayList<>();
                                // workOut is handled the same way as change: one WorkOutVo per
                                // element, in array order.
                                for (int q = 0; q < workOut.length(); q++) {
                                    WorkOutVo workObj = gson.fromJson(workOut.optJSONObject(q).toString(), WorkOutVo.class);
                                    workOutList.add(workObj);
                                }
                                vo.setWorkOut(workOutList);
                            }
                            vo.setType(obj.optString("type"));

                            JSONObject attendance = obj.optJSONObject("attendance");
                            if (attendance != null) {
                                AttendanceVo attendanceVo = gson.fromJson(attendance.toString(), AttendanceVo.class);
                                vo.setAttendance(attendanceVo);
                            }
                            list.add(vo);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Only the constructor can throw JSONException here, so malformed JSON yields an empty
            // list.
            e.printStackTrace();
        }
        return list;
    }

}
