/*
 * Loads province, city and district options for a ProvinceView and turns the JSON replies into
 * entity lists. Each load method starts an asynchronous MemberApi request. Its callback checks
 * isAttached() before touching the view, so a reply that arrives after the view is detached is
 * dropped. Provinces come from getCityList and parseProvinces builds a nested province-to-city
 * structure from them. Cities and districts both use getAllLinkage with a parent id and are read
 * by parseLinkageList, each with a different group key. On malformed JSON the parsers print the
 * error and return an empty list.
 */
package app.presenter;

import com.google.gson.Gson;
import com.lorrato.android.entity.CityVo;
import com.lorrato.android.entity.LinkageVo;
import com.lorrato.android.entity.ProvinceVo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.MemberApi;
import app.http.callback.HttpCallback;
import app.view.ProvinceView;

public class AreaPresenter extends BasePresenter<ProvinceView> {
    /**
     * A single MemberApi instance serves all three load methods.
     */
    public MemberApi commonApi = new MemberApi();

    /**获取列表联动*/
    public List<LinkageVo> parseLinkageList(String json, String type) {
        // Reads data[type] as a flat object mapping id to display name and makes one LinkageVo per
        // pair. For example, {"code":1,"data":{"x":{"5":"A","9":"B"}}} with type "x" gives two
        // entries, id "5"/name "A" and id "9"/name "B".
        List<LinkageVo> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.optInt("code");
            // A code other than 1, or a missing data object or type group, returns an empty list
            // rather than null, so callers can pass the result straight to the view.
            if (code == 1) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    JSONObject obj = data.optJSONObject(type);
                    if (obj != null) {
                        Iterator<String> iterator = obj.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            // optString also turns a non-string value such as a number into its
                            // text form, so numeric names still come through.
                            String value = obj.optString(key);
                            LinkageVo vo = new LinkageVo();
                            vo.setName(value);
                            vo.setId(key);
                            list.add(vo);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, because the opt calls do not.
            // Malformed JSON therefore gives an empty list.
            e.printStackTrace();
        }
        return list;
    }

    /**获取省份选着*/
    public void loadProvinces() {
        commonApi.getCityList(new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // The reply arrives asynchronously, so the view may already be detached; in that
                // case the result is discarded.
                if (isAttached()) {
                    ArrayList<ProvinceVo> list = parseProvinces(response);
                    getView().showProvinces(list);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (isAttached()) {
                    getView().showMessage(msg);
                }
            }

            @Override
            public void onFinish() {
                if (isAttached()) {
                    getView().onSessionExpired();
                }
            }
        });
    }

    /**获取市下拉选项*/
    public void loadCities(String parentId) {
        commonApi.getAllLinkage(parentId, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (isAttached()) {
                    if (isAttached()) {
                        // Cities are the "71" group of the linkage reply for parentId and go to
                        // showProvinceOptions.
                        List<LinkageVo> list = parseLinkageList(response, "71");
                        getView().showProvinceOptions(list);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                if (isAttached()) {
                    getView().showMessage(msg);
                }
            }

            @Override
            public void onFinish() {
                if (isAttached()) {
                    getView().onSessionExpired();
                }
            }
        });
    }

    /**获取区的下拉选项*/
    public void loadAreas(String parentId) {
        commonApi.getAllLinkage(parentId, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (isAttached()) {
                    // Districts use the same parser as cities; only the group key ("102") and the
                    // view hook (showProvinceLinkages) differ.
                    List<LinkageVo> list = parseLinkageList(response, "102");
                    getView().showProvinceLinkages(list);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (isAttached()) {
                    getView().showMessage(msg);
                }
            }

            @Override
            public void onFinish() {
                if (isAttached()) {
                    getView().onSessionExpired();
                }
            }
        });
    }

    public ArrayList<ProvinceVo> parseProvinces(String json) {
        // Expects data to be an array of province objects, each with id, province, citycode,
        // city_name and an optional sons array of cities.
        ArrayList<ProvinceVo> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.optInt("code");
            if (code == 1) {
                JSONArray data = jsonObject.optJSONArray("data");
                if (data != null) {
                    for (int i = 0; i < data.length(); i++) {
                        ProvinceVo provinceVo = new ProvinceVo();
                        JSONObject dataObj = data.optJSONObject(i);
                        provinceVo.setId(dataObj.optString("id"));
                        provinceVo.setProvince(dataObj.optString("province"));
                        // The reply's citycode becomes provinceCode and its city_name becomes
                        // provinceName.
                        provinceVo.setProvinceCode(dataObj.optString("citycode"));
                        provinceVo.setProvinceName(dataObj.optString("city_name"));
                        JSONArray sons = dataObj.optJSONArray("sons");

                        // When sons is absent setCityList is never called, so the province keeps
                        // ProvinceVo's default city list.
                        if (sons != null) {
                            ArrayList<CityVo> cityVoArrayList = new ArrayList<>();
                            for (int j = 0; j < sons.length(); j++) {
                                // Gson maps each city object field by field onto CityVo. The code
                                // then copies the parent's provinceName into it, so every CityVo
                                // carries its province's name.
                                CityVo vo = new Gson().fromJson(sons.optJSONObject(j).toString(), CityVo.class);
                                vo.setProvinceName(provinceVo.getProvinceName());
                                cityVoArrayList.add(vo);
                            }
                            provinceVo.setCityList(cityVoArrayList);
                        }
                        list.add(provinceVo);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
