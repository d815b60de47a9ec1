/*
 * Submits attendance clock data through two AttendanceApi calls and loads a server time value,
 * reporting to a ResultView. Both submit methods handle their answers the same way. onFinish
 * counts as an expired session and a failure is shown as result text. Response code 1 gives a
 * message, code 3 calls onResultReady, and any other code gives an error. Every view call is
 * guarded by isAttached(), and malformed JSON is printed and swallowed.
 */
package app.presenter;

import app.api.AttendanceApi;
import app.http.callback.HttpCallback;
import app.view.ResultView;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitPresenter extends BasePresenter<ResultView> {

    public AttendanceApi model = new AttendanceApi();

    public void submitRegistration(final String time, final String time2, String address, String address2,
                                    String longitude, String latitude, String condition, String resolution,
                                    String attendancecoords, String attendancecoords2) {
        // Arguments go to attendanceOutClock in the order received, and the result is reported
        // exactly as in submitRegistrationExtended.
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
                    // The failure text itself is shown through showResultText, not showError.
                    getView().showResultText(err);
                }
            }

            @Override
            public void onSuccess(String response) {
                if (isAttached()) {
                    try {
                        JSONObject jsonRes = new JSONObject(response);
                        // A missing or non-numeric code reads as 0, so it falls through to
                        // showError with the text from getMessage.
                        int code = jsonRes.optInt("code");
                        if (code == 1) {
                            // Code 1 passes an empty string to showMessage, while code 3 calls
                            // onResultReady instead.
                            getView().showMessage("");
                        } else if (code == 3) {
                            getView().onResultReady();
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

    public void submitRegistrationExtended(final String time, final String time2, String address, String address2,
                                            String longitude, String latitude, String condition, String resolution,
                                            String attendancecoords, String noreg, String attendancecoords2) {
        // This calls attendanceClock instead, with noreg placed between attendancecoords and
        // attendancecoords2; the other arguments keep their order.
        model.attendanceClock(time, time2, address, address2, longitude, latitude, condition, resolution,
                attendancecoords, noreg, attendancecoords2, new HttpCallback() {
            @Override
            public void onFinish() {
                if (isAttached()) {
                    getView().onSessionExpired();
                }
            }

            @Override
            public void onFailure(String err) {
                if (isAttached()) {
                    getView().showResultText(err);
                }
            }

            @Override
            public void onSuccess(String response) {
                if (isAttached()) {
                    try {
                        JSONObject jsonRes = new JSONObject(response);
                        // The code mapping is the same as in submitRegistration: 1 gives
                        // showMessage(""), 3 gives onResultReady, and any other value, including
                        // an absent code read as 0, gives showError.
                        int code = jsonRes.optInt("code");
                        if (code == 1) {
                            getView().showMessage("");
                        } else if (code == 3) {
                            getView().onResultReady();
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

    /**
     * Reads only data.time2. optString gives "" when it is absent, and that empty string is still
     * passed to onServerTimeLoaded.
     */
    public void loadTimeRange() {
        model.getTimeInfo(new HttpCallback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(String err) {
            }

            @Override
            public void onSuccess(String response) {
                if (isAttached()) {
                    // A response rejected by isSuccess, a missing data object, a failure or
                    // onFinish all leave the view uncalled.
                    if (isSuccess(response)) {
                        try {
                            JSONObject jsonRes = new JSONObject(response);
                            JSONObject jsonArr = jsonRes.optJSONObject("data");
                            if (jsonArr != null) {
                                String checkTime = jsonArr.optString("time2");
                                getView().onServerTimeLoaded(checkTime);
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
