/*
 * Submits a complaint with title, content, images and username through ComplaintApi and reports
 * the outcome on the attached view.
 */
package app.presenter;

import app.api.ComplaintApi;
import app.http.callback.HttpCallback;
import app.view.BaseView;

public class SubmitPresenter2 extends BasePresenter<BaseView> {

    public ComplaintApi model = new ComplaintApi();

    public void submitRecord(String title, String content, String images, String username) {

        model.submitComplaint(title, content, images, username, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (isAttached()) {
                    // A success code passes the raw body to showError; any other code shows the
                    // body's message, empty if it has none. Failures show msg, and onFinish calls
                    // onSessionExpired.
                    if (isSuccess(result)) {
                        getView().showError(result);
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
