/*
 * Loads the user's profile and a set of linkage id-name pairs for the settings screen, and fills
 * in a readable name for the profile's ceducation id. loadUserInfo and loadLinkages each show
 * their results on the view independently; resolveLinkageName works on a profile and list the
 * caller already holds, so it only finds a name once the caller has both.
 */
package app.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorrato.android.entity.LinkageVo;
import com.lorrato.android.entity.SettingInfoVo;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.UserInfoApi;
import app.http.callback.HttpCallback;
import app.view.SettingInfoView;

public class ProfilePresenter extends BasePresenter<SettingInfoView> {

    public UserInfoApi model = new UserInfoApi();

    /**
     * Sets ceducationName from the first linkage whose id equals the profile's ceducation exactly;
     * with a null profile, an empty ceducation or no match, nothing changes.
     */
    public void resolveLinkageName(SettingInfoVo infoVo, ArrayList<LinkageVo> eduVos) {
        if (infoVo != null && !TextUtils.isEmpty(infoVo.getCeducation())) {
            for (LinkageVo vo : eduVos) {
                if (infoVo.getCeducation().equals(vo.getId())) {
                    infoVo.setCeducationName(vo.getName());
                    break;
                }
            }
        }
    }

    public void loadUserInfo() {
        model.getUserInfoAndCard(new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (isAttached()) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getInt and getJSONObject throw when a key is missing or of the wrong
                        // type, so an absent code, "data" or "userInfo" ends in the catch block
                        // with nothing shown.
                        int code = jsonObject.getInt("code");
                        if (code == 1) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (data != null) {
                                JSONObject userInfo = data.getJSONObject("userInfo");
                                if (userInfo != null) {
                                    Gson gson = new Gson();
                                    SettingInfoVo infoVo = gson.fromJson(userInfo.toString(), SettingInfoVo.class);

                                    getView().showSettingInfo(infoVo);

                                }
                            }
                        } else {
                            // A non-success code shows an empty message rather than the server's.
                            getView().showMessage("");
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

            // onFinish forwards to the view's onSessionExpired, as in the other presenters here.
            @Override
            public void onFinish() {
                if (isAttached()) {
                    getView().onSessionExpired();
                }
            }
        });
    }

    /**
     * Turns the object under key "6" of "data" into LinkageVo entries, one per key: the key
     * becomes the id and its value, read with optString, the name. An object {"1":"A","2":"B"}
     * gives two entries, in the order keys() returns them.
     */
    public void loadLinkages(String token) {
        model.getAllLinkage(token, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (isAttached()) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");
                        if (code == 1) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (data != null) {
                                JSONObject eduData = data.optJSONObject("6");
                                if (eduData != null) {

                                    ArrayList<LinkageVo> edus = new ArrayList<>();
                                    for (Iterator<String> iterator = eduData.keys(); iterator.hasNext(); ) {
                                        LinkageVo linkageVo = new LinkageVo();
                                        String key = iterator.next();
                                        String value = eduData.optString(key);
                                        linkageVo.setId(key);
                                        linkageVo.setName(value);
                                        edus.add(linkageVo);
                                    }

                                    getView().showSettingList(edus);
                                }
                            }
                        } else {
                            // Only a non-success code shows an empty message; code 1 without the
                            // "6" object shows nothing.
                            getView().showMessage("");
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
