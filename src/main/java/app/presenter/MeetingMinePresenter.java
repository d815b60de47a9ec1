/*
 * Loads one conference's details for the attached view, and either sends edits to an existing
 * conference or creates a new one, all through the same conference API. parseMeetingMine maps the
 * response's data object to a single item with Gson. The two save methods pass their string
 * arguments straight through, so the order each API call lists them in decides where callers'
 * values end up. Failed requests on every path produce no view call.
 */
package app.presenter;

import com.google.gson.Gson;
import com.lorrato.android.entity.MeetingMineItemVo;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ConferenceApi;
import app.http.callback.HttpCallback;
import app.view.MeetingMineItemView;

public class MeetingMinePresenter extends BasePresenter<MeetingMineItemView> {

    public ConferenceApi meetingApi = new ConferenceApi();

    /**
     * confId is forwarded unchanged, and the parsed item, possibly null, is shown only while the
     * view is attached.
     */
    public void loadMeetingMine(String confId) {
        meetingApi.getConferenceInfo(confId, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (isAttached()) {
                    getView().showMeetingMineItem(parseMeetingMine(result));
                }
            }

            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Returns null, not an empty item, when the JSON is malformed, the code is not 1 or data is
     * absent, so the view's showMeetingMineItem must accept null.
     */
    public MeetingMineItemVo parseMeetingMine(String result) {
        MeetingMineItemVo vo = null;
        try {
            JSONObject json = new JSONObject(result);
            if (json.optInt("code") == 1) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    vo = new Gson().fromJson(data.toString(), MeetingMineItemVo.class);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return vo;
    }

    public void saveMeetingExtra(final String id, String participants, String conferenceRoomId,
                                 String conferenceRoomName, String startTime, String host,
                                 String remark, String remindWay,
                                 String keeper, String phone, String client,
                                 String remindTime) {
        // The arguments go to updateConference in a different order from insertConference's. Here
        // remark and remindWay come before keeper and phone, and remindTime comes last.
        meetingApi.updateConference(id, participants, conferenceRoomId,
                conferenceRoomName, startTime, host,
                remark, remindWay, keeper,
                phone, client, remindTime, new HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (isAttached()) {
                            // Only an accepted response reaches the view, shown as the server's
                            // message; a rejected one is dropped without any view call.
                            if (isSuccess(result)) {
                                getView().showMessage(getMessage(result));
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {

                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    public void saveMeeting(String participants, String conferenceRoomId, String conferenceRoomName,
                            String startTime, String host, String phone, String remindWay,
                            String remindTime, String remark,
                            String keeper, String client) {
        meetingApi.insertConference(participants, conferenceRoomId, conferenceRoomName,
                startTime, host, phone, remindWay, remindTime, remark,
                keeper, client, new HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (isAttached()) {
                            if (isSuccess(result)) {
                                // Success passes an empty message, while a rejection shows the
                                // server's own message as an error.
                                getView().showMessage("");
                            } else {
                                getView().showError(getMessage(result));
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        isAttached();
                    }

                    @Override
                    public void onFinish() {
                        isAttached();
                    }
                });
    }

}
