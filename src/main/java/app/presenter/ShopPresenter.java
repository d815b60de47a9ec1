/*
 * Drives a phone change flow through the phone API. loadShop requests a verification code,
 * checkShop verifies a code, and changeStatus resets the phone using a phone number and code.
 * Results go to the attached view as primary or secondary text, a message or an error. Each
 * onFinish calls onSessionExpired while the view is attached.
 */
package app.presenter;

import app.api.PhoneApi;
import app.http.callback.HttpCallback;
import app.view.StringPairView;

public class ShopPresenter extends BasePresenter<StringPairView> {

    public PhoneApi shopApi = new PhoneApi();

    /**
     * On an accepted response, the whole raw response string, not a parsed field, is shown as
     * primary text. Otherwise the server's message is shown as an error.
     */
    public void changeStatus(String phone, String code) {
        shopApi.resetPhone(phone, code, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (isAttached()) {
                    if (isSuccess(result)) {
                        getView().showPrimaryText(result);
                    } else {
                        getView().showError(getMessage(result));
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                if (isAttached()) {
                    getView().showError(message);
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

    /**
     * Sends the verification code request, and an accepted raw response goes to showSecondaryText.
     */
    public void loadShop(String phone) {
        shopApi.sendVerifyCode(phone, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (isAttached()) {
                    if (isSuccess(result)) {
                        getView().showSecondaryText(result);
                    } else {
                        getView().showError(getMessage(result));
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                if (isAttached()) {
                    getView().showError(message);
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

    /**
     * Unlike the other two methods, this one does not judge success with isSuccess. Only a
     * response body exactly equal to "true" counts, so "TRUE" or a JSON object with code 1 leads
     * to showError with an empty text.
     */
    public void checkShop(String code) {
            shopApi.verifyPhone(code, new HttpCallback() {

                @Override
                public void onSuccess(String result) {
                    if (isAttached()) {
                        if ("true".equals(result)) {
                            getView().showMessage(result);
                        } else {
                            getView().showError("");
                        }
                    }
                }

                @Override
                public void onFailure(String message) {
                    if (isAttached()) {
                        getView().showError(message);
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
