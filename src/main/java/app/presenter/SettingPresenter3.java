/*
 * Loads the settings menu, a project's name and a project's flow status for a SettingMenuView.
 * Each request method uses one of two API objects, parses the JSON reply in its callback and
 * touches the view only while it is attached. requestSettingMenus maps each element of the data
 * array with Gson; the other two read a single string from the data object. A reply without code 1
 * produces no view call on these success paths.
 */
package app.presenter;

import com.google.gson.Gson;
import com.lorrato.android.entity.SettingMenuVo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ProjectApi2;
import app.api.UserPauseApi;
import app.http.callback.HttpCallback;
import app.view.SettingMenuView;

/**
 * 项目设置
 */
public class SettingPresenter3 extends BasePresenter<SettingMenuView> {
    /**
     * Used for the project name and flow status requests.
     */
    public ProjectApi2 settingApi = new ProjectApi2();
    /**
     * Used only for the menu request.
     */
    public UserPauseApi menuApi = new UserPauseApi();


    /**获取菜单列表*/
    public void requestSettingMenus() {
        menuApi.getUserMenu(new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (isAttached()) {
                    if (isSuccess(response)) {
                        try {
                            // Here data must be an array; if data is an object, optJSONArray
                            // returns null and nothing is shown.
                            JSONArray jsonArray = new JSONObject(response).optJSONArray("data");
                            if (jsonArray != null) {
                                ArrayList<SettingMenuVo> items = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    SettingMenuVo item = new Gson().fromJson(jsonArray.optJSONObject(i).toString(), SettingMenuVo.class);
                                    items.add(item);
                                }
                                // An empty array still calls showSettingMenuList, with an empty
                                // list.
                                getView().showSettingMenuList(items);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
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

    /**获取项目名称*/
    public void requestProjectName(String userName) {
        settingApi.getProjectById(userName, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (isAttached()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.optInt("code");
                        if (code == 1) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (data != null) {
                                // This local shadows the parameter, so what reaches the view is
                                // the name field of the reply; the parameter is used only as the
                                // request argument.
                                String userName = data.optString("name");
                                getView().showSettingMenuText(userName);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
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

    /**获取环节选项*/
    public void requestProjectStage(String id) {
        settingApi.getProjectFlowStatus(id, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (isAttached()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.optInt("code");
                        if (code == 1) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (data != null) {
                                // A missing status gives "", which is still passed to the view
                                // through showError.
                                String status = data.optString("status");
                                getView().showError(status);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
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
}
