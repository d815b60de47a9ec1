/*
 * Sends params to the user-edit API and passes the response body to the view's showError unparsed,
 * whatever its code; failures show their message and onFinish calls onSessionExpired.
 */
package app.presenter;

import app.api.UserEditApi;
import app.http.callback.HttpCallback;
import app.view.ExtraBaseView;

public class RecordPresenter extends BasePresenter<ExtraBaseView> {

    public UserEditApi model = new UserEditApi();

    public void loadNotice(String params) {
        model.editUser(params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (isAttached()) {
                    // The raw body goes through unchanged, so the view does any parsing.
                    getView().showError(result);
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
