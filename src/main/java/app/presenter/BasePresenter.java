/*
 * Holds the attached view for a presenter and parses the shared response envelope, a JSON object
 * with "code", "message" and "data". Subclasses store the view with setView, check isAttached in
 * every callback, and call these helpers on the raw body.
 */
package app.presenter;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import app.view.BaseView;

public class BasePresenter<V extends BaseView> {
    public V view;

    public V getView() {
        return view;
    }

    public void setView(V view) {
        this.view = view;
    }

    /**
     * Clears the reference whatever view is passed, so later callbacks see isAttached false and
     * skip the view.
     */
    public void detachView(V view) {
        this.view = null;
    }

    public boolean isAttached() {
        return view != null;
    }

    /**
     * True only for "code" equal to 1; a missing code reads as 0 and a body that isn't JSON prints
     * the trace, both giving false.
     */
    public Boolean isSuccess(String result) {

        Boolean success = false;

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
            int code = jsonObject.optInt("code");

            if (code == 1) {
                success = true;
            } else {
                success = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return success;
    }

    public String getMessage(String result) {
        String msg = "";
        try {
            JSONObject jsonObject = new JSONObject(result);
            msg = jsonObject.optString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return msg;

    }

    /**
     * Null unless the body is JSON with a "data" object and voClass is non-null; then Gson maps
     * "data" onto voClass.
     */
    public Object parseData(String result, Class<?> voClass) {

        Object o = null;

        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null && voClass != null) {
                Gson gson = new Gson();
                o = gson.fromJson(data.toString(), voClass);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return o;
    }


}
