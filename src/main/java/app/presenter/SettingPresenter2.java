/*
 * Loads the settings screen's data for the attached view: an info object from getPauseInfo, user
 * details from getUserInfoAndCard, a menu list and a version notice. Each request parses its own
 * response and calls the matching show method only while the view is attached. Every request
 * except checkVersion sends transport errors to showError and calls onSessionExpired from
 * onFinish. parseSettingInfo is the one parser kept as a separate method.
 */
package app.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorrato.android.entity.AEInfo;
import com.lorrato.android.entity.ResponseVo;
import com.lorrato.android.entity.SettingInfoVo;
import com.lorrato.android.entity.SettingMenuVo;
import com.lorrato.android.entity.VersionVo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.UserPauseApi;
import app.api.VersionApi;
import app.http.callback.HttpCallback;
import app.util.JsonParser;
import app.view.SettingView;

public class SettingPresenter2 extends BasePresenter<SettingView> {

    public UserPauseApi settingApi = new UserPauseApi();
    public VersionApi versionApi = new VersionApi();

    /**
     * A code of 1 with a data object shows the mapped info, and code 1 without data shows null, so
     * the view must accept null. Any other code shows the server's message field. Malformed JSON
     * is only printed and shows nothing.
     */
    public void loadSettingInfo() {
        settingApi.getPauseInfo(new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (isAttached()) {
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json.optInt("code") == 1) {
                            JSONObject data = json.optJSONObject("data");
                            if (data != null) {
                                AEInfo aeInfo = new Gson().fromJson(data.toString(), AEInfo.class);
                                getView().showAEInfo(aeInfo);
                            } else {
                                getView().showAEInfo((AEInfo) null);
                            }
                        } else {
                            getView().showError(json.optString("message"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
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
     * Requests user info and card data and shows the parsed user details through
     * showSettingDetail. The value passed may be null.
     */
    public void loadAeInfo() {
        settingApi.getUserInfoAndCard(new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (isAttached()) {
                    getView().showSettingDetail(parseSettingInfo(result));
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
     * A response that fails to parse or has a code other than 1 produces no view call.
     */
    public void loadSettingMenus() {
        settingApi.getUserMenu(new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (isAttached()) {
                    ResponseVo response = JsonParser.parseList(result, SettingMenuVo.class);
                    if (response != null && response.getCode() == 1) {
                        getView().showSettingMenus((ArrayList<SettingMenuVo>) response.getData());
                    }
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
     * Sends the given version to the version API. Only an accepted response whose data parses as a
     * VersionVo reaches the view, as that object's version string. Failures and finishes are
     * ignored, so this request is never followed by an error or session call.
     */
    public void checkVersion(String version) {
        versionApi.getVersion(version, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (isAttached()) {
                    if (isSuccess(result)) {
                        Object obj = parseData(result, VersionVo.class);
                        if (obj != null && obj instanceof VersionVo) {
                            getView().showSettingNotice(((VersionVo) obj).getVersion());
                        }
                    }
                }
            }

            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Reads data.userInfo and maps it with Gson. Returns null for empty input, malformed JSON, a
     * code other than 1, or a missing data or userInfo object. For {"code":1,"data":{}} the result
     * is null.
     */
    public SettingInfoVo parseSettingInfo(String result) {
        SettingInfoVo settingInfo = null;
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                if (json.optInt("code") == 1) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        JSONObject userInfo = data.optJSONObject("userInfo");
                        if (userInfo != null) {
                            settingInfo = new Gson().fromJson(userInfo.toString(), SettingInfoVo.class);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return settingInfo;
    }
}
