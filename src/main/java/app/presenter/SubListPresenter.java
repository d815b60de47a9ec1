/*
 * Fetches delivery operators with getDeliveryUsers and shows them on a SubListOperatorView.
 * parseSubList binds each object in the response's data array to SubListOperatorVo with Gson, and
 * it runs only while isAttached() holds. Failures and onFinish are ignored.
 */
package app.presenter;

import app.api.ProjectDeliveryApi;
import app.http.callback.HttpCallback;
import app.view.SubListOperatorView;

import com.google.gson.Gson;
import com.lorrato.android.entity.SubListOperatorVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubListPresenter extends BasePresenter<SubListOperatorView> {

    public ProjectDeliveryApi model = new ProjectDeliveryApi();

    /**
     * Returns an empty list, not null, when code is not 1, data is missing or the text is
     * malformed JSON.
     */
    public List<SubListOperatorVo> parseSubList(String response) {
        List<SubListOperatorVo> operators = new ArrayList<>();
        try {
            JSONObject jsonRes = new JSONObject(response);
            if (jsonRes.optInt("code") == 1) {
                JSONArray jsonArr = jsonRes.optJSONArray("data");
                if (jsonArr != null) {
                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject obj = jsonArr.optJSONObject(i);
                        // Array entries that are not JSON objects are skipped rather than added as
                        // null.
                        if (obj != null) {
                            SubListOperatorVo operator = new Gson().fromJson(obj.toString(), SubListOperatorVo.class);
                            operators.add(operator);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return operators;
    }

    public void requestSubList(String token) {
        model.getDeliveryUsers(token, new HttpCallback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(String err) {
            }

            @Override
            public void onSuccess(String response) {
                if (isAttached()) {
                    List<SubListOperatorVo> operators = parseSubList(response);
                    // The view is called even with an empty list, so it receives one for an error
                    // response too.
                    getView().showSubListOperators(operators);
                }
            }
        });
    }
}
