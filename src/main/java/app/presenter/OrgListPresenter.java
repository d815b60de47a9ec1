/*
 * Loads every organization through getAllOrganizations and shows them on an OrgView. For a
 * response that passes isSuccess, each element of its data array is bound to OrgVo with Gson. A
 * rejected response shows the text from getMessage, and a transport failure shows err. Callbacks
 * reach the view only while isAttached() holds, and onFinish is reported as an expired session.
 */
package app.presenter;

import app.api.AttendanceOrgApi;
import app.http.callback.HttpCallback;
import app.view.OrgView;

import com.google.gson.Gson;
import com.lorrato.android.entity.OrgVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrgListPresenter extends BasePresenter<OrgView> {

    public AttendanceOrgApi model = new AttendanceOrgApi();

    public void loadOrgList() {
        model.getAllOrganizations(new HttpCallback() {
            @Override
            public void onFinish() {
                if (isAttached()) {
                    getView().onSessionExpired();
                }
            }

            @Override
            public void onFailure(String err) {
                if (isAttached()) {
                    getView().showError(err);
                }
            }

            @Override
            public void onSuccess(String response) {
                if (isAttached()) {
                    if (isSuccess(response)) {
                        try {
                            JSONObject jsonRes = new JSONObject(response);
                            JSONArray jsonArr = jsonRes.optJSONArray("data");
                            // Without a data array, the view gets neither a list nor an error.
                            if (jsonArr != null) {
                                List<OrgVo> orgs = new ArrayList<>();
                                for (int i = 0; i < jsonArr.length(); i++) {
                                    JSONObject obj = jsonArr.optJSONObject(i);
                                    // Elements are bound one by one, with a new Gson each time,
                                    // and the list keeps the array's order.
                                    OrgVo org = new Gson().fromJson(obj.toString(), OrgVo.class);
                                    orgs.add(org);
                                }
                                getView().showOrgs(orgs);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        getView().showError(getMessage(response));
                    }
                }
            }
        });
    }
}
