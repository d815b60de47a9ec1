/*
 * Backs a preference screen by fetching product labels, the user's saved preferences, industries,
 * label linkages and a province-and-city tree. Each comes from its own request, and the parsed
 * result goes to a matching show method on the attached view. Once a catalogue and the saved
 * preferences are both loaded, selectPreProvs and selectPreInds mark the saved choices in that
 * catalogue, and updatePreSettings sends the chosen ids back. findCity and findLinkage look up
 * entries in lists parsed earlier. Each request reports transport errors through showError and
 * calls onSessionExpired from onFinish while the view is attached.
 */
package app.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorrato.android.entity.CityVo;
import com.lorrato.android.entity.LinkageVo;
import com.lorrato.android.entity.PreIndVo;
import com.lorrato.android.entity.PreProVo;
import com.lorrato.android.entity.PreUserVo;
import com.lorrato.android.entity.ProvinceVo;
import com.lorrato.android.entity.ResponseVo;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ProjectApi;
import app.http.callback.HttpCallback;
import app.util.JsonParser;
import app.view.PreSaleView;

public class RegionPresenter extends BasePresenter<PreSaleView> {

    public ProjectApi regionApi = new ProjectApi();

    /**
     * Rebuilds target from scratch. For each saved preference of type "1" with a non-empty
     * friendId, it finds the first catalogue item with that id, adds it and flags it selected.
     * Items are added in preUsers order, and a saved id missing from data is skipped. Two
     * preferences with the same id add the item twice. For preferences [("1","5"), ("0","5")] and
     * catalogue ids ["3","5"], target ends up holding only item "5".
     */
    public void selectPreProvs(ArrayList<PreProVo> data, ArrayList<PreProVo> target, ArrayList<PreUserVo> preUsers) {
        target.clear();
        for (PreUserVo user : preUsers) {
            // 项目偏好
            if ("1".equals(user.getTheType()) && !TextUtils.isEmpty(user.getFriendId())) {
                for (PreProVo prov : data) {
                    if (user.getFriendId().equals(prov.getId())) {
                        target.add(prov);
                        prov.setSelected(true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Content labels serve as the product catalogue: the response goes through parsePreProvs and
     * then to the view's showPreProducts.
     */
    public void loadPreProvs() {
        regionApi.getContentLabels(new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (isAttached()) {
                    getView().showPreProducts(parsePreProvs(result));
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
                if (isAttached()) {
                    getView().onSessionExpired();
                }
            }
        });
    }

    /**
     * Parsing is delegated to JsonParser.parseList. On a null response or a code other than 1 the
     * empty list is returned; otherwise the list the response carries is cast and returned as is.
     */
    public ArrayList<PreProVo> parsePreProvs(String result) {
        ArrayList<PreProVo> rst = new ArrayList<>();
        ResponseVo response = JsonParser.parseList(result, PreProVo.class);
        if (response != null && response.getCode() == 1) {
            ArrayList<PreProVo> preProvs = (ArrayList<PreProVo>) response.getData();
            return preProvs;
        }

        return rst;
    }

    /**
     * Works like selectPreProvs but for industries, matching only preferences of type "0" against
     * the industry catalogue.
     */
    public void selectPreInds(ArrayList<PreIndVo> data, ArrayList<PreIndVo> target, ArrayList<PreUserVo> preUsers) {
        target.clear();
        for (PreUserVo user : preUsers) {
            // 行业偏好
            if ("0".equals(user.getTheType()) && !TextUtils.isEmpty(user.getFriendId())) {
                for (PreIndVo prov : data) {
                    if (user.getFriendId().equals(prov.getId())) {
                        target.add(prov);
                        prov.setSelected(true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Fetches the user's saved preferences, which selectPreProvs and selectPreInds need as input.
     */
    public void loadPreUsers() {
        regionApi.getPreferenceList(new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (isAttached()) {
                    getView().showPreUsers(parsePreUsers(result));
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
                if (isAttached()) {
                    getView().onSessionExpired();
                }
            }
        });
    }

    /**
     * Follows the same pattern as parsePreProvs: an empty list unless the parsed response has code
     * 1.
     */
    public ArrayList<PreUserVo> parsePreUsers(String result) {
        ArrayList<PreUserVo> rst = new ArrayList<>();
        ResponseVo response = JsonParser.parseList(result, PreUserVo.class);
        if (response != null && response.getCode() == 1) {
            return (ArrayList<PreUserVo>) response.getData();
        }
        return rst;
    }

    public void loadPreInds() {
        regionApi.getIndustryLinkages(new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (isAttached()) {
                    getView().showPreIndustries(parsePreInds(result));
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
                if (isAttached()) {
                    getView().onSessionExpired();
                }
            }
        });
    }

    /**
     * Reads only the object stored under key "71" inside data. Each of its keys becomes an id and
     * its string value the name. For data {"71":{"12":"X","15":"Y"}} it returns two entries, with
     * ids "12" and "15". Malformed JSON, a code other than 1 or a missing key gives an empty list.
     */
    public ArrayList<PreIndVo> parsePreInds(String result) {
        ArrayList<PreIndVo> preInds = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(result);
            if (json.optInt("code") == 1) {
                JSONObject obj = json.optJSONObject("data");
                if (obj != null) {
                    if (obj.has("71")) {
                        JSONObject sons = obj.optJSONObject("71");
                        if (sons != null) {
                            Iterator<String> keys = sons.keys();
                            while (keys.hasNext()) {
                                PreIndVo prov = new PreIndVo();
                                String id = keys.next();
                                String name = sons.optString(id);
                                prov.setId(id);
                                prov.setName(name);
                                preInds.add(prov);
                            }
                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return preInds;
    }

    public void loadLinkages() {
        regionApi.getLabelLinkages(new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (isAttached()) {
                    getView().showPreLinkages(parseLinkages(result));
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
                if (isAttached()) {
                    getView().onSessionExpired();
                }
            }
        });
    }

    /**
     * Has the same shape as parsePreInds but reads the object under key "67" and builds linkage
     * entries from its id-to-name pairs. Any failure yields an empty list.
     */
    public ArrayList<LinkageVo> parseLinkages(String result) {
        ArrayList<LinkageVo> linkages = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(result);
            if (json.optInt("code") == 1) {
                JSONObject obj = json.optJSONObject("data");
                if (obj != null) {
                    JSONObject sons = obj.optJSONObject("67");
                    if (sons != null) {
                        Iterator<String> keys = sons.keys();
                        while (keys.hasNext()) {
                            LinkageVo vo = new LinkageVo();
                            String key = keys.next();
                            String val = sons.optString(key);
                            vo.setId(key);
                            vo.setName(val);
                            linkages.add(vo);
                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return linkages;
    }

    /**
     * The city list response yields the province tree through parseProvinces, and findCity later
     * searches that tree.
     */
    public void loadProvinces() {
        regionApi.getCityList(new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (isAttached()) {
                    getView().showPreProvinces(parseProvinces(result));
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
                if (isAttached()) {
                    getView().onSessionExpired();
                }
            }
        });
    }

    /**
     * Builds one province per element of the data array. It copies id, province, citycode as the
     * province code and city_name as the province name. Cities come from the element's sons array
     * through Gson. An element without sons gets no city list set. Malformed JSON or a code other
     * than 1 yields an empty list.
     */
    public ArrayList<ProvinceVo> parseProvinces(String result) {
        ArrayList<ProvinceVo> provinces = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(result);
            if (json.optInt("code") == 1) {
                JSONArray array = json.optJSONArray("data");
                if (array != null) {
                    int size = array.length();
                    for (int i = 0; i < size; i++) {
                        ProvinceVo provinceVo = new ProvinceVo();
                        JSONObject item = array.optJSONObject(i);
                        provinceVo.setId(item.optString("id"));
                        provinceVo.setProvince(item.optString("province"));
                        provinceVo.setProvinceCode(item.optString("citycode"));
                        provinceVo.setProvinceName(item.optString("city_name"));

                        JSONArray subCities = item.optJSONArray("sons");
                        if (subCities != null) {
                            ArrayList<CityVo> cities = new ArrayList<>();
                            Gson g = new Gson();
                            int citySize = subCities.length();
                            for (int j = 0; j < citySize; j++) {
                                JSONObject subItem = subCities.optJSONObject(j);
                                CityVo cityVo = g.fromJson(subItem.toString(), CityVo.class);
                                // Set after the Gson mapping so that every city carries the name
                                // of the province it was parsed under.
                                cityVo.setProvinceName(provinceVo.getProvinceName());
                                cities.add(cityVo);
                            }

                            provinceVo.setCityList(cities);
                        }

                        provinces.add(provinceVo);
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return provinces;
    }

    /**
     * Flattens both selections into id arrays in list order, and empty selections become
     * zero-length arrays. submitPreference receives the industry ids before the product ids, the
     * reverse of this method's parameter order.
     */
    public void updatePreSettings(String userId, String provinceId, String cityId, String region,
                                  ArrayList<PreProVo> preProvs, ArrayList<PreIndVo> preInds) {
        String[] productId = new String[preProvs.size()];
        for (int i = 0; i < preProvs.size(); i++) {
            productId[i] = preProvs.get(i).getId();
        }

        String[] industryId = new String[preInds.size()];
        for (int i = 0; i < preInds.size(); i++) {
            industryId[i] = preInds.get(i).getId();
        }

        regionApi.submitPreference(userId, provinceId, cityId,
                region, industryId, productId, new HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (isAttached()) {
                            try {
                                JSONObject json = new JSONObject(result);
                                // Only code 1 counts as saved. Any other code, unparseable JSON or
                                // a transport failure all show the same failure text.
                                if (json.optInt("code") == 1) {
                                    getView().showPreText("修改成功！");
                                } else {
                                    getView().showError("修改失败！");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showError("修改失败！");
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if (isAttached()) {
                            getView().showError("修改失败！");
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

    /**
     * Scans provinces in order and returns the first city whose citycode equals code. It returns
     * null when code is empty or nothing matches. The found city's provinceName is overwritten
     * with the containing province's name, so the returned object is modified in place. For code
     * "A1" found in the second province, the first province is scanned in full before the search
     * stops.
     */
    public CityVo findCity(String code, ArrayList<ProvinceVo> data) {
        CityVo city = null;
        if (!TextUtils.isEmpty(code)) {
            for (ProvinceVo provinceVo : data) {
                for (CityVo cityVo : provinceVo.getCityList()) {
                    if (code.equals(cityVo.getCitycode())) {
                        city = cityVo;
                        break;
                    }
                }

                // The inner break only leaves the city loop, so this check is what ends the
                // province loop once a match is found.
                if (city != null) {
                    city.setProvinceName(provinceVo.getProvinceName());
                    break;
                }
            }
        }
        return city;
    }

    /**
     * Returns the first linkage whose id equals id, or null for an empty id or no match.
     */
    public LinkageVo findLinkage(ArrayList<LinkageVo> linkages, String id) {
        if (!TextUtils.isEmpty(id)) {
            for (LinkageVo vo : linkages) {
                if (id.equals(vo.getId())) {
                    return vo;
                }
            }
        }
        return null;
    }
}
