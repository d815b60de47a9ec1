/*
 * Sends one id-and-date request through PasswordApi.resetPassword and reports the result to a
 * BaseView. On a success reply the view gets showError with the fixed argument "1"; otherwise it
 * gets the server's message. Callbacks act only while the view is attached.
 */
package app.presenter;

import app.api.PasswordApi;
import app.http.callback.HttpCallback;
import app.view.BaseView;

public class ReportPresenter extends BasePresenter<BaseView> {
    public PasswordApi reportApi = new PasswordApi();

    /**提交备案*/
    public void submitRecord(String id,String date) {
        reportApi.resetPassword(id, date, new HttpCallback() {

            @Override
            public void onFinish() {
                if (isAttached()) {
                    getView().onSessionExpired();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (isAttached()) {
                    getView().showMessage(msg);
                }
            }

            @Override
            public void onSuccess(String response) {
                if (isAttached()) {
                    if (isSuccess(response)) {
                        getView().showError("1");
                    } else {
                        getView().showMessage(getMessage(response));
                    }

                }
            }
        });
    }

}
