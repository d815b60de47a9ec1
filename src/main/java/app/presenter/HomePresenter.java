/*
 * Loads the home screen's data, its menu list and keyword search results through one AppApi, and
 * hands each parsed result to the attached HomePageView. Each load method sends one request with
 * an anonymous HttpCallback. Every callback first checks isAttached, so a view that has gone away
 * is never touched. onFinish is routed to onSessionExpired and onFailure to showError. Response
 * bodies become objects through parseHomePage, parseSearchResults or JsonParser.parseList. The two
 * local parsers return null when the body is not a valid JSON object, its code is not 1, or it has
 * no data object.
 */
package app.presenter;

import com.google.gson.Gson;
import com.lorrato.android.entity.HomeNoticeVo;
import com.lorrato.android.entity.HomePageAttendanceVo;
import com.lorrato.android.entity.HomePageCustomerVo;
import com.lorrato.android.entity.HomePageProjectVo;
import com.lorrato.android.entity.HomePageScheduleInfoVo;
import com.lorrato.android.entity.HomePageSearchExamineVo;
import com.lorrato.android.entity.HomePageSearchMemberVo;
import com.lorrato.android.entity.HomePageSearchProjectVo;
import com.lorrato.android.entity.HomePageSubProjectVo;
import com.lorrato.android.entity.HomePageVo;
import com.lorrato.android.entity.ResponseVo;
import com.lorrato.android.entity.SettingMenuVo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.AppApi;
import app.http.callback.HttpCallback;
import app.util.JsonParser;
import app.view.HomePageView;

public class HomePresenter extends BasePresenter<HomePageView> {

    /**
     * Shared by all three requests. Each call passes its own callback, so no per-request state is
     * kept here.
     */
    public AppApi model = new AppApi();

    /**
     * Builds a HomePageVo from the six optional sections of the data object. Each section present
     * as a JSON object is re-serialised and mapped by Gson onto its own type. A missing section,
     * or one that is not an object, leaves that property unset. Example: a body with code 1 whose
     * data holds only customer and project yields a vo with just those two set.
     */
    public HomePageVo parseHomePage(String json) {
        HomePageVo vo = null;
        try {
            JSONObject obj = new JSONObject(json);
            // optInt gives 0 when code is absent or not numeric, so such a body also returns null.
            if (obj.optInt("code") == 1) {
                JSONObject data = obj.optJSONObject("data");
                if (data != null) {
                    Gson gson = new Gson();
                    vo = new HomePageVo();
                    JSONObject object = data.optJSONObject("attendanceClock");
                    if (object != null)
                        vo.setAttendanceClock(gson.fromJson(object.toString(), HomePageAttendanceVo.class));
                    JSONObject object4 = data.optJSONObject("customer");
                    if (object4 != null)
                        vo.setCustomer(gson.fromJson(object4.toString(), HomePageCustomerVo.class));
                    JSONObject object5 = data.optJSONObject("proclamation");
                    if (object5 != null)
                        vo.setProclamation(gson.fromJson(object5.toString(), HomeNoticeVo.class));
                    JSONObject object6 = data.optJSONObject("project");
                    if (object6 != null)
                        vo.setProject(gson.fromJson(object6.toString(), HomePageProjectVo.class));
                    JSONObject object7 = data.optJSONObject("scheduleInfo");
                    if (object7 != null)
                        vo.setScheduleInfo(gson.fromJson(object7.toString(), HomePageScheduleInfoVo.class));
                    JSONObject object8 = data.optJSONObject("subProject");
                    if (object8 != null)
                        vo.setSubProject(gson.fromJson(object8.toString(), HomePageSubProjectVo.class));
                }
            }
        } catch (JSONException ex) {
            // Only the JSONObject constructor above can throw a JSONException, so reaching this
            // point means vo is still null.
            ex.printStackTrace();
        }
        return vo;
    }

    /**
     * Requests the home page data. The parsed result reaches showHomePage only after isSuccess
     * accepts the raw body.
     */
    public void getHomePage() {
        model.getAppIndex(new HttpCallback() {
            @Override
            public void onFinish() {
                if (isAttached())
                    getView().onSessionExpired();
            }

            @Override
            public void onFailure(String errorMsg) {
                if (isAttached())
                    getView().showError(errorMsg);
            }

            @Override
            public void onSuccess(String model) {
                if (isAttached()) {
                    // parseHomePage makes its own checks on code and data, so showHomePage must
                    // cope with a null HomePageVo when those checks fail.
                    if (isSuccess(model)) {
                        getView().showHomePage(parseHomePage(model));
                    }
                }
            }
        });
    }

    /**
     * Flattens the search result into one list for a sectioned display. For each of project,
     * examine and member, in that order, a header item with style 0 is followed by that section's
     * entries with style 1. A section array that is missing or yields no items adds nothing, not
     * even a header. Example: 2 projects, an empty examine array and 1 member give five items:
     * header, project, project, header, member.
     */
    public ArrayList<Object> parseSearchResults(String json) {
        ArrayList<Object> array = null;
        try {
            JSONObject obj = new JSONObject(json);
            if (obj.optInt("code") == 1) {
                JSONObject data = obj.optJSONObject("data");
                if (data != null) {
                    Gson gson = new Gson();
                    // Created only once code is 1 and data exists. A null return therefore means a
                    // rejected body, while an empty list means no section had items.
                    array = new ArrayList<>();
                    JSONArray arr = data.optJSONArray("project");
                    if (arr != null) {
                        Object item;
                        ArrayList<Object> itemSet = new ArrayList<>();
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject itemObj = arr.optJSONObject(i);
                            item = gson.fromJson(itemObj.toString(), HomePageSearchProjectVo.class);
                            // Only non-null mapped items are tagged style 1 and kept.
                            if (item != null) {
                                ((HomePageSearchProjectVo) item).setStyle(1);
                                itemSet.add(item);
                            }
                        }
                        // The header is inserted at index 0 after the loop, so it is added only
                        // when at least one entry was kept.
                        if (!itemSet.isEmpty()) {
                            // A blank vo that carries only the style flag serves as the section
                            // header row.
                            item = new HomePageSearchProjectVo();
                            ((HomePageSearchProjectVo) item).setStyle(0);
                            itemSet.add(0, item);
                        }
                        // Appending one whole section at a time keeps the project, examine and
                        // member blocks contiguous and in that order.
                        array.addAll(itemSet);
                    }
                    // Same pattern as the project block, mapped to HomePageSearchExamineVo.
                    JSONArray arr1 = data.optJSONArray("examine");
                    if (arr1 != null) {
                        Object item;
                        ArrayList<Object> itemSet = new ArrayList<>();
                        for (int i = 0; i < arr1.length(); i++) {
                            JSONObject itemObj = arr1.optJSONObject(i);
                            item = gson.fromJson(itemObj.toString(), HomePageSearchExamineVo.class);
                            if (item != null) {
                                ((HomePageSearchExamineVo) item).setStyle(1);
                                itemSet.add(item);
                            }
                        }
                        if (!itemSet.isEmpty()) {
                            item = new HomePageSearchExamineVo();
                            ((HomePageSearchExamineVo) item).setStyle(0);
                            itemSet.add(0, item);
                        }
                        array.addAll(itemSet);
                    }
                    // Same pattern again for members, mapped to HomePageSearchMemberVo.
                    JSONArray arr2 = data.optJSONArray("member");
                    if (arr2 != null) {
                        Object item;
                        ArrayList<Object> itemSet = new ArrayList<>();
                        for (int i = 0; i < arr2.length(); i++) {
                            JSONObject itemObj = arr2.optJSONObject(i);
                            item = gson.fromJson(itemObj.toString(), HomePageSearchMemberVo.class);
                            if (item != null) {
                                ((HomePageSearchMemberVo) item).setStyle(1);
                                itemSet.add(item);
                            }
                        }
                        if (!itemSet.isEmpty()) {
                            item = new HomePageSearchMemberVo();
                            ((HomePageSearchMemberVo) item).setStyle(0);
                            itemSet.add(0, item);
                        }
                        array.addAll(itemSet);
                    }
                }
            }
        } catch (JSONException ex) {
            // As in parseHomePage, only the constructor can throw here, so array is still null.
            ex.printStackTrace();
        }
        return array;
    }

    /**
     * Fetches the user's menu entries. Unlike the other loads, it parses with JsonParser.parseList
     * into SettingMenuVo objects.
     */
    public void getHomePageMenus() {
        model.getUserMenu(new HttpCallback() {
            @Override
            public void onFinish() {
                if (isAttached())
                    getView().onSessionExpired();
            }

            @Override
            public void onFailure(String errorMsg) {
                if (isAttached())
                    getView().showError(errorMsg);
            }

            @Override
            public void onSuccess(String model) {
                if (isAttached()) {
                    ResponseVo res = JsonParser.parseList(model, SettingMenuVo.class);
                    // Menus reach the view only for a non-null response whose code is 1. Anything
                    // else is dropped without calling showError.
                    if (res != null && res.getCode() == 1) {
                        // The cast needs getData to hold an ArrayList; any other list type would
                        // throw ClassCastException.
                        ArrayList<SettingMenuVo> data = (ArrayList<SettingMenuVo>) res.getData();
                        getView().showHomeMenus(data);
                    }
                }
            }
        });
    }

    /**
     * keyword is final so the callback can pass it back with the results, letting the view match
     * results to the query that produced them.
     */
    public void searchHomeItems(final String keyword) {
        model.searchApp(keyword, new HttpCallback() {
            @Override
            public void onFinish() {
                if (isAttached())
                    getView().onSessionExpired();
            }

            @Override
            public void onFailure(String errorMsg) {
                if (isAttached())
                    getView().showError(errorMsg);
            }

            @Override
            public void onSuccess(String model) {
                if (isAttached()) {
                    ArrayList<Object> set = parseSearchResults(model);
                    // A null set from a rejected body shows nothing, while an empty list is still
                    // shown with its keyword.
                    if (set != null)
                        getView().showHomeItems(set, keyword);
                }
            }
        });
    }
}
