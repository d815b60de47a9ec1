/*
 * Creates and cancels a room pause through the pause API and reports the outcome to the attached
 * view. A success or a rejection gets a fixed Chinese text, and a transport failure gets the
 * transport message. Every onFinish calls the view's onSessionExpired while the view is attached,
 * whatever the request's outcome.
 */
package app.presenter;

import app.api.PauseApi;
import app.api.UserInfoApi;
import app.http.callback.HttpCallback;
import app.view.SimpleBaseView;

public class OrderPresenter extends BasePresenter<SimpleBaseView> {

    public PauseApi orderApi = new PauseApi();

    public OrderPresenter() {
        new UserInfoApi();
    }

    /**
     * The arguments are forwarded to createPause in the same order. The view sees a success text,
     * a fixed failure text or the transport message.
     */
    public void submitOrder(String roomId, String userId, String startTime, String endTime) {
        orderApi.createPause(roomId, userId, startTime, endTime, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (isAttached()) {
                    if (isSuccess(result)) {
                        getView().showMessage("提交成功");
                    } else {
                        getView().showError("提交失败！");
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
     * roomCode and conferenceId go straight to the API. The server's own message is never shown,
     * only fixed texts or the transport message.
     */
    public void cancelPause(String roomCode, String conferenceId) {
        orderApi.cancelPause(roomCode, conferenceId, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (isAttached()) {
                    if (isSuccess(result)) {
                        getView().showMessage("取消暂停接单成功");
                    } else {
                        getView().showError("取消暂停接单失败");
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
