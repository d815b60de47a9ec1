/*
 * Fetches a filtered, paged customer list and the industry option list for a CustomerListView.
 * queryCustomerList passes all filter arguments unchanged to MemberApi.listMembers. It then gives
 * the parsed CustomerListVo to the view along with the creator argument. loadIndustryOptions
 * fetches linkage data and lets parseIndustryOptions both parse it and push the result to the
 * view. Failure and finish callbacks do nothing here, so a failed request leaves the view as it
 * was.
 */
package app.presenter;

import com.google.gson.Gson;
import com.lorrato.android.entity.CustomerListVo;
import com.lorrato.android.entity.LinkageVo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.MemberApi;
import app.http.callback.HttpCallback;
import app.view.CustomerListView;

/**
 * 客户列表
 */
public class CustomerPresenter extends BasePresenter<CustomerListView> {
    public MemberApi commonApi = new MemberApi();

    /**客户列表*/
    public void queryCustomerList(int intPage, int size, String page, String branchIds, String creator,
                                  String creatTile, String creatBegins, String updatTime,
                                  String update, String folowUserName, String clientName, String clientPhoneNum) {
        commonApi.listMembers(intPage, size, page, branchIds, creator,
                creatTile, creatBegins, updatTime,
                update, folowUserName, clientName, clientPhoneNum,new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (isAttached()) {
                    CustomerListVo vo = parseCustomerList(response);
                    // vo is null when the code is not 1, data is missing or the JSON is malformed,
                    // and the view receives that null.
                    getView().showCustomerList(vo, creator);
                }
            }
            @Override
            public void onFailure(String msg) {
            }
            @Override
            public void onFinish() {
            }
        });
    }

    public CustomerListVo parseCustomerList(String json) {
        // Returns null, not an empty object, whenever the reply cannot be turned into a
        // CustomerListVo.
        CustomerListVo vo = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.optInt("code");
            if (code == 1) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    Gson gson = new Gson();
                    vo = gson.fromJson(data.toString(), CustomerListVo.class);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return vo;

    }

    public void parseIndustryOptions(String json) {
        // Calls getView() directly, so it must run only while the view is attached;
        // loadIndustryOptions ensures this with its isAttached check.
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.optInt("code");
            if (code == 1) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    JSONObject industry = data.optJSONObject("67");//获取行业列表
                    if (industry != null) {
                        // Each id/name pair in the group becomes one LinkageVo. If the group is
                        // absent, showCustomerLinkages is never called.
                        List<LinkageVo> list = new ArrayList<>();
                        Iterator<String> iterator = industry.keys();
                        while (iterator.hasNext()) {
                            LinkageVo vo = new LinkageVo();
                            String key = iterator.next();
                            String value = industry.optString(key);
                            vo.setId(key);
                            vo.setName(value);
                            list.add(vo);
                        }
                        getView().showCustomerLinkages(list);    //展示行业列表
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**获取所有行业选项*/
    public void loadIndustryOptions(String id) {
        commonApi.getAllLinkage(id, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (isAttached()) {
                    parseIndustryOptions(response);
                }
            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
