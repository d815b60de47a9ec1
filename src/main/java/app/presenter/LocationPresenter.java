/*
 * Submits attendance data through attendanceOutClock and loads a location range through
 * getAddress, reporting both to a LocRangeView. Each callback checks isAttached() before touching
 * the view, and both requests treat onFinish as an expired session. The submit result is chosen by
 * the response code. The range load relies on isSuccess and maps data to LocRangeVo with Gson.
 */
package app.presenter;

import app.api.AttendanceApi;
import app.http.callback.HttpCallback;
import app.view.LocRangeView;

import com.google.gson.Gson;
import com.lorrato.android.entity.LocRangeVo;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationPresenter extends BasePresenter<LocRangeView> {

    public AttendanceApi model = new AttendanceApi();

    public void submitForm(final String time, final String time2, String address, String address2, String longitude,
                           String latitude, String condition, String resolution, String attendancecoords, String attendancecoords2) {
        // All ten arguments are passed through in the order received, and none is checked here.
        model.attendanceOutClock(time, time2, address, address2, longitude, latitude, condition, resolution,
                attendancecoords, attendancecoords2, new HttpCallback() {
            @Override
            public void onFinish() {
                if (isAttached()) {
                    getView().onSessionExpired();
                }
            }

            @Override
            public void onFailure(String err) {
                if (isAttached()) {
                    // A failure calls onLocRangeCleared, and the err text is not used.
                    getView().onLocRangeCleared();
                }
            }

            @Override
            public void onSuccess(String response) {
                if (isAttached()) {
                    try {
                        JSONObject jsonRes = new JSONObject(response);
                        // optInt yields 0 when code is missing or not numeric, so such responses
                        // go to showError. Code 1 shows an empty message, and code 3 calls
                        // onLocRangeSaved.
                        int code = jsonRes.optInt("code");
                        if (code == 1) {
                            getView().showMessage("");
                        } else if (code == 3) {
                            getView().onLocRangeSaved();
                        } else {
                            getView().showError(getMessage(response));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void loadLocationRange() {
        model.getAddress(new HttpCallback() {
            @Override
            public void onFinish() {
                if (isAttached()) {
                    getView().onSessionExpired();
                }
            }

            @Override
            public void onFailure(String err) {
                if (isAttached()) {
                    getView().showError(err);
                }
            }

            @Override
            public void onSuccess(String response) {
                if (isAttached()) {
                    // When isSuccess rejects the response, nothing reaches the view, and a missing
                    // data object is likewise ignored.
                    if (isSuccess(response)) {
                        try {
                            JSONObject jsonRes = new JSONObject(response);
                            JSONObject jsonArr = jsonRes.optJSONObject("data");
                            if (jsonArr != null) {
                                // The data object is turned back into text so that Gson can bind
                                // it to LocRangeVo.
                                LocRangeVo location = new Gson().fromJson(jsonArr.toString(), LocRangeVo.class);
                                getView().showLocRange(location);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }
}
