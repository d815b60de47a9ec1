/*
 * Saves the user's card fields and fetches linkage data for the settings screen, and splits a
 * linkage response into the lists the screen uses. saveCardInfo and loadLinkages send requests
 * through UserCardApi and hand results to the view; parseLinkages is a pure parser that appends
 * into lists the caller supplies.
 */
package app.presenter;

import com.lorrato.android.entity.LinkageVo;
import com.lorrato.android.entity.SettingInfoVo;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.UserCardApi;
import app.http.callback.HttpCallback;
import app.view.StringView;

public class SettingPresenter extends BasePresenter<StringView> {


    public UserCardApi model = new UserCardApi();

    /**
     * infoVo must be non-null, as every field is read from it before the request; cid is sent as
     * its String.valueOf text. A success code passes the raw body to showError, otherwise the
     * body's message is shown.
     */
    public void saveCardInfo(SettingInfoVo infoVo) {
        model.saveUserCard(infoVo.getName(), infoVo.getEnglishName(), infoVo.getCsex(), infoVo.getCposition(),
                infoVo.getCworkLife(), infoVo.getCcustomerExperience(), infoVo.getCprojectExperience(), infoVo.getCeducation(), infoVo.getEmail(), infoVo.getPhone(), infoVo.getCavatar(), String.valueOf(infoVo.getCid()), new HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (isAttached()) {
                            if (isSuccess(result)) {
                                getView().showError(result);
                            } else {
                                getView().showMessage(getMessage(result));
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

    /**
     * Reads four groups from "data", each an object whose keys become ids and whose values, via
     * optString, become names. Group "6" is appended to linkageVos, "24" to customerExcs, and both
     * "11" and "110" to jobs, in that order, so an id found in both appears twice in jobs. jobs
     * and customerExcs are added to without a null check, so callers pass existing lists.
     */
    public void parseLinkages(String result, ArrayList<LinkageVo> linkageVos, ArrayList<LinkageVo> jobs, ArrayList<LinkageVo> customerExcs) {

        if (linkageVos == null) {
            linkageVos = new ArrayList<>();
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.optInt("code");
            // Only code 1 is read; any other code, no "data" or a missing group adds nothing, and
            // a body that isn't JSON only prints the trace.
            if (code == 1) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {

                    JSONObject eduData = data.optJSONObject("6");
                    if (eduData != null) {
                        // Entry order follows keys(); e.g. {"1":"A","2":"B"} appends two entries
                        // with ids "1" and "2".
                        for (Iterator<String> iterator = eduData.keys(); iterator.hasNext(); ) {
                            LinkageVo linkageVo = new LinkageVo();
                            String key = iterator.next();
                            String value = eduData.optString(key);
                            linkageVo.setId(key);
                            linkageVo.setName(value);
                            linkageVos.add(linkageVo);
                        }
                    }

                    JSONObject experienceData = data.optJSONObject("24");
                    if (experienceData != null) {
                        for (Iterator<String> iterator = experienceData.keys(); iterator.hasNext(); ) {
                            LinkageVo linkageVo = new LinkageVo();
                            String key = iterator.next();
                            String value = experienceData.optString(key);
                            linkageVo.setId(key);
                            linkageVo.setName(value);
                            customerExcs.add(linkageVo);
                        }
                    }

                    JSONObject jobsData = data.optJSONObject("11");
                    if (jobsData != null) {
                        for (Iterator<String> iterator = jobsData.keys(); iterator.hasNext(); ) {
                            LinkageVo linkageVo = new LinkageVo();
                            String key = iterator.next();
                            String value = jobsData.optString(key);
                            linkageVo.setId(key);
                            linkageVo.setName(value);
                            jobs.add(linkageVo);
                        }
                    }

                    // Appended after the "11" entries in the same jobs list, not into a separate
                    // one.
                    JSONObject positionData = data.optJSONObject("110");
                    if (positionData != null) {
                        for (Iterator<String> iterator = positionData.keys(); iterator.hasNext(); ) {
                            LinkageVo linkageVo = new LinkageVo();
                            String key = iterator.next();
                            String value = positionData.optString(key);
                            linkageVo.setId(key);
                            linkageVo.setName(value);
                            jobs.add(linkageVo);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends character to getAllLinkage and passes the raw body to showStringValue without checking
     * its code.
     */
    public void loadLinkages(String character) {
        model.getAllLinkage(character, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (isAttached()) {
                    getView().showStringValue(result);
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
