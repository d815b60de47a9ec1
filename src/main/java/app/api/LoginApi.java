/*
 * Logs a user in by posting the username and an RSA-encrypted password to the login endpoint
 * through the shared default client. No access token is attached, unlike the other request
 * builders in this package.
 */
package app.api;

import android.util.Base64;

import app.http.callback.HttpCallback;
import app.network.ApiManager;
import app.network.RsaUtils;
import app.network.ServerConfig;

import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;

public class LoginApi {
    public void login(String username, String password, HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        try {
            PublicKey publicKey = RsaUtils.getPublicKey();
            // The password bytes are encrypted with the public key's encoded form. The result is
            // then Base64-encoded with NO_WRAP, so it is one string with no line breaks inside the
            // form value.
            password = Base64.encodeToString(RsaUtils.encrypt(password.getBytes(), publicKey.getEncoded()), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("password", password);
        ApiManager.getInstance().getDefaultClient().post(ServerConfig.apiBaseUrl + "user/login", params, callback);
    }
}
