/*
 * Loads team attendance for a date and organization and turns the reply into a TeamVo for a
 * TeamView. loadTeam checks isSuccess first and sends both server and transport errors to
 * showError. parseTeam fills in the member list, the static summary and the organization name from
 * data.
 */
package app.presenter;

import com.google.gson.Gson;
import com.lorrato.android.entity.StaticVo;
import com.lorrato.android.entity.TeamItemVo;
import com.lorrato.android.entity.TeamVo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.AttendanceOrgListApi;
import app.http.callback.HttpCallback;
import app.view.TeamView;

/**
 * 团队考勤
 */
public class TeamPresenter extends BasePresenter<TeamView> {
    public AttendanceOrgListApi teamApi = new AttendanceOrgListApi();

    /**团队考勤*/
    public void loadTeam(String date, String organize) {
        teamApi.getAttendanceOrganization(date, organize, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (isAttached()) {
                    if (isSuccess(response)) {
                        TeamVo vo = parseTeam(response);
                        getView().showTeam(vo);
                    } else {
                        getView().showError(getMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                if (isAttached()) {
                    getView().showError(msg);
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

    public TeamVo parseTeam(String json) {
        // Unlike most parsers here, this always returns a non-null TeamVo; a non-1 code, missing
        // data or malformed JSON leaves it at its defaults.
        TeamVo vo = new TeamVo();
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.optInt("code");
            if (code == 1) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {

                    JSONArray attendance = data.optJSONArray("list");
                    // When data exists but its list array does not, the TeamVo still gets an empty
                    // list rather than none.
                    ArrayList<TeamItemVo> list = new ArrayList<>();
                    if (attendance != null) {
                        for (int i = 0; i < attendance.length(); i++) {
                            Gson gson = new Gson();
                            // Each element is mapped field by field onto TeamItemVo by Gson, in
                            // array order.
                            TeamItemVo item = gson.fromJson(attendance.optJSONObject(i).toString(), TeamItemVo.class);
                            list.add(item);
                        }
                    }
                    vo.setList(list);
                    // The static object is mapped with Gson; if it is absent, staticVo stays
                    // unset.
                    JSONObject obj = data.optJSONObject("static");
                    if (obj != null) {
                        StaticVo staticVo = new Gson().fromJson(obj.toString(), StaticVo.class);
                        vo.setStaticVo(staticVo);
                    }
                    // A missing organization_name gives "" rather than null.
                    vo.setOrganizationName(data.optString("organization_name"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return vo;
    }
}
