/*
 * Logs in with a name and password through LoginApi. It stores the returned UserInfoVo on the
 * TdApplication instance and reports success, or an error message, to the TypedView.
 */
package app.presenter;

import android.text.TextUtils;

import com.lorrato.android.TdApplication;
import com.lorrato.android.entity.ResponseVo;
import com.lorrato.android.entity.UserInfoVo;

import app.api.LoginApi;
import app.http.callback.HttpCallback;
import app.util.JsonParser;
import app.view.TypedView;

public class UserInfoPresenter extends BasePresenter<TypedView> {

    public LoginApi model = new LoginApi();

    public void login(String name, String pwd) {
        model.login(name, pwd, new HttpCallback() {
            @Override
            public void onFinish() {
                if (isAttached())
                    getView().onSessionExpired();
            }

            @Override
            public void onFailure(String errorMsg) {
                getView().showError(errorMsg);
            }

            @Override
            public void onSuccess(String model) {
                ResponseVo<UserInfoVo> res = JsonParser.parseObject(model, UserInfoVo.class);
                // On code 1, the user info is stored on the application before the attached check,
                // so it is kept even after the view has gone. A code-1 response whose data is not
                // a UserInfoVo does nothing at all.
                if (res != null && res.getCode() == 1) {
                    Object data = res.getData();
                    if (data instanceof UserInfoVo) {
                        UserInfoVo info = (UserInfoVo) data;
                        TdApplication.getInstance().setUserInfo(info);
                        if (isAttached())
                            getView().onLoginSuccess(info);
                    }
                } else {
                    // The server's message is preferred. A null response or an empty message falls
                    // back to a fixed text.
                    if (isAttached()) {
                        if (res != null && !TextUtils.isEmpty(res.getMessage()))
                            getView().showError(res.getMessage());
                        else
                            getView().showError("数据出错啦");
                    }
                }
            }
        });
    }

}
