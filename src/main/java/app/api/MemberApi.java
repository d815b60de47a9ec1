/*
 * Fetches the member list with optional filters, the city list and linkage enumeration data, each
 * through the shared default client with the current access token. The member list is a POST that
 * always sends paging and ae_status but adds each remaining filter only when it is non-empty. The
 * city list is also a POST, and linkage data is a GET keyed by keyid.
 */
package app.api;

import android.text.TextUtils;

import app.http.callback.HttpCallback;
import app.network.ApiManager;
import app.network.ServerConfig;

import com.lorrato.android.TdApplication;

import java.util.HashMap;
import java.util.Map;

public class MemberApi {

    /**
     * 获取会员列表
     */
    public void listMembers(int pageIndex, int pageSize, String keys, String ae_status, String keyword, String level, String industry, String city, String province, String industry_text,
                              String city_text, String province_text, HttpCallback callback) {
        String url = ServerConfig.apiBaseUrl + "member/listforapi";
        Map<String, String> params = new HashMap<>();
        // The page values become decimal strings, so pageSize 20 is sent as "20" and pageIndex 1
        // as "1".
        params.put("pageSize", "" + pageSize);
        params.put("pageIndex", "" + pageIndex);
        // ae_status is put even when it is null or empty, unlike the nine filters that follow.
        params.put("ae_status", ae_status);
        // TextUtils.isEmpty is true for null and for a zero-length string, so either one omits the
        // key. A single space is not empty and is still sent.
        if (!TextUtils.isEmpty(keys)) {
            params.put("keys", keys);
        }
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(level)) {
            params.put("level", level);
        }
        if (!TextUtils.isEmpty(industry)) {
            params.put("industry", industry);
        }
        if (!TextUtils.isEmpty(city)) {
            params.put("city", city);
        }
        if (!TextUtils.isEmpty(province)) {
            params.put("province", province);
        }
        if (!TextUtils.isEmpty(industry_text)) {
            params.put("industry_text", industry_text);
        }
        if (!TextUtils.isEmpty(province_text)) {
            params.put("province_text", province_text);
        }
        if (!TextUtils.isEmpty(city_text)) {
            params.put("city_text", city_text);
        }
        params.put("access-token", TdApplication.getInstance().getAccessToken());
        ApiManager.getInstance().getDefaultClient().post(url, params, callback);
    }

    /*城市列表*/
    public void getCityList(HttpCallback callback) {
        String url = ServerConfig.apiBaseUrl + "project/getcitylist";
        Map<String, String> params = new HashMap<>();
        params.put("access-token", TdApplication.getInstance().getAccessToken());
        ApiManager.getInstance().getDefaultClient().post(url, params, callback);
    }

    /**
     * 全部联动数据接口
     */
    public void getAllLinkage(String keyid, HttpCallback callback) {

        String url = ServerConfig.apiBaseUrl + "enum/getalllinkage";
        Map<String, String> params = new HashMap<>();
        // The caller's keyid alone selects which enumeration is requested. The endpoint and
        // parameters are the same as those of the getAllLinkage methods in the other API classes.
        params.put("keyid", keyid);
        params.put("access-token", TdApplication.getInstance().getAccessToken());
        ApiManager.getInstance().getDefaultClient().get(url, params, callback);
    }

}
