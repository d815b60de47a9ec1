/*
 * Drives a ProSubList2LinkageAltView from ProjectContentApi with two request pairs. loadLinkageAlt
 * fetches linkage options, and parseLinkageAlt converts two keyed objects of the data into
 * LinkageVo lists. loadSubListAlt fetches a page of project contents, which parseSubListAlt maps
 * onto ProSubList2Vo. Failures and onFinish are swallowed in both loads, so the view is only ever
 * called with results, and only while attached.
 */
package app.presenter;

import com.google.gson.Gson;
import com.lorrato.android.entity.LinkageVo;
import com.lorrato.android.entity.ProSubList2Vo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ProjectContentApi;
import app.http.callback.HttpCallback;
import app.view.ProSubList2LinkageAltView;

public class SubListAltPresenter extends BasePresenter<ProSubList2LinkageAltView> {

    public ProjectContentApi model = new ProjectContentApi();

    /**
     * 解析过滤条件
     */
    public void parseLinkageAlt(String result) {
        // For the object under "102", each key becomes a LinkageVo id and optString of its value
        // becomes the name, and the list goes to showLinkageAltOptions. The object under "208" is
        // converted the same way for showLinkageAltList. Example: {"208":{"1":"X"}} produces one
        // LinkageVo with id 1 and name X. Because getView is used directly, callers must ensure a
        // view is attached; loadLinkageAlt checks before calling.
        try {
            JSONObject object = new JSONObject(result);
            // A code other than 1, a missing data object, or unparsable text leaves the view
            // untouched.
            if (object.optInt("code") == 1) {
                JSONObject data = object.optJSONObject("data");
                if (data != null) {
                    JSONObject office = data.optJSONObject("102");
                    // When a key is missing or not an object, its view method is skipped. An empty
                    // object still sends an empty list.
                    if (office != null) {
                        List<LinkageVo> officeStaff = new ArrayList<>();
                        Iterator<String> iter = office.keys();
                        while (iter.hasNext()) {
                            LinkageVo item = new LinkageVo();
                            String key = iter.next();
                            String value = office.optString(key);
                            item.setId(key);
                            item.setName(value);
                            officeStaff.add(item);
                        }
                        getView().showLinkageAltOptions(officeStaff);
                    }
                    JSONObject filter = data.optJSONObject("208");
                    if (filter != null) {
                        List<LinkageVo> filters = new ArrayList<>();
                        Iterator<String> iter = filter.keys();
                        while (iter.hasNext()) {
                            LinkageVo item = new LinkageVo();
                            String key = iter.next();
                            String value = filter.optString(key);
                            item.setId(key);
                            item.setName(value);
                            filters.add(item);
                        }
                        getView().showLinkageAltList(filters);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the linkage response only while a view is attached; type is forwarded unchanged.
     */
    public void loadLinkageAlt(String type) {
        model.getAllLinkage(type, new HttpCallback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(String errorMsg) {
            }

            @Override
            public void onSuccess(String result) {
                if (isAttached()) {
                    parseLinkageAlt(result);
                }
            }
        });
    }

    /**
     * Yields null unless the text parses, code is 1 and data is an object, which Gson maps onto
     * ProSubList2Vo.
     */
    public ProSubList2Vo parseSubListAlt(String model) {
        ProSubList2Vo vo = null;
        try {
            JSONObject obj = new JSONObject(model);
            if (obj.optInt("code") == 1) {
                JSONObject content = obj.optJSONObject("data");
                if (content != null) {
                    vo = new Gson().fromJson(content.toString(), ProSubList2Vo.class);
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return vo;
    }

    /**
     * Forwards every filter unchanged and returns searchText with the result. That result is null
     * whenever parseSubListAlt rejects the body, so the view must handle null.
     */
    public void loadSubListAlt(int subPageSize, int subPageNo, String companyId,
                               String subId, String filterId, String searchText,
                               String principle, String source, String time) {
        model.listProjectContents(subPageSize, subPageNo, companyId, subId,
                filterId, searchText, principle, source, time,
                new HttpCallback() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFailure(String errorMsg) {

                    }

                    @Override
                    public void onSuccess(String model) {
                        if (isAttached())
                            getView().showProSubList2Alt(parseSubListAlt(model), searchText);
                    }
                });
    }

}
