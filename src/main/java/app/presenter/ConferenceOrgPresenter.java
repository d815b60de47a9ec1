/*
 * Requests the participant organization list and passes it to the attached view, or passes the
 * failure message to showError. The success callback turns the raw response into entities with
 * parseOrgs. Each callback touches the view only while isAttached() is true, so a response
 * arriving after the view is gone is dropped.
 */
package app.presenter;

import com.google.gson.Gson;
import com.lorrato.android.entity.ConferenceOrgVo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ParticipantOrgApi;
import app.http.callback.HttpCallback;
import app.view.ConferenceOrgView;

public class ConferenceOrgPresenter extends BasePresenter<ConferenceOrgView> {

    public ParticipantOrgApi confApi = new ParticipantOrgApi();

    public void loadOrgs() {
        confApi.getParticipantOrganizations(new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (isAttached()) {
                    getView().showConferenceOrgs(parseOrgs(result));
                }
            }

            @Override
            public void onFailure(String message) {
                if (isAttached()) {
                    getView().showError(message);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Never returns null: malformed JSON, a code other than 1 or a missing data array all give an
     * empty list, so {"code":0} yields zero entries.
     */
    public ArrayList<ConferenceOrgVo> parseOrgs(String result) {
        ArrayList<ConferenceOrgVo> orgs = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(result);
            if (json.optInt("code") == 1) {
                JSONArray array = json.optJSONArray("data");
                if (array != null) {
                    Gson g = new Gson();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        // Each element is turned back into text and mapped by Gson, so its JSON
                        // keys must match the entity's field names.
                        ConferenceOrgVo conferenceOrgVo = g.fromJson(item.toString(), ConferenceOrgVo.class);
                        orgs.add(conferenceOrgVo);
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orgs;
    }

}
