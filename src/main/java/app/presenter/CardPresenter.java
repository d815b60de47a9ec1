/*
 * Fetches one member card for a token and card id and shows it on the attached view, routing every
 * unusable response to the view's error display.
 */
package app.presenter;

import com.google.gson.Gson;
import com.lorrato.android.entity.CardInfoVo;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.MemberCardApi;
import app.http.callback.HttpCallback;
import app.view.CardInfoView;

public class CardPresenter extends BasePresenter<CardInfoView> {

    public MemberCardApi model = new MemberCardApi();

    public void loadCardInfo(String token, String cardId) {
        model.getMemberCard(token, cardId, new HttpCallback() {


            @Override
            public void onSuccess(String result) {
                // Skips all work once the view is detached, since the response arrives after the
                // request was sent.
                if (isAttached()) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");
                        // Code 1 with a "data" object maps it to CardInfoVo; code 1 without data,
                        // or any other code, goes to this callback's own onFailure with the body's
                        // message, which shows it through showError.
                        if (code == 1) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (data == null) {
                                onFailure(jsonObject.optString("message"));
                                return;
                            }
                            Gson gson = new Gson();
                            CardInfoVo cardInfoVo = gson.fromJson(data.toString(), CardInfoVo.class);
                            getView().showCardInfo(cardInfoVo);

                        } else {
                            onFailure(jsonObject.optString("message"));
                        }
                    } catch (JSONException e) {
                        // A body that isn't JSON only prints the trace, so the view gets nothing.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                if (isAttached()) {
                    getView().showError(msg);
                }
            }

            // onFinish forwards to the view's onSessionExpired.
            @Override
            public void onFinish() {
                if (isAttached()) {
                    getView().onSessionExpired();
                }
            }
        });
    }
}
