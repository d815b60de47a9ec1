/*
 * Sends three phone-related posts to the user endpoints: sendcode and verifyphone take the phone
 * alone, and userresetphone takes the phone and a code. Each call adds the token, uses the default
 * client and reports through the HttpCallback. Nothing here links a code to an earlier
 * sendVerifyCode call, so call order is left to the callers.
 */
package app.api;

import com.lorrato.android.TdApplication;

import app.network.ApiManager;
import app.network.ServerConfig;
import app.http.callback.HttpCallback;

import java.util.HashMap;
import java.util.Map;

public class PhoneApi {

    public void sendVerifyCode(String phoneNum,HttpCallback callback){
        String endUrl = ServerConfig.apiBaseUrl + "user/sendcode";
        Map<String, String> params = new HashMap<>();

        params.put("phone", phoneNum);
        //token
        String token = TdApplication.getInstance().getToken();
        params.put("access-token", token);
        ApiManager.getInstance().getDefaultClient().post(endUrl, params, callback);
    }

    public void resetPhone(String phoneNum,String code,HttpCallback callback){
        String endUrl = ServerConfig.apiBaseUrl + "user/userresetphone";
        Map<String, String> params = new HashMap<>();

        params.put("phone", phoneNum);
        // code is sent as given, without any length or format check.
        params.put("code", code);

        //token
        String token = TdApplication.getInstance().getToken();
        params.put("access-token", token);
        ApiManager.getInstance().getDefaultClient().post(endUrl, params, callback);

    }


    public void verifyPhone(String phoneNum,HttpCallback callback){
        String endUrl = ServerConfig.apiBaseUrl + "user/verifyphone";
        Map<String, String> params = new HashMap<>();

        params.put("phone", phoneNum);

        //token
        String token = TdApplication.getInstance().getToken();
        params.put("access-token", token);
        ApiManager.getInstance().getDefaultClient().post(endUrl, params, callback);
    }
}
