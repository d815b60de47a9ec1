/*
 * Fetches the whole list, with no parameters, through ProjectFellowApi. It parses the list with
 * JsonParser.parseList into ProListTrackVo items and shows it on the ProListTrackView.
 */
package app.presenter;

import com.lorrato.android.entity.ProListTrackVo;
import com.lorrato.android.entity.ResponseVo;

import java.util.List;

import app.api.ProjectFellowApi;
import app.http.callback.HttpCallback;
import app.util.JsonParser;
import app.view.ProListTrackView;

public class TrackListPresenter extends BasePresenter<ProListTrackView> {

    public ProjectFellowApi model = new ProjectFellowApi();

    /**
     * Returns the list only for a non-null response with code 1. Otherwise it returns null, which
     * loadTrackList still passes to showTrackList.
     */
    public List<ProListTrackVo> parseTrackList(String result) {
        ResponseVo<ProListTrackVo> res = JsonParser.parseList(result, ProListTrackVo.class);
        if (res != null && res.getCode() == 1)
            return (List<ProListTrackVo>) res.getData();
        return null;
    }

    /**
     * onFinish maps to onSessionExpired and onFailure to showError, each only while a view is
     * attached.
     */
    public void loadTrackList() {
        model.getOverdueProjectFellows(new HttpCallback() {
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
                if (isAttached())
                    getView().showTrackList(parseTrackList(result));
            }
        });
    }

}
