/*
 * Turns server responses into LinkageVo id/name lists for a LinkageArrayView. Organization options
 * come from getUsersFromLabel, whose data array is read element by element. Category items come
 * from getAllLinkage, whose data object's "218" entry is read as key/value pairs. Every callback
 * that touches the view first checks isAttached(), so answers arriving after the view detaches are
 * dropped. Both parsers act only on responses whose code is 1, and they print and then swallow
 * JSON errors.
 */
package app.presenter;

import app.api.ProjectContentApi;
import app.http.callback.HttpCallback;
import app.view.LinkageArrayView;

import com.lorrato.android.entity.LinkageVo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryPresenter extends BasePresenter<LinkageArrayView> {

    public ProjectContentApi model = new ProjectContentApi();

    /**
     * Returns an empty list, not null, when the code is not 1, data is missing or the text is not
     * JSON. For example, {"code":1,"data":[{"organization_id":"7","orgname":"North"}]} yields one
     * entry with id "7" and name "North".
     */
    public ArrayList<LinkageVo> parseOrgLinkage(String response) {
        ArrayList<LinkageVo> linkages = new ArrayList<>();
        try {
            JSONObject jsonRes = new JSONObject(response);
            if (jsonRes.optInt("code") == 1) {
                JSONArray jsonArray = jsonRes.optJSONArray("data");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.optJSONObject(i);
                        LinkageVo vo = new LinkageVo();
                        vo.setId(obj.optString("organization_id"));
                        vo.setName(obj.optString("orgname"));
                        linkages.add(vo);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return linkages;
    }

    public void loadOrgOptions() {
        model.getUsersFromLabel(new HttpCallback() {
            @Override
            public void onFinish() {
                // onFinish is handled here as an expired session, while a failure leaves the view
                // untouched.
                if (isAttached()) {
                    getView().onSessionExpired();
                }
            }

            @Override
            public void onFailure(String err) {
            }

            @Override
            public void onSuccess(String response) {
                if (isAttached()) {
                    // The view receives the list even when it is empty, as it is for an error
                    // response.
                    ArrayList<LinkageVo> linkages = parseOrgLinkage(response);
                    getView().showLinkageArray(linkages);
                }
            }
        });
    }

    public void parseCategoryLinkage(String response) {
        try {
            JSONObject jsonRes = new JSONObject(response);
            if (jsonRes.optInt("code") == 1) {
                JSONObject jsonArr = jsonRes.optJSONObject("data");
                if (jsonArr != null) {
                    // Each key of the "218" object becomes an id and its value the name, so
                    // {"5":"Steel"} gives one item with id "5" and name "Steel". Without that
                    // entry the view is not called.
                    JSONObject itemJson = jsonArr.optJSONObject("218");
                    if (itemJson != null) {
                        List<LinkageVo> linkages = new ArrayList<>();
                        Iterator<?> keys = itemJson.keys();
                        while (keys.hasNext()) {
                            LinkageVo linkage = new LinkageVo();
                            String key = (String) keys.next();
                            String value = itemJson.optString(key);
                            linkage.setId(key);
                            linkage.setName(value);
                            linkages.add(linkage);
                        }
                        getView().showLinkageItems(linkages);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void requestCategories(String token) {
        model.getAllLinkage(token, new HttpCallback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(String err) {
            }

            @Override
            public void onSuccess(String response) {
                if (isAttached()) {
                    parseCategoryLinkage(response);
                }
            }
        });
    }
}
