/*
 * Drives a ProSubList2LinkageView from ProjectContentApi. loadLinkage2 fetches linkage options,
 * and parseLinkage2 turns two keyed objects in the data into LinkageVo lists for the view.
 * loadSubList2 fetches a page of project contents, which parseSubList2 maps onto ProSubList2Vo.
 * Both loads drop onFinish and onFailure, so the view hears nothing when a request fails. Results
 * reach the view only while isAttached holds.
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
import app.view.ProSubList2LinkageView;

public class SubList2Presenter extends BasePresenter<ProSubList2LinkageView> {

    public ProjectContentApi model = new ProjectContentApi();

    /**
     * 解析过滤条件
     */
    public void parseLinkage2(String result) {
        // Each entry of the object under "102" becomes a LinkageVo with the key as id and
        // optString of the value as name, and the list goes to showLinkageOptions. The object
        // under "208" is handled the same way and goes to showLinkages. Example:
        // {"102":{"3":"A","9":"B"}} gives ids 3 and 9 with names A and B, in the order keys()
        // yields them. getView is called without checking isAttached, so callers must check first,
        // as loadLinkage2 does.
        try {
            JSONObject object = new JSONObject(result);
            // A code other than 1, or a missing data object, sends nothing to the view.
            if (object.optInt("code") == 1) {
                JSONObject data = object.optJSONObject("data");
                if (data != null) {
                    JSONObject office = data.optJSONObject("102");
                    // A key whose value is not an object is skipped and its view method is not
                    // called. An empty object still calls the view method, with an empty list.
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
                        getView().showLinkageOptions(officeStaff);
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
                        getView().showLinkages(filters);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * type is passed to getAllLinkage unchanged. The parse runs only while a view is attached.
     */
    public void loadLinkage2(String type) {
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
                    parseLinkage2(result);
                }
            }
        });
    }

    /**
     * Returns null unless the body is valid JSON, code is 1 and data is an object; Gson then maps
     * that object whole.
     */
    public ProSubList2Vo parseSubList2(String model) {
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
     * Every filter passes straight to listProjectContents. searchText comes back with the result,
     * which is null when parseSubList2 rejects the body.
     */
    public void loadSubList2(int subPageSize, int subPageNo, String companyId,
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
                            getView().showProSubList2(parseSubList2(model), searchText);
                    }
                });
    }

}
