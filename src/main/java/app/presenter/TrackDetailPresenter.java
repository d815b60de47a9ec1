/*
 * Fetches a page of detail records for an id through ProjectFellowOverdueApi and shows it on a
 * ProListTrackDetailView. It also posts a progress text with updateOverdue and echoes that text to
 * the view on success.
 */
package app.presenter;

import com.lorrato.android.entity.ProListTrackDetailVo;
import com.lorrato.android.entity.ResponseVo;

import app.api.ProjectFellowOverdueApi;
import app.http.callback.HttpCallback;
import app.util.JsonParser;
import app.view.ProListTrackDetailView;

public class TrackDetailPresenter extends BasePresenter<ProListTrackDetailView> {

    public ProjectFellowOverdueApi model = new ProjectFellowOverdueApi();

    /**
     * onFinish goes to onSessionExpired and onFailure to showError. The parsed detail, possibly
     * null, goes to showTrackDetail, all only while attached.
     */
    public void loadTrackDetail(int pageNo,
                                int pageSize,
                                String id) {
        model.listOverdueProjectFellows(pageNo, pageSize, id,
                new HttpCallback() {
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
                    public void onSuccess(String result) {
                        if (isAttached()) {
                            getView().showTrackDetail(
                                    parseTrackDetail(result)
                            );
                        }
                    }
                });
    }

    /**
     * Uses JsonParser.parseObject and returns the data only for a non-null response with code 1;
     * otherwise it returns null.
     */
    public ProListTrackDetailVo parseTrackDetail(String result) {
        ResponseVo<ProListTrackDetailVo> res = JsonParser.parseObject(result, ProListTrackDetailVo.class);
        if (res != null && res.getCode() == 1) {
            ProListTrackDetailVo data = (ProListTrackDetailVo) res.getData();
            return data;
        }
        return null;
    }

    /**
     * progress is final so the callback can echo it. The response body is ignored and failures
     * stay silent, so the view shows the new text only after a successful call.
     */
    public void loadProgress(final String progress) {
        model.updateOverdue(progress, new HttpCallback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(String errorMsg) {
            }

            @Override
            public void onSuccess(String result) {
                if (isAttached()) {
                    getView().showTrackText(progress);
                }
            }
        });
    }
}
