/*
 * Drives a meeting list view. It fetches which days in a range have meetings, loads paged meeting
 * lists and deletes a meeting. parseMeetingDays turns day data into one entry per date key, and
 * parseMeetingMine turns list replies into a single MeetingMineVo. createMeeting and updateMeeting
 * send the same listConferences request and differ only in the view hook they call:
 * showMeetingMineText with the type, or showMeetingMine with the more flag. A failed list request
 * calls onMeetingMineEmpty instead of showing a message.
 */
package app.presenter;

import com.google.gson.Gson;
import com.lorrato.android.entity.MeetingDayHaveVo;
import com.lorrato.android.entity.MeetingMineVo;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ConferenceManageApi;
import app.http.callback.HttpCallback;
import app.view.MeetingMineView;

/**
 * 我的会议列表
 */
public class MeetingPresenter2 extends BasePresenter<MeetingMineView> {
    public ConferenceManageApi meetingApi = new ConferenceManageApi();

    /**查看开会日期*/
    public void loadMeetingDays(String startDate, String endDate,Boolean more) {
        meetingApi.getConferenceDays(startDate, endDate, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // Both conditions must hold; a non-success reply is dropped without any message to
                // the view.
                if (isAttached() && isSuccess(response)) {
                        ArrayList<MeetingDayHaveVo> list = parseMeetingDays(response);
                        // more is passed through untouched for the view to interpret.
                        getView().showMeetingDayHave(list,more);
                }
            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void createMeeting(String conferenceDay, String takeUser, String attendUser, String page, String limit,
                              String keyword, String type, int intPage, int size){
        meetingApi.listConferences(conferenceDay, takeUser, attendUser, page,
                limit, keyword, type, intPage, size, new HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (isAttached()) {
                            // vo is null when the code is not 1 or data is missing, and the view
                            // receives it as is.
                            MeetingMineVo vo = parseMeetingMine(response);
                            getView().showMeetingMineText(vo, type);

                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (isAttached()) {
                            // A transport failure is shown as an empty list state rather than as
                            // an error message.
                            getView().onMeetingMineEmpty();
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    public void updateMeeting(String conferenceDay, String takeUser, String attendUser, String page, String limit, String keyword, String type, int intPage, int size, Boolean more) {
        meetingApi.listConferences(conferenceDay, takeUser, attendUser, page,
                limit, keyword, type, intPage, size,
                 new HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (isAttached()) {
                            MeetingMineVo vo = parseMeetingMine(response);
                            getView().showMeetingMine(vo, more);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (isAttached()) {
                            getView().onMeetingMineEmpty();
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**删除会议*/
    public void queryMeetingInfo(String id) {
        // Sends deleteConference for id. A success reply calls onMeetingMineLoaded; otherwise the
        // server's message is shown.
        meetingApi.deleteConference(id, new HttpCallback() {

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(String msg) {
                getView().showMessage(getMessage(msg));
            }

            @Override
            public void onSuccess(String response) {
                if (isAttached()) {
                    if (isSuccess(response)) {
                        getView().onMeetingMineLoaded();//删除成功回调
                    } else {
                        getView().showMessage(getMessage(response));
                    }
                }

            }
        });
    }

    public MeetingMineVo parseMeetingMine(String json) {
        // Returns null rather than an empty object when the code is not 1, data is absent or the
        // JSON is malformed.
        MeetingMineVo vo = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.optInt("code");
            if (code == 1) {
                JSONObject obj = jsonObject.optJSONObject("data");
                if (obj != null) {
                    Gson gson = new Gson();
                    vo = gson.fromJson(obj.toString(), MeetingMineVo.class);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return vo;

    }

    public ArrayList<MeetingDayHaveVo> parseMeetingDays(String json) {
        // Unlike the other parsers, this one does not check code: any reply with a data object is
        // read. For example, {"data":{"k1":{"color":"c"},"k2":5}} gives two entries. k1 gets color
        // "c"; k2 has no color because its value is not an object.
        ArrayList<MeetingDayHaveVo> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                Iterator<String> iterator = data.keys();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        MeetingDayHaveVo vo = new MeetingDayHaveVo();
                        vo.setDay(key);
                        JSONObject obj = data.optJSONObject(key);
                        if (obj != null) {
                            vo.setColor(obj.optString("color"));
                        }
                        list.add(vo);
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
