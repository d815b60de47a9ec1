/*
 * Loads notice data through ProclamationApi, shows it on the NoticeView, and tells the server that
 * a notice was read. loadNotice passes its time range, name, title, proclamationId, len and pages
 * straight to listProclamations. parseNotice maps the response's data object directly onto
 * NoticeDataVo.
 */
package app.presenter;

import com.google.gson.Gson;
import com.lorrato.android.entity.NoticeDataVo;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ProclamationApi;
import app.http.callback.HttpCallback;
import app.view.NoticeView;

public class NoticePresenter extends BasePresenter<NoticeView> {

    public ProclamationApi model = new ProclamationApi();

    /**
     * Network failure and onFinish are ignored here. Only a body that isSuccess rejects reaches
     * the view, as showError with empty text.
     */
    public void loadNotice(String startTime,
                           String endTime,
                           String name,
                           String title,
                           final String proclamationId,
                           int len,
                           int pages) {
        model.listProclamations(startTime, endTime, name, title,
                proclamationId, len, pages, new HttpCallback() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (isAttached()) {
                            if (isSuccess(result)) {
                                // proclamationId is handed back unchanged alongside the parsed
                                // data, which may be null if parseNotice finds no data object.
                                getView().showNotice(parseNotice(result), proclamationId);
                            } else {
                                getView().showError("");
                            }
                        }
                    }
                });
    }

    /**
     * Unlike the other parsers here, this one does not check code: any body with a data object is
     * mapped. Invalid JSON or a missing data object gives null.
     */
    public NoticeDataVo parseNotice(String res) {
        NoticeDataVo dataVo = null;
        try {
            JSONObject json = new JSONObject(res);
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                dataVo = new Gson()
                        .fromJson(data.toString(), NoticeDataVo.class);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return dataVo;
    }

    /**
     * Fire-and-forget: every callback is empty, so success, failure and session expiry all pass
     * silently.
     */
    public void markNoticeRead(String proclamationId) {
        model.readProclamation(proclamationId, new HttpCallback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(String errorMsg) {
            }

            @Override
            public void onSuccess(String result) {
            }
        });
    }

}
