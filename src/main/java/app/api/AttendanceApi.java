/*
 * Builds and sends the attendance requests. Each method forms an endpoint under
 * ServerConfig.apiBaseUrl and puts the token from TdApplication under "access-token" in a fresh
 * string map. It then passes the map and the caller's HttpCallback to a client from ApiManager,
 * and results come back only through that callback. The address, record, rule and wifi lookups
 * post through the default client, while both clock calls and the server-time lookup use get on
 * the timeout client. No state is kept between calls, so the methods can be called in any order.
 */
package app.api;

import android.text.TextUtils;

import com.lorrato.android.TdApplication;

import app.network.ApiManager;
import app.network.ServerConfig;
import app.http.callback.HttpCallback;

import java.util.HashMap;
import java.util.Map;

public class AttendanceApi {

    //获取考勤地址
    public void getAddress(HttpCallback callback){
        // The token is read at call time, so each request carries whatever getToken returns at
        // that moment.
        String endUrl = ServerConfig.apiBaseUrl + "attendanceleaveapp/address";

        Map<String, String> params = new HashMap<>();

        //token
        String token = TdApplication.getInstance().getToken();
        params.put("access-token", token);

        ApiManager.getInstance().getDefaultClient().post(endUrl, params, callback);
    }

    //获取考勤记录
    public void getAttendanceRecord(HttpCallback callback, String time){
        String endUrl = ServerConfig.apiBaseUrl + "attendanceleaveapp/attendancerecord";

        Map<String, String> params = new HashMap<>();

        //token
        String token = TdApplication.getInstance().getToken();
        params.put("access-token", token);
        // time is put as given with no emptiness check, unlike in the clock calls, so a null time
        // is stored in the map as a null value.
        params.put("time", time);

        ApiManager.getInstance().getDefaultClient().post(endUrl, params, callback);
    }

    //外勤打卡
    public void attendanceOutClock(String mac,
                                   String type,
                                   String name,
                                   String lon,
                                   String lat,
                                   String attendanceWifiId,
                                   String attendanceAddressId,
                                   String img,
                                   String remarks,
                                   String time,
                                   HttpCallback callback){
        // Field-work clock request; it shares its field handling with attendanceClock below and
        // differs only in endpoint and in having no is_cheat field.
        String endUrl = ServerConfig.apiBaseUrl + "attendanceleaveapp/attendanceoutclock";

        Map<String, String> params = new HashMap<>();

        // mac and type are always put, even when null or empty. Each later field is added only
        // when TextUtils.isEmpty is false, so a blank value is left out of the request instead of
        // being sent empty.
        params.put("mac", mac);
        params.put("type", type);
        //token
        String token = TdApplication.getInstance().getToken();
        params.put("access-token", token);
        if (!TextUtils.isEmpty(name)){
            params.put("name", name);
        }
        if (!TextUtils.isEmpty(lon)){
            params.put("lon", lon);
        }
        if (!TextUtils.isEmpty(lat)){
            params.put("lat", lat);
        }
        if (!TextUtils.isEmpty(attendanceWifiId)){
            params.put("attendance_wifi_id", attendanceWifiId);
        }
        if (!TextUtils.isEmpty(attendanceAddressId)){
            params.put("attendance_address_id", attendanceAddressId);
        }
        if (!TextUtils.isEmpty(img)){
            params.put("img", img);
        }
        if (!TextUtils.isEmpty(remarks)){
            params.put("remarks", remarks);
        }
        if (!TextUtils.isEmpty(time)){
            params.put("time", time);
        }

        // Sent with get on the timeout client rather than with post on the default client used by
        // the lookups.
        ApiManager.getInstance().getTimeoutClient().get(endUrl, params, callback);
    }

    //考勤打卡
    public void attendanceClock(String mac,
                                String type,
                                String name,
                                String lon,
                                String lat,
                                String attendanceWifiId,
                                String attendanceAddressId,
                                String img,
                                String remarks,
                                String time,
                                String is_cheat,
                                HttpCallback callback){
        String endUrl = ServerConfig.apiBaseUrl + "attendanceleaveapp/attendanceclock";

        Map<String, String> params = new HashMap<>();

        params.put("mac", mac);
        params.put("type", type);
        //token
        String token = TdApplication.getInstance().getToken();
        params.put("access-token", token);
        if (!TextUtils.isEmpty(name)){
            params.put("name", name);
        }
        if (!TextUtils.isEmpty(lon)){
            params.put("lon", lon);
        }
        if (!TextUtils.isEmpty(lat)){
            params.put("lat", lat);
        }
        if (!TextUtils.isEmpty(attendanceWifiId)){
            params.put("attendance_wifi_id", attendanceWifiId);
        }
        if (!TextUtils.isEmpty(attendanceAddressId)){
            params.put("attendance_address_id", attendanceAddressId);
        }
        if (!TextUtils.isEmpty(img)){
            params.put("img", img);
        }
        if (!TextUtils.isEmpty(remarks)){
            params.put("remarks", remarks);
        }
        if (!TextUtils.isEmpty(time)){
            params.put("time", time);
        }
        // is_cheat is the one field this call adds beyond attendanceOutClock; like the other
        // optional fields, it is omitted when null or empty.
        if (!TextUtils.isEmpty(is_cheat)){
            params.put("is_cheat", is_cheat);
        }

        ApiManager.getInstance().getTimeoutClient().get(endUrl, params, callback);
    }

    //获取考勤规则
    public void getSystem(HttpCallback callback){
        String endUrl = ServerConfig.apiBaseUrl + "attendanceleaveapp/system";

        Map<String, String> params = new HashMap<>();

        //token
        String token = TdApplication.getInstance().getToken();
        params.put("access-token", token);

        ApiManager.getInstance().getDefaultClient().post(endUrl, params, callback);
    }

    //获取考勤wifi
    public void getWifi(HttpCallback callback){
        String endUrl = ServerConfig.apiBaseUrl + "attendanceleaveapp/wifi";

        Map<String, String> params = new HashMap<>();

        //token
        String token = TdApplication.getInstance().getToken();
        params.put("access-token", token);

        ApiManager.getInstance().getDefaultClient().post(endUrl, params, callback);
    }

    /**
     * 获取服务器时间、日期
     */
    public void getTimeInfo(HttpCallback callback) {
        // Uses get on the timeout client like the clock calls; the token is put inline rather than
        // through a local variable, with the same effect.
        String endUrl = ServerConfig.apiBaseUrl + "attendanceleaveapp/timeinfo";

        Map<String, String> params = new HashMap<>();

        //token
        params.put("access-token", TdApplication.getInstance().getToken());

        ApiManager.getInstance().getTimeoutClient().get(endUrl, params, callback);
    }
}
