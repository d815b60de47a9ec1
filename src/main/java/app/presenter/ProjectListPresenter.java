package app.presenter;

import android.os.Handler;
import android.os.Looper;

import app.api.ProjectListApi;
import app.http.callback.HttpCallback;
import app.view.ProjectListView;

import com.google.gson.Gson;
import com.lorrato.android.entity.LinkageVo;
import com.lorrato.android.entity.ProjectListVo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads paged project lists, and the option groups used to filter them, for a ProjectListView. The
 * two list queries share the listRequests counter, parse inside onSuccess and hand the result to
 * mainThread, where a stale answer is discarded. Option groups come from getAllLinkage: the data
 * object's "102", "208" and "221" entries each become a LinkageVo id/name list for a separate view
 * method. Failures and onFinish are ignored throughout, and malformed JSON is printed and
 * swallowed.
 */
public class ProjectListPresenter extends BasePresenter<ProjectListView> {

    public ProjectListApi model = new ProjectListApi();
    /**
     * Numbers the list requests. Answers are handed on from the main thread, where requests are
     * sent, and only the newest request's answer reaches the view.
     */
    public int listRequests;
    /**
     * This handler is bound to the main looper, so the stale check and the view call run on the
     * same thread that increments listRequests.
     */
    public Handler mainThread = new Handler(Looper.getMainLooper());

    /**
     * projectStatus is not read from the response; it is passed back to the view unchanged
     * alongside the result. An answer to a request that a newer one has followed is dropped.
     */
    public void queryProjects(int pageNum, int pageSize, String orgId, String operatorId, String projectStatus,
                               String projectType) {
        // Pre-incrementing gives this call a fresh number that any later call to either query
        // method will exceed.
        final int request = ++listRequests;
        model.listAbnormalProjects(pageNum, pageSize, orgId, operatorId, projectStatus, projectType, new HttpCallback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(String err) {
            }

            @Override
            public void onSuccess(String response) {
                // Parsing happens before the post, so only the finished ProjectListVo, which may
                // be null, is handed to the main thread.
                ProjectListVo projects = parseProjectList(response);
                mainThread.post(() -> {
                    // For example, with requests 4 and 5 in flight, listRequests is 5 when 4's
                    // answer arrives, so 4's answer is dropped and only 5's list is shown. A
                    // failed newest request produces no view call at all.
                    if (isAttached() && request == listRequests) {
                        getView().showProjectList(projects, projectStatus);
                    }
                });
            }
        });
    }

    public void queryProjectsFiltered(int pageNum, int pageSize, String orgId, String operatorId, String projectStatus,
                                       String projectType, String status1, String status2) {
        // This method shares listRequests with queryProjects, so a filtered query outdates an
        // unfiltered one and the reverse.
        final int request = ++listRequests;
        model.listProjects(pageNum, pageSize, orgId, operatorId, projectStatus, projectType,
                status1, status2, new HttpCallback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(String err) {
            }

            @Override
            public void onSuccess(String response) {
                ProjectListVo projects = parseProjectList(response);
                mainThread.post(() -> {
                    if (isAttached() && request == listRequests) {
                        // The stale check is the same as in queryProjects, but the result goes to
                        // showProjectListAlt.
                        getView().showProjectListAlt(projects, projectStatus);
                    }
                });
            }
        });
    }

    /**
     * Returns null when code is not 1, data is absent or the text is not JSON, and both query
     * methods pass that null on to the view.
     */
    public ProjectListVo parseProjectList(String result) {
        try {
            JSONObject jsonRes = new JSONObject(result);
            if (jsonRes.optInt("code") == 1) {
                JSONObject jsonArr = jsonRes.optJSONObject("data");
                if (jsonArr != null) {
                    return new Gson().fromJson(jsonArr.toString(), ProjectListVo.class);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void handleProjectGroups(String result) {
        try {
            JSONObject jsonRes = new JSONObject(result);
            if (jsonRes.optInt("code") == 1) {
                JSONObject jsonArr = jsonRes.optJSONObject("data");
                if (jsonArr != null) {
                    // Each of the three entries is read on its own, so a missing one skips only
                    // its own view call. Keys become ids and values become names, so {"9":"East"}
                    // gives id "9" and name "East".
                    JSONObject orgJson = jsonArr.optJSONObject("102");
                    if (orgJson != null) {
                        List<LinkageVo> linkages = new ArrayList<>();
                        Iterator<?> keys = orgJson.keys();
                        while (keys.hasNext()) {
                            LinkageVo linkage = new LinkageVo();
                            String key = (String) keys.next();
                            String value = orgJson.optString(key);
                            linkage.setId(key);
                            linkage.setName(value);
                            linkages.add(linkage);
                        }
                        getView().showProjectLinkageAlt(linkages);
                    }
                    JSONObject statusJson = jsonArr.optJSONObject("208");
                    if (statusJson != null) {
                        List<LinkageVo> linkages = new ArrayList<>();
                        Iterator<?> keys = statusJson.keys();
                        while (keys.hasNext()) {
                            LinkageVo linkage = new LinkageVo();
                            String key = (String) keys.next();
                            String value = statusJson.optString(key);
                            linkage.setId(key);
                            linkage.setName(value);
                            linkages.add(linkage);
                        }
                        getView().showProjectLinkages(linkages);
                    }
                    JSONObject typeJson = jsonArr.optJSONObject("221");
                    if (typeJson != null) {
                        List<LinkageVo> linkages = new ArrayList<>();
                        Iterator<?> keys = typeJson.keys();
                        while (keys.hasNext()) {
                            LinkageVo linkage = new LinkageVo();
                            String key = (String) keys.next();
                            String value = typeJson.optString(key);
                            linkage.setId(key);
                            linkage.setName(value);
                            linkages.add(linkage);
                        }
                        getView().showProjectOptions(linkages);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void requestProjectGroups(String token) {
        model.getAllLinkage(token, new HttpCallback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(String err) {
            }

            @Override
            public void onSuccess(String response) {
                // Unlike the list queries, this result is not posted to mainThread; it reaches the
                // view on whatever thread runs onSuccess.
                if (isAttached()) {
                    handleProjectGroups(response);
                }
            }
        });
    }
}
