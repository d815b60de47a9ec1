/*
 * Drives the attendance clock screen: loads the allowed location range, the registered Wi-Fi list,
 * the day's attendance records and leave settings, and submits a clock-in. Each loader sends one
 * request through AttendanceApi and, while the view is still attached, turns the response envelope
 * into value objects for the view. isInRange, matchWifi and findWifiName are pure checks the
 * screen can run against data loaded earlier, comparing the current position with the range and
 * the current MAC address with the Wi-Fi list. Every request's onFinish calls the view's
 * onSessionExpired.
 */
package app.presenter;

import android.text.TextUtils;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.google.gson.Gson;
import com.lorrato.android.entity.ClockBatchVo;
import com.lorrato.android.entity.ClockRecordOutVo;
import com.lorrato.android.entity.ClockRecordVo;
import com.lorrato.android.entity.LocRangeVo;
import com.lorrato.android.entity.WifoInfoVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.AttendanceApi;
import app.http.callback.HttpCallback;
import app.view.ClockView;

public class ClockPresenter extends BasePresenter<ClockView> {

    /**
     * Shared by all requests in this presenter and created with it.
     */
    public AttendanceApi model = new AttendanceApi();


    /**
     * Straight-line distance from the range's centre to the clock position, as AMap gives it in
     * meters, compared inclusively with the range: 150 against a range of 200 is in, 200 against
     * 200 is in, 201 is out. locRangeVo must be non-null.
     */
    public Boolean isInRange(double clockLat, double clockLon, LocRangeVo locRangeVo) {
        Boolean inRange = false;

        float dis = AMapUtils.calculateLineDistance(new LatLng(locRangeVo.getLat(), locRangeVo.getLon()), new LatLng(clockLat, clockLon));
        if (dis <= locRangeVo.getRange()) {
            inRange = true;
        } else {
            inRange = false;
        }

        return inRange;
    }

    /**
     * Splits both addresses on ":" and compares only entries with the same number of segments,
     * segment by segment in order; the first full match stops the search. A segment matches when
     * equal, or when equal after dropping the first character of the clock-side segment, so stored
     * "4:ab" matches clock "04:ab". Comparison is case-sensitive; an empty clockWifiRess returns
     * false without touching the list.
     */
    public Boolean matchWifi(List<WifoInfoVo> infoVos, String clockWifiRess) {

        Boolean sameWifi = false;

        if (!TextUtils.isEmpty(clockWifiRess)) {
            String[] cws = clockWifiRess.split(":");
            if (cws != null) {
                for (WifoInfoVo wifoInfoVo : infoVos) {
                    if (!TextUtils.isEmpty(wifoInfoVo.getMacAddress())) {
                        String[] was = wifoInfoVo.getMacAddress().split(":");
                        // sameWifi is set true per candidate of equal length and drops to false on
                        // that candidate's first mismatched segment, so a skipped candidate leaves
                        // an earlier false in place.
                        if (was != null && was.length == cws.length) {
                            sameWifi = true;
                            for (int i = 0; i < was.length; i++) {
                                if (!was[i].equals(cws[i])) {
                                    // a segment also matches without its first character
                                    String c = cws[i].substring(1);
                                    if (!was[i].equals(c)) {
                                        sameWifi = false;
                                        break;
                                    }
                                }
                            }

                            if (sameWifi) {
                                break;
                            }
                        }

                    }
                }
            }

        }


        return sameWifi;
    }

    /**
     * Sends every clock field as given; the response code picks the view call: 1 shows an empty
     * error, 3 calls onClockSaved, and any other code shows the body's message through
     * showClockMessage.
     */
    public void submitClock(String clockOrganizationId, String clockType, String clockTime,
                            String clockDate, String latitude, String longitude, String address,
                            String headImg, String wifiMac, String wifiName, String wifiId) {

        model.attendanceClock(clockOrganizationId, clockType, clockTime, clockDate, latitude, longitude, address,
                headImg, wifiMac, wifiName, wifiId, new HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // Each callback checks isAttached first so a response arriving after
                        // detachView doesn't touch a null view.
                        if (isAttached()) {
                            try {
                                JSONObject res = new JSONObject(result);
                                int code = res.optInt("code");
                                if (code == 1) {
                                    getView().showError("");
                                } else if (code == 3) {
                                    getView().onClockSaved();
                                } else {
                                    // getMessage parses the body a second time and yields an empty
                                    // string if "message" is missing.
                                    String msg = getMessage(result);
                                    getView().showClockMessage(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // A transport failure doesn't show msg; it calls onClockCleared instead.
                    @Override
                    public void onFailure(String msg) {
                        if (isAttached()) {
                            getView().onClockCleared();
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
     * Same segment matching as matchWifi, but returns getId() of the first matching entry, or an
     * empty string when nothing matches or clockMac is empty.
     */
    public String findWifiName(List<WifoInfoVo> infoVoList, String clockMac) {
        String wifName = "";
        if (!TextUtils.isEmpty(clockMac)) {
            String[] cws = clockMac.split(":");
            if (cws != null) {
                for (WifoInfoVo wifoInfoVo : infoVoList) {
                    if (!TextUtils.isEmpty(wifoInfoVo.getMacAddress())) {
                        String[] was = wifoInfoVo.getMacAddress().split(":");
                        if (was != null && was.length == cws.length) {
                            // Unlike in matchWifi the flag is local to each candidate, so only a
                            // full match sets the result.
                            boolean sameWifi = true;
                            for (int i = 0; i < was.length; i++) {
                                if (!was[i].equals(cws[i])) {
                                    // a segment also matches without its first character
                                    String c = cws[i].substring(1);
                                    if (!was[i].equals(c)) {
                                        sameWifi = false;
                                        break;
                                    }
                                }
                            }

                            if (sameWifi) {
                                wifName = wifoInfoVo.getId();
                                break;
                            }
                        }

                    }
                }
            }
        }

        return wifName;
    }

    /**
     * Fetches the clock location range; a success body without a "data" object shows nothing, and
     * a non-success code shows its message.
     */
    public void loadRange() {
        model.getAddress(new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (isAttached()) {
                    if (isSuccess(result)) {
                        try {
                            // isSuccess has already parsed the body, so it is parsed again here to
                            // reach "data".
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (data != null) {
                                Gson gson = new Gson();
                                LocRangeVo locRangeVo = gson.fromJson(data.toString(), LocRangeVo.class);
                                getView().showClockLocRange(locRangeVo);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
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
     * Requests attendance records for start, which the API takes after the callback.
     */
    public void loadAttendance(String start) {
        model.getAttendanceRecord(new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                if (isAttached()) {
                    if (isSuccess(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (data != null) {
                                Gson gson = new Gson();
                                // Both parts are optional: without "attendance" the view gets a
                                // null record and without "workOut" an empty list, so the view is
                                // called whenever "data" exists.
                                JSONObject attendance = data.optJSONObject("attendance");
                                ClockRecordVo clockRecordVo = null;
                                if (attendance != null) {
                                    clockRecordVo = gson.fromJson(attendance.toString(), ClockRecordVo.class);
                                }
                                JSONArray outArray = data.optJSONArray("workOut");
                                ArrayList<ClockRecordOutVo> clockRecordOutVos = new ArrayList<>();
                                if (outArray != null) {
                                    for (int i = 0; i < outArray.length(); i++) {
                                        ClockRecordOutVo recordOutVo = gson.fromJson(outArray.optJSONObject(i).toString(), ClockRecordOutVo.class);
                                        clockRecordOutVos.add(recordOutVo);
                                    }
                                }

                                getView().showClockRecords(clockRecordVo, clockRecordOutVos);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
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
        }, start);
    }

    /**
     * Loads leave settings through getSystem and merges top-level fields of "data" into one
     * ClockBatchVo.
     */
    public void loadLeave() {
        model.getSystem(new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                if (isAttached()) {
                    if (isSuccess(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (data != null) {
                                Gson gson = new Gson();
                                // Starts as an empty instance so the top-level fields are still
                                // copied when "leave" is absent.
                                ClockBatchVo clockBatchVo = new ClockBatchVo();
                                JSONObject leaveObj = data.optJSONObject("leave");
                                if (leaveObj != null) {
                                    clockBatchVo = gson.fromJson(leaveObj.toString(), ClockBatchVo.class);
                                }

                                if (clockBatchVo != null) {
                                    // Missing keys fall back to the opt defaults: "" for time and
                                    // organization_id, false for the two flags, 0 for entry_time.
                                    clockBatchVo.setTime(data.optString("time"));
                                    clockBatchVo.setIsLeader(data.optBoolean("is_leader"));
                                    clockBatchVo.setOrganizationId(data.optString("organization_id"));
                                    clockBatchVo.setEntryTime(data.optLong("entry_time"));
                                    clockBatchVo.setIsRoster(data.optBoolean("is_roster"));
                                }
                                getView().showClockBatch(clockBatchVo);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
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
     * Each element of the "data" array becomes a WifoInfoVo; with no array the view still gets an
     * empty list, against which matchWifi returns false and findWifiName an empty string.
     */
    public void loadWifiList() {
        model.getWifi(new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (isAttached()) {
                    if (isSuccess(result)) {
                        try {

                            List<WifoInfoVo> wifoInfoVos = new ArrayList<>();
                            JSONObject jsonObject = new JSONObject(result);
                            JSONArray array = jsonObject.optJSONArray("data");
                            if (array != null) {
                                Gson gson = new Gson();
                                for (int i = 0; i < array.length(); i++) {
                                    WifoInfoVo wifoInfoVo = gson.fromJson(array.optJSONObject(i).toString(), WifoInfoVo.class);
                                    wifoInfoVos.add(wifoInfoVo);
                                }
                            }

                            getView().showWifiList(wifoInfoVos);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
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
}
