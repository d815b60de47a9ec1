/*
 * Requests the participant list and hands it, grouped, to the attached view. parseStaffs expects
 * data to be an object whose keys are group labels, each mapped to an array of participant
 * records. It builds one group entity per key, holding that key's parsed records. A failed request
 * produces no view call.
 */
package app.presenter;

import com.google.gson.Gson;
import com.lorrato.android.entity.ConferenceStaffDetailVo;
import com.lorrato.android.entity.ConferenceStaffVo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ParticipantApi;
import app.http.callback.HttpCallback;
import app.view.ConferenceStaffView;

public class ConferenceStaffPresenter extends BasePresenter<ConferenceStaffView> {

    public ParticipantApi staffApi = new ParticipantApi();

    public void loadStaffs() {
        staffApi.getParticipants(new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (isAttached()) {
                    getView().showConferenceStaff(parseStaffs(result));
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
     * Returns an empty list on malformed JSON, a code other than 1 or a missing data object. For
     * data {"A":[r1,r2],"B":[]} it yields two groups: "A" holding two details and "B" holding an
     * empty list. Group order follows rst.keys().
     */
    public ArrayList<ConferenceStaffVo> parseStaffs(String result) {
        ArrayList<ConferenceStaffVo> staffs = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(result);
            if (json.optInt("code") == 1) {
                JSONObject rst = json.optJSONObject("data");
                if (rst != null) {
                    Gson g = new Gson();
                    Iterator<String> keys = rst.keys();
                    while (keys.hasNext()) {
                        ConferenceStaffVo staffVo = new ConferenceStaffVo();
                        String key = keys.next();
                        staffVo.setFirstLetter(key);
                        List<ConferenceStaffDetailVo> subStaffs = new ArrayList<>();
                        // A key whose value is not an array still produces a group, with an empty
                        // detail list.
                        JSONArray array = rst.optJSONArray(key);
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject item = array.optJSONObject(i);
                                // Each record is re-serialized and mapped by Gson onto the detail
                                // entity's fields.
                                ConferenceStaffDetailVo staff = g.fromJson(item.toString(),
                                        ConferenceStaffDetailVo.class);
                                subStaffs.add(staff);
                            }
                        }
                        staffVo.setList(subStaffs);
                        staffs.add(staffVo);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return staffs;
    }

}
