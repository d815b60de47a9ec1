/*
 * Uses two APIs for a CommandView: VersionApi to fetch the current version for an app type, and
 * PushApi to register a push id. Both results reach the view only while it is attached.
 */
package app.presenter;

import com.lorrato.android.entity.VersionVo;

import app.api.PushApi;
import app.api.VersionApi;
import app.http.callback.HttpCallback;
import app.view.CommandView;

public class VersionPresenter2 extends BasePresenter<CommandView> {

    public PushApi settingsModel = new PushApi();
    public VersionApi versionModel = new VersionApi();

    /**
     * Failures and onFinish are ignored. The version is shown only when isSuccess accepts the body
     * and parseData yields a VersionVo, of which only getVersion is passed on.
     */
    public void loadVersion(String appType) {
        versionModel.getVersion(appType, new HttpCallback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(String errorMsg) {
            }

            @Override
            public void onSuccess(String model) {
                if (isAttached()
                        && isSuccess(model)) {
                    Object obj = parseData(model, VersionVo.class);
                    if (obj != null && obj instanceof VersionVo) {
                        VersionVo vo = (VersionVo) obj;
                        getView().showVersionUpdate(vo.getVersion());
                    }
                }
            }
        });
    }

    /**
     * Sends uuid to registerPushId. The raw response text goes to showMessage without any
     * parsing.
     */
    public void loadMessages(String uuid) {
        // Unlike loadVersion, this call reports onFinish as onSessionExpired and failures through
        // showError.
        settingsModel.registerPushId(uuid, new HttpCallback() {
            @Override
            public void onFinish() {
                if (isAttached())
                    getView().onSessionExpired();
            }

            @Override
            public void onFailure(String errorMsg) {
                if (isAttached())
                    getView().showError(errorMsg);
            }

            @Override
            public void onSuccess(String model) {
                if (isAttached())
                    getView().showMessage(model);
            }
        });
    }

}
