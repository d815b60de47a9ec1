/*
 * Sends Wi-Fi feedback for oid with a reason and reports the result on the attached view.
 */
package app.presenter;

import app.api.WifiFeedbackApi;
import app.http.callback.HttpCallback;
import app.view.EmptyView;

public class VerifyPresenter extends BasePresenter<EmptyView> {


    public WifiFeedbackApi model = new WifiFeedbackApi();

    public void verifyAccount(String oid, String reason) {
        model.sendWifiFeedback(oid, reason, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                if (isAttached()) {
                    // Success signals the view with an empty showError; any other code shows the
                    // body's message. A transport failure shows msg and onFinish calls
                    // onSessionExpired.
                    if (isSuccess(result)) {
                        getView().showError("");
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
