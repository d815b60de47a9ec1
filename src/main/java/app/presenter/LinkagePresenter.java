/*
 * Fetches all linkage groups with getAllLinkage and feeds two of them to a LinkageListView as
 * LinkageVo id/name lists. From a response whose code is 1, the data object's "217" entry goes to
 * showLinkageGroups and its "221" entry goes to showLinkageList. The view is touched only while
 * isAttached() holds. Failure and finish are ignored, and malformed JSON is printed and swallowed.
 */
package app.presenter;

import app.api.ProjectListApi;
import app.http.callback.HttpCallback;
import app.view.LinkageListView;

import com.lorrato.android.entity.LinkageVo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkagePresenter extends BasePresenter<LinkageListView> {

    public ProjectListApi model = new ProjectListApi();

    public void parseLinkage(String response) {
        try {
            JSONObject jsonRes = new JSONObject(response);
            if (jsonRes.optInt("code") == 1) {
                JSONObject jsonArr = jsonRes.optJSONObject("data");
                if (jsonArr != null) {
                    // Each key becomes an id and its value the name, so {"3":"Open"} yields id "3"
                    // and name "Open".
                    JSONObject statusJson = jsonArr.optJSONObject("217");
                    if (statusJson != null) {
                        List<LinkageVo> linkages = new ArrayList<>();
                        Iterator<?> keys = statusJson.keys();
                        while (keys.hasNext()) {
                            LinkageVo linkage = new LinkageVo();
                            String key = (String) keys.next();
                            String value = statusJson.optString(key);
                            linkage.setId(key);
                            linkage.setName(value);
                            linkages.add(linkage);
                        }
                        getView().showLinkageGroups(linkages);
                    }
                    // This entry is checked independently of "217", so a response carrying only
                    // one of the two entries still updates that one list, and one response can
                    // trigger both view calls.
                    JSONObject typeJson = jsonArr.optJSONObject("221");
                    if (typeJson != null) {
                        List<LinkageVo> linkages = new ArrayList<>();
                        Iterator<?> keys = typeJson.keys();
                        while (keys.hasNext()) {
                            LinkageVo linkage = new LinkageVo();
                            String key = (String) keys.next();
                            String value = typeJson.optString(key);
                            linkage.setId(key);
                            linkage.setName(value);
                            linkages.add(linkage);
                        }
                        getView().showLinkageList(linkages);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void requestLinkage(String token) {
        model.getAllLinkage(token, new HttpCallback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(String err) {
            }

            @Override
            public void onSuccess(String response) {
                // A response that arrives after the view detaches is not parsed at all.
                if (isAttached()) {
                    parseLinkage(response);
                }
            }
        });
    }
}
