/*
 * Fetches the latest version for a device type and shows its version string on the attached view.
 */
package app.presenter;

import com.lorrato.android.entity.VersionVo;

import app.api.VersionApi;
import app.http.callback.HttpCallback;
import app.view.PlainBaseView;

public class VersionPresenter extends BasePresenter<PlainBaseView> {


    public VersionApi model = new VersionApi();

    public void loadVersion(String device_type) {
        model.getVersion(device_type, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (isAttached()) {
                    if (isSuccess(result)) {
                        // parseData returns null when "data" is missing or the body isn't JSON,
                        // and the instanceof test also rejects null, so both cases show the fixed
                        // parse-error message; a non-success code shows a different fixed message.
                        Object o = parseData(result, VersionVo.class);
                        if (o != null && o instanceof VersionVo) {
                            getView().showError(((VersionVo) o).getVersion());
                        } else {
                            getView().showMessage("解析出错了！");
                        }
                    } else {
                        getView().showMessage("网络接口出错了!");
                    }
                }
            }

            // A transport failure makes no view call.
            @Override
            public void onFailure(String msg) {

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
