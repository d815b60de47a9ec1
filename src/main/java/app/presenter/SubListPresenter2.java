/*
 * Drives a ProSubListView from ProjectContentApi. loadLinkage fetches linkage options, which
 * parseLinkage turns into LinkageVo lists. loadSubList fetches a page of project contents, which
 * parseSubList maps onto ProSubListVo. Neither load reports failure or onFinish, so on error the
 * view simply receives nothing. Every view call from the callbacks waits for isAttached.
 */
package app.presenter;

import com.google.gson.Gson;
import com.lorrato.android.entity.LinkageVo;
import com.lorrato.android.entity.ProSubListVo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ProjectContentApi;
import app.http.callback.HttpCallback;
import app.view.ProSubListView;

public class SubListPresenter2 extends BasePresenter<ProSubListView> {

    public ProjectContentApi model = new ProjectContentApi();

    /**
     * Turns each entry of the object under "102" into a LinkageVo, with the key as id and
     * optString of the value as name, for showSubListOptions. The object under "208" is converted
     * the same way for showSubListLinkages. Example: {"102":{"4":"C"}} yields one item with id 4
     * and name C. The view is used without an isAttached check, so callers must ensure one is
     * attached; loadLinkage does.
     */
    public void parseLinkage(String result) {
        try {
            JSONObject object = new JSONObject(result);
            // Nothing is sent when code is not 1, data is absent, or the text is not a JSON
            // object.
            if (object.optInt("code") == 1) {
                JSONObject data = object.optJSONObject("data");
                if (data != null) {
                    JSONObject office = data.optJSONObject("102");
                    // A missing or non-object key skips its view method. An empty object still
                    // calls it with an empty list.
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
                        getView().showSubListOptions(officeStaff);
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
                        getView().showSubListLinkages(filters);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * type goes to getAllLinkage unchanged. Parsing waits until a view is attached.
     */
    public void loadLinkage(String type) {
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
                    parseLinkage(result);
                }
            }
        });
    }

    /**
     * Returns null unless code is 1 and data is an object. Unlike the other sub-list presenters,
     * it maps onto ProSubListVo.
     */
    public ProSubListVo parseSubList(String model) {
        ProSubListVo vo = null;
        try {
            JSONObject obj = new JSONObject(model);
            if (obj.optInt("code") == 1) {
                JSONObject content = obj.optJSONObject("data");
                if (content != null) {
                    vo = new Gson().fromJson(content.toString(), ProSubListVo.class);
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return vo;
    }

    /**
     * Filters pass through unchanged, and searchText is echoed with the result. That result may be
     * null when parseSubList rejects the body.
     */
    public void loadSubList(int subPageSize, int subPageNo, String companyId,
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
                            getView().showProSubList(parseSubList(model), searchText);
                    }
                });
    }

}
