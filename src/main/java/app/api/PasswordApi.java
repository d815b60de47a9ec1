/*
 * Resets the user's password. Both entered values are RSA-encrypted with the key from RsaUtils,
 * Base64-encoded, and posted with the token to user/userresetpwd through the default client. The
 * result reaches the HttpCallback.
 */
package app.api;

import android.util.Base64;

import com.lorrato.android.TdApplication;

import app.network.ApiManager;
import app.network.RsaUtils;
import app.network.ServerConfig;
import app.http.callback.HttpCallback;

import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;

public class PasswordApi {

    public void resetPassword(String password, String rePassword, HttpCallback callback) {
        String endUrl = ServerConfig.apiBaseUrl + "user/userresetpwd";
        Map<String, String> params = new HashMap<>();

        try {
            PublicKey publicKey = RsaUtils.getPublicKey();
            // getBytes uses the platform default charset, and one key, passed as its encoded
            // bytes, encrypts both values. NO_WRAP keeps the Base64 text on one line with no
            // trailing newline, so it fits in a single form value.
            byte[] passwordBytes = RsaUtils.encrypt(password.getBytes(), publicKey.getEncoded());
            password = Base64.encodeToString(passwordBytes, Base64.NO_WRAP);
            byte[] rePasswordBytes = RsaUtils.encrypt(rePassword.getBytes(), publicKey.getEncoded());
            rePassword = Base64.encodeToString(rePasswordBytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put("password", password);
        // The first argument goes under "password" and the second, rePassword, under
        // "newpassword".
        params.put("newpassword", rePassword);

        //token
        String token = TdApplication.getInstance().getToken();
        params.put("access-token", token);

        ApiManager.getInstance().getDefaultClient().post(endUrl, params, callback);
    }
}
