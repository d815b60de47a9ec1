/*
 * Loads conference-room meetings for a date range and sends the same parsed list to one of three
 * view displays: day options, a range list, or the list for a single day. All three loaders share
 * parseMeetings and leave their failure and finish callbacks without any view call.
 */
package app.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorrato.android.entity.MeetingDayVo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ConferenceRoomApi;
import app.http.callback.HttpCallback;
import app.view.MeetingDayView;

public class MeetingPresenter extends BasePresenter<MeetingDayView> {

    public ConferenceRoomApi roomApi = new ConferenceRoomApi();

    /**
     * day1 and day2 are passed as the range bounds as given; the result feeds
     * showMeetingDayOptions.
     */
    public void loadMeetings(String day1, String day2) {

        roomApi.getConferenceRoomList(day1, day2, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (isAttached()) {

                    getView().showMeetingDayOptions(parseMeetings(result));
                }
            }

            @Override
            public void onFailure(String msg) {
                if (isAttached()) {

                }
            }

            @Override
            public void onFinish() {
                if (isAttached()) {

                }
            }
        });
    }

    /**
     * Same request as loadMeetings; only the view method that receives the list differs.
     */
    public void loadMeetingDetails(String day1, String day2) {

        roomApi.getConferenceRoomList(day1, day2, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (isAttached()) {

                    getView().showMeetingRangeList(parseMeetings(result));
                }
            }

            @Override
            public void onFailure(String msg) {
                if (isAttached()) {

                }
            }

            @Override
            public void onFinish() {
                if (isAttached()) {

                }
            }
        });
    }

    /**
     * Never returns null: an empty or null body, a code other than 1, a missing "data" array or a
     * body that isn't JSON all give an empty list. Each array element is mapped with Gson to a
     * MeetingDayVo in array order, so a three-element array yields three entries.
     */
    public ArrayList<MeetingDayVo> parseMeetings(String ret) {

        ArrayList<MeetingDayVo> meetingDays = new ArrayList<>();

        if (!TextUtils.isEmpty(ret)) {
            try {
                JSONObject jsonObject = new JSONObject(ret);
                int code = jsonObject.optInt("code");

                if (code == 1) {
                    JSONArray array = jsonObject.optJSONArray("data");
                    if (array != null) {
                        Gson gson = new Gson();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject1 = array.optJSONObject(i);
                            MeetingDayVo dayVo = gson.fromJson(jsonObject1.toString(), MeetingDayVo.class);
                            meetingDays.add(dayVo);
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return meetingDays;
    }


    /**
     * Uses day3 as both start and end of the range, so only that one day is requested.
     */
    public void loadMeetingsOfDay(String day3) {
        roomApi.getConferenceRoomList(day3, day3, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (isAttached()) {

                    getView().showMeetingDayList(parseMeetings(result));
                }
            }

            @Override
            public void onFailure(String msg) {
                if (isAttached()) {

                }
            }

            @Override
            public void onFinish() {
                if (isAttached()) {

                }
            }
        });
    }
}
